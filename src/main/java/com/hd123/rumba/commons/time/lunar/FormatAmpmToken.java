/*
 * Formats and parses the am/pm field of a LunarCalendar for pattern letter 'a', with texts from
 * the RAmpm bundle of the token's locale. format reads the field through get2, giving short text
 * for up to three letters and long text for four or more. parse tries each value's long text and
 * then its short text, case-insensitively, at fromIndex. A match sets toIndex to the end of the
 * matched text and goes to the base class's putResultMap, which rejects a conflicting earlier
 * value.
 */
package com.hd123.rumba.commons.time.lunar;

import com.hd123.rumba.commons.lang.ResourceBundleUtil;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableInt;

/**
 * AM/PM 格式化内置处理
 * 
 *
 */
class FormatAmpmToken extends FormatFieldToken {
  public static final char LETTER = 'a';

  private static final String RESOURCE_BASE_NAME = "RAmpm";
  private static final String KEY_PREFIX_LONG_STYLE = "long";
  private static final String KEY_PREFIX_SHORT_STYLE = "short";

  /**
   * Runs after the superclass constructor has stored the locale, so getLocale already returns the
   * resolved locale, never null.
   */
  private ResourceBundle resources = ResourceBundleUtil.getBundle(getClass(), RESOURCE_BASE_NAME,
      getLocale());

  /**
   * Static display text for Ampm.toString. It ignores any token locale and always uses the long
   * key, for example longAm.
   */
  public static String toDefaultText(Ampm ampm) {
    if (ampm == null)
      return null;
    ResourceBundle res = ResourceBundleUtil.getBundle(FormatAmpmToken.class, RESOURCE_BASE_NAME);
    String key = KEY_PREFIX_LONG_STYLE + StringUtils.capitalize(ampm.name());
    return res.getString(key);
  }

  public FormatAmpmToken(int repeat, LunarCalendar baseCalendar, Locale locale) {
    super(LETTER, repeat, baseCalendar, locale);
  }

  @Override
  public String format(LunarCalendar calendar) throws IllegalArgumentException {
    prepareFormat(calendar);

    // 取数值
    Ampm ampm = (Ampm) calendar.get2(LunarCalendar.Field.ampm);
    // Repeat is at least 1 after construction, so a, aa and aaa give short text, and aaaa or
    // longer give long text.
    if (getRepeat() < 4)
      return toShortText(ampm);
    else
      return toLongText(ampm);
  }

  @Override
  public void parse(String text, int fromIndex, Map<LunarCalendar.Field, Object> resultMap,
      MutableInt toIndex) throws ParseException, IllegalArgumentException {
    prepareParse(text, fromIndex, resultMap, toIndex);

    // 先匹配长文本，再匹配短文本
    Ampm ampm = null;
    for (Ampm ap : EnumSet.allOf(Ampm.class)) {
      String longText = toLongText(ap);
      // StringUtils.substring clamps the end to the text length, so input too short for a
      // candidate gives a shorter string that fails the comparison instead of throwing.
      int intToIndex = fromIndex + longText.length();
      if (longText.equalsIgnoreCase(StringUtils.substring(text, fromIndex, intToIndex))) {
        ampm = ap;
        toIndex.setValue(intToIndex);
        break;
      }

      String shortText = toShortText(ap);
      // When the short text equals the long text ignoring case, it was already tried, so the short
      // attempt is skipped.
      if (longText.equalsIgnoreCase(shortText))
        continue;
      intToIndex = fromIndex + shortText.length();
      if (shortText.equalsIgnoreCase(StringUtils.substring(text, fromIndex, intToIndex))) {
        ampm = ap;
        toIndex.setValue(intToIndex);
        break;
      }
    }
    // Nothing matched at fromIndex, so the error reports that position and toIndex keeps its old
    // value.
    if (ampm == null)
      throw new ParseException(MessageFormat.format(R.R.notMatchFieldText(), toPattern()),
          fromIndex);

    // 存结果
    putResultMap(resultMap, LunarCalendar.Field.ampm, ampm, fromIndex);
  }

  private String toShortText(Ampm ampm) {
    assert ampm != null;
    String key = KEY_PREFIX_SHORT_STYLE + StringUtils.capitalize(ampm.name());
    return resources.getString(key);
  }

  private String toLongText(Ampm ampm) {
    assert ampm != null;
    String key = KEY_PREFIX_LONG_STYLE + StringUtils.capitalize(ampm.name());
    return resources.getString(key);
  }

}
