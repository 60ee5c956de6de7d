/*
 * Formats and parses the solar term field, pattern letter T, as localized text from the RSolarTerm
 * resource bundle. Each key is "long" or "short" followed by the enum constant name with its first
 * letter capitalized. A repeat below 4 selects the short text and 4 or more the long text. parse
 * tries each SolarTerm, long text before short, ignoring case, and records the first match. When
 * nothing matches, parse does not fail: it sets toIndex to fromIndex and writes nothing, so the
 * term may be absent from the text.
 */
package com.hd123.rumba.commons.time.lunar;

import com.hd123.rumba.commons.lang.ExceptionUtil;
import com.hd123.rumba.commons.lang.ResourceBundleUtil;
import com.hd123.rumba.commons.time.lunar.LunarCalendar.Field;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableInt;

/**
 * 表示格式化输出的节气值域
 * 
 * 
 */
class FormatSolarTermToken extends FormatFieldToken {

  public static final char LETTER = 'T';

  /**
   * 取得节气的默认文本
   * 
   * @param solarTerm
   *          节气
   * @return 默认文本。当{@code solarTerm}空时，返回{@code null}
   */
  public static String toDefaultText(SolarTerm solarTerm) {
    if (solarTerm == null)
      return null;

    // Unlike the instance lookups, this bundle is fetched without a locale argument, so it does
    // not depend on any token's locale.
    ResourceBundle res = ResourceBundleUtil.getBundle(FormatSolarTermToken.class,
        RESOURCE_BASE_NAME);
    // capitalize changes only the first character, so a constant named FOO would give the key
    // "longFOO".
    String key = KEY_PREFIX_LONG_STYLE + StringUtils.capitalize(solarTerm.name());
    return res.getString(key);
  }

  private static final String RESOURCE_BASE_NAME = "RSolarTerm";
  private static final String KEY_PREFIX_LONG_STYLE = "long";
  private static final String KEY_PREFIX_SHORT_STYLE = "short";

  /**
   * Field initializers run after the super constructor returns, so getLocale() already returns the
   * locale passed in.
   */
  private ResourceBundle resources = ResourceBundleUtil.getBundle(getClass(), RESOURCE_BASE_NAME,
      getLocale());

  public FormatSolarTermToken(int repeat, LunarCalendar baseCalendar, Locale locale) {
    super(LETTER, repeat, baseCalendar, locale);
  }

  @Override
  public String format(LunarCalendar calendar) throws IllegalArgumentException {
    prepareFormat(calendar);

    SolarTerm solarTerm = (SolarTerm) calendar.get2(LunarCalendar.Field.solarTerm);
    // A calendar with no solar term contributes nothing to the output instead of failing.
    if (solarTerm == null)
      return "";

    if (getRepeat() < 4)
      return toShortText(solarTerm);
    else
      return toLongText(solarTerm);
  }

  @Override
  public void parse(String text, int fromIndex, Map<Field, Object> resultMap, MutableInt toIndex)
      throws ParseException, IllegalArgumentException {
    // Instead of calling prepareParse, this method checks its own arguments: null text counts as a
    // parse failure, while a null map or index is an argument error.
    if (text == null)
      throw new ParseException(MessageFormat.format(R.R.notMatchFieldText(), toPattern()),
          fromIndex);
    if (resultMap == null)
      throw ExceptionUtil.nullArgument("resultMap");
    if (toIndex == null)
      throw ExceptionUtil.nullArgument("toIndex");

    SolarTerm solarTerm = null;
    for (SolarTerm st : EnumSet.allOf(SolarTerm.class)) {
      String longText = toLongText(st);
      int intToIndex = fromIndex + longText.length();
      // StringUtils.substring clamps an end index past the text length, so near the end of the
      // text the comparison fails instead of throwing.
      if (longText.equalsIgnoreCase(StringUtils.substring(text, fromIndex, intToIndex))) {
        solarTerm = st;
        toIndex.setValue(intToIndex);
        break;
      }

      String shortText = toShortText(st);
      // Skip the short comparison when it only repeats the long one, ignoring case.
      if (shortText.equalsIgnoreCase(longText))
        continue;
      intToIndex = fromIndex + shortText.length();
      if (shortText.equalsIgnoreCase(StringUtils.substring(text, fromIndex, intToIndex))) {
        solarTerm = st;
        toIndex.setValue(intToIndex);
        break;
      }
    }

    // No match consumes no input and raises no error.
    if (solarTerm == null)
      toIndex.setValue(fromIndex);
    else
      putResultMap(resultMap, Field.solarTerm, solarTerm, fromIndex);
  }

  private String toLongText(SolarTerm solarTerm) {
    assert solarTerm != null;

    String key = KEY_PREFIX_LONG_STYLE + StringUtils.capitalize(solarTerm.name());
    return resources.getString(key);
  }

  private String toShortText(SolarTerm solarTerm) {
    assert solarTerm != null;

    String key = KEY_PREFIX_SHORT_STYLE + StringUtils.capitalize(solarTerm.name());
    return resources.getString(key);
  }
}
