/*
 * Formats and parses the lunar day-of-month field for letter 'd'. format pads the number with
 * zeros to the repeat width for d and dd, uses the short bundle text for ddd and the long text for
 * dddd or more. Bundle keys are the prefix plus the day number, such as short15 or long15. parse
 * walks the days from the big-month maximum down to 1 and accepts the first day with any text
 * matching at fromIndex.
 */
package com.hd123.rumba.commons.time.lunar;

import com.hd123.rumba.commons.lang.ResourceBundleUtil;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableInt;

/**
 * 格式化一个月中日内置处理
 * 
 *
 */
class FormatDayOfMonthToken extends FormatFieldToken {
  public static final char LETTER = 'd';

  private static final String RESOURCE_BASE_NAME = "RDayOfMonth";
  private static final String KEY_PREFIX_LONG_STYLE = "long";
  private static final String KEY_PREFIX_SHORT_STYLE = "short";

  private ResourceBundle resources = ResourceBundleUtil.getBundle(getClass(), RESOURCE_BASE_NAME,
      getLocale());

  public FormatDayOfMonthToken(int repeat, LunarCalendar baseCalendar, Locale locale) {
    super(LETTER, repeat, baseCalendar, locale);
  }

  @Override
  public String format(LunarCalendar calendar) throws IllegalArgumentException {
    prepareFormat(calendar);

    // 取数值
    int dayOfMonth = calendar.get(LunarCalendar.Field.dayOfMonth);

    if (getRepeat() <= 2) {
      String text = String.valueOf(dayOfMonth);
      // leftPad only adds zeros, so day 15 stays 15 under d, and day 5 becomes 05 under dd.
      return StringUtils.leftPad(text, getRepeat(), '0');
    } else if (getRepeat() == 3) {
      return toShortText(dayOfMonth);
    } else /* repeat >= 4 */{
      assert getRepeat() >= 4;
      return toLongText(dayOfMonth);
    }
  }

  @Override
  public void parse(String text, int fromIndex, Map<LunarCalendar.Field, Object> resultMap,
      MutableInt toIndex) throws ParseException, IllegalArgumentException {
    prepareParse(text, fromIndex, resultMap, toIndex);

    // Zero means no match, since valid days start at 1.
    int dayOfMonth = 0;
    // Counting down lets a longer number win over its prefix. For input 23, day 23 is tried before
    // day 2, so both digits are consumed instead of only the first.
    for (int d = LunarMonthData.DAYS_OF_BIG_MONTH; d > 0; d--) {
      for (String mtext : getTextSet(d)) {
        int intToIndex = fromIndex + mtext.length();
        if (mtext.equalsIgnoreCase(StringUtils.substring(text, fromIndex, intToIndex))) {
          dayOfMonth = d;
          toIndex.setValue(intToIndex);
          break;
        }
      }
      if (dayOfMonth != 0)
        break;
    }
    // Raised only after every day from the maximum to 1 has failed.
    if (dayOfMonth == 0)
      throw new ParseException(MessageFormat.format(R.R.notMatchFieldText(), toPattern()),
          fromIndex);

    // 存结果
    putResultMap(resultMap, LunarCalendar.Field.dayOfMonth, dayOfMonth, fromIndex);
  }

  private String toLongText(int dayOfMonth) {
    String key = KEY_PREFIX_LONG_STYLE + String.valueOf(dayOfMonth);
    return resources.getString(key);
  }

  private String toShortText(int dayOfMonth) {
    String key = KEY_PREFIX_SHORT_STYLE + String.valueOf(dayOfMonth);
    return resources.getString(key);
  }

  /**
   * Collects the long and short bundle texts plus the plain and two-digit numeric forms. The set
   * drops duplicates, for example day 12, whose two numeric forms are both 12.
   */
  private Set<String> getTextSet(int dayOfMonth) {
    assert 1 <= dayOfMonth && dayOfMonth <= LunarMonthData.DAYS_OF_BIG_MONTH;

    Set<String> set = new HashSet<String>();
    set.add(toLongText(dayOfMonth));
    set.add(toShortText(dayOfMonth));
    String numericText = String.valueOf(dayOfMonth);
    set.add(numericText);
    numericText = StringUtils.leftPad(numericText, 2, '0');
    set.add(numericText);
    return set;
  }

}
