/*
 * Formats and parses the lunar month field, leap months included, for letter 'M', with texts from
 * the RLunarMonth bundle. For M and MM, format gives the month number wrapped in a leap or
 * non-leap pattern. MMM gives short text and MMMM long text. Five or more letters wrap the long
 * text in a big-month or small-month pattern, chosen from the calendar's day-of-month maximum.
 * parse builds every text form each month can take and tries months from the last in sorted order
 * back to the first, longest forms first. It stores the first match.
 */
package com.hd123.rumba.commons.time.lunar;

import com.hd123.rumba.commons.lang.ResourceBundleUtil;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableInt;

/**
 * 格式化月份内置处理
 * 
 *
 */
class FormatMonthToken extends FormatFieldToken {
  public static final char LETTER = 'M';

  private static final String RESOURCE_BASE_NAME = "RLunarMonth";
  private static final String KEY_PREFIX_LONG_STYLE = "long";
  private static final String KEY_PREFIX_SHORT_STYLE = "short";
  private static final String KEY_NON_LEAP_NUMERIC_PATTERN = "nonLeapNumericPattern";
  private static final String KEY_LEAP_NUMERIC_PATTERN = "leapNumericPattern";
  private static final String KEY_BIG_MONTH_PATTERN = "longBigMonthPattern";
  private static final String KEY_SMALL_MONTH_PATTERN = "longSmallMonthPattern";

  private ResourceBundle resources = ResourceBundleUtil.getBundle(getClass(), RESOURCE_BASE_NAME,
      getLocale());

  /**
   * Static display text for other classes. It always uses the long key and the bundle lookup
   * without a token locale.
   */
  public static String toDefaultText(LunarMonth month) {
    if (month == null)
      return null;
    ResourceBundle res = ResourceBundleUtil.getBundle(FormatMonthToken.class, RESOURCE_BASE_NAME);
    String key = KEY_PREFIX_LONG_STYLE + StringUtils.capitalize(month.name());
    return res.getString(key);
  }

  public FormatMonthToken(int repeat, LunarCalendar baseCalendar, Locale locale) {
    super(LETTER, repeat, baseCalendar, locale);
  }

  @Override
  public String format(LunarCalendar calendar) throws IllegalArgumentException {
    prepareFormat(calendar);

    // 取月数值
    LunarMonth month = (LunarMonth) calendar.get2(LunarCalendar.Field.month);
    if (getRepeat() <= 2) {
      // Shifting the value right by one and adding one gives the month number, so two values share
      // one number and isLeap tells them apart. For example, values 2 and 3 both give month 2.
      String text = String.valueOf((month.value() >> 1) + 1);
      // Padding is applied before the pattern, so for MM, month 3 enters the pattern as 03.
      text = StringUtils.leftPad(text, getRepeat(), '0');
      String patternKey = KEY_NON_LEAP_NUMERIC_PATTERN;
      if (month.isLeap()) {
        patternKey = KEY_LEAP_NUMERIC_PATTERN;
      }
      String pattern = resources.getString(patternKey);
      return MessageFormat.format(pattern, text);
    } else if (getRepeat() == 3)
      return toShortText(month);
    else if (getRepeat() == 4)
      return toLongText(month);
    else {
      assert getRepeat() >= 5;
      // Only a maximum equal to the big-month day count selects the big-month pattern; any other
      // maximum selects the small one.
      boolean bigMonth = calendar
          .getMaximum(LunarCalendar.Field.dayOfMonth) == LunarMonthData.DAYS_OF_BIG_MONTH;
      String pattern;
      if (bigMonth)
        pattern = resources.getString(KEY_BIG_MONTH_PATTERN);
      else
        pattern = resources.getString(KEY_SMALL_MONTH_PATTERN);
      return MessageFormat.format(pattern, toLongText(month));
    }
  }

  @Override
  public void parse(String text, int fromIndex, Map<LunarCalendar.Field, Object> resultMap,
      MutableInt toIndex) throws ParseException, IllegalArgumentException {
    prepareParse(text, fromIndex, resultMap, toIndex);

    /*
     * 因为存在"月"和"十二月"这样的关系，因此要避免"十二月"这样的多字符数据无法匹配的情况，做以下处理。
     */
    LunarMonth month = null;
    List<LunarMonth> monthList = new ArrayList<LunarMonth>();
    monthList.addAll(EnumSet.allOf(LunarMonth.class));
    // Sorted by the enum's natural order; the loop then runs from the end, so later months are
    // tried before earlier ones.
    Collections.sort(monthList);
    for (int index = monthList.size() - 1; index >= 0; index--) {
      LunarMonth m = monthList.get(index);
      for (String mText : getTextList(m)) {
        int intToIndex = fromIndex + mText.length();
        if (mText.equalsIgnoreCase(StringUtils.substring(text, fromIndex, intToIndex))) {
          month = m;
          toIndex.setValue(intToIndex);
          break;
        }
      }
      if (month != null)
        break;
    }
    // Raised only after every month and every one of its forms failed at fromIndex.
    if (month == null)
      throw new ParseException(MessageFormat.format(R.R.notMatchFieldText(), toPattern()),
          fromIndex);

    // 存结果
    putResultMap(resultMap, LunarCalendar.Field.month, month, fromIndex);

  }

  private String toLongText(LunarMonth month) {
    assert month != null;
    String key = KEY_PREFIX_LONG_STYLE + StringUtils.capitalize(month.name());
    return resources.getString(key);
  }

  private String toShortText(LunarMonth month) {
    assert month != null;
    String key = KEY_PREFIX_SHORT_STYLE + StringUtils.capitalize(month.name());
    return resources.getString(key);
  }

  /**
   * Builds all forms a month may appear in: long text alone and in both big- and small-month
   * patterns, short text, and the number unpadded and padded to two digits, each in the leap or
   * non-leap pattern.
   */
  private List<String> getTextList(LunarMonth month) {
    assert month != null;

    Set<String> set = new HashSet<String>();
    String longText = toLongText(month);
    set.add(longText);
    String bigPattern = resources.getString(KEY_BIG_MONTH_PATTERN);
    set.add(MessageFormat.format(bigPattern, longText));
    String smallPattern = resources.getString(KEY_SMALL_MONTH_PATTERN);
    set.add(MessageFormat.format(smallPattern, longText));
    set.add(toShortText(month));
    String nonLeapPattern = resources.getString(KEY_NON_LEAP_NUMERIC_PATTERN);
    String leapPattern = resources.getString(KEY_LEAP_NUMERIC_PATTERN);
    String numericText = String.valueOf((month.value() >> 1) + 1);
    if (month.isLeap())
      numericText = MessageFormat.format(leapPattern, numericText);
    else
      numericText = MessageFormat.format(nonLeapPattern, numericText);
    set.add(numericText);
    // The second numeric form pads to two digits, so month 3 also matches as 03 inside the same
    // pattern.
    numericText = StringUtils.leftPad(String.valueOf((month.value() >> 1) + 1), 2, '0');
    if (month.isLeap())
      numericText = MessageFormat.format(leapPattern, numericText);
    else
      numericText = MessageFormat.format(nonLeapPattern, numericText);
    set.add(numericText);

    List<String> list = new ArrayList<String>();
    list.addAll(set);
    // Longest first, so when one form of a month is a prefix of another, the longer is tried first
    // and consumes more of the input.
    Collections.sort(list, new Comparator<String>() {
      @Override
      public int compare(String o1, String o2) {
        // Both lengths are non-negative, so the subtraction cannot overflow.
        return o2.length() - o1.length();
      }
    });
    return list;
  }

}
