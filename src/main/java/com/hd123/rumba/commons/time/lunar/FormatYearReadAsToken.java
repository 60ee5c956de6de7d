/*
 * Handles the year, pattern letter Y, by reading it digit by digit when the locale's language is
 * Chinese. For other languages, format and parse are handed to a plain FormatYearToken. For
 * Chinese, each decimal digit of the absolute year is looked up in the RNumber bundle under
 * "short" or "long" plus the digit character; a repeat below 4 selects the short style. Parsing
 * reads digit words one after another until none match, converts the collected digits to an
 * integer and stores it under the year field.
 */
package com.hd123.rumba.commons.time.lunar;

import com.hd123.rumba.commons.lang.ResourceBundleUtil;
import com.hd123.rumba.commons.lang.StringUtil;
import com.hd123.rumba.commons.time.lunar.LunarCalendar.Field;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.lang3.CharUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableInt;

/**
 * 表示格式化输出的年值域，按照数字单个读的方式格式化
 * 
 * 
 */
class FormatYearReadAsToken extends FormatFieldToken {

  public static final char LETTER = 'Y';

  private static final String RESOURCE_BASE_NAME = "RNumber";
  private static final String KEY_PREFIX_LONG_STYLE = "long";
  private static final String KEY_PREFIX_SHORT_STYLE = "short";

  /**
   * Non-null only for non-Chinese locales; when set, format and parse delegate to it entirely.
   */
  private FormatYearToken yearToken;
  private ResourceBundle resources;

  public FormatYearReadAsToken(int repeat, LunarCalendar baseCalendar, Locale locale) {
    super(LETTER, repeat, baseCalendar, locale);

    if (!inChinese(locale))
      yearToken = new FormatYearToken(repeat, baseCalendar, locale);

    resources = ResourceBundleUtil.getBundle(getClass(), RESOURCE_BASE_NAME, locale);
  }

  @Override
  public String format(LunarCalendar calendar) throws IllegalArgumentException {
    if (yearToken != null)
      return yearToken.format(calendar);

    int year = calendar.get(Field.year);
    // The sign is dropped, so a negative year formats the same as its absolute value.
    year = Math.abs(year);
    String arabicYear = StringUtil.toString(year);

    StringBuilder sb = new StringBuilder();
    // For example, year 2023 with repeat 2 appends the texts under keys short2, short0, short2 and
    // short3, in that order.
    for (char arabicDigit : arabicYear.toCharArray()) {
      if (getRepeat() < 4)
        sb.append(toShortText(arabicDigit));
      else
        sb.append(toLongText(arabicDigit));
    }
    return sb.toString();
  }

  @Override
  public void parse(String text, int fromIndex, Map<Field, Object> resultMap, MutableInt toIndex)
      throws ParseException, IllegalArgumentException {
    if (yearToken != null) {
      yearToken.parse(text, fromIndex, resultMap, toIndex);
      return;
    }

    // parseDigit advances this index past each matched word; toIndex is set from it only once the
    // whole year has been read.
    MutableInt index = new MutableInt(fromIndex);

    StringBuilder sb = new StringBuilder();
    while (index.getValue() < text.length()) {
      char arabicDigit = parseDigit(text, index.getValue(), index);
      // parseDigit returns char 0 when no digit word matches; that is not alphanumeric, so the
      // loop ends there.
      if (!CharUtils.isAsciiAlphanumeric(arabicDigit))
        break;
      sb.append(arabicDigit);
    }

    // The value is put directly into resultMap; digits that cannot be converted raise
    // NumberFormatException, which is reported as a ParseException at fromIndex.
    try {
      Integer year = StringUtil.toInteger(sb.toString());
      toIndex.setValue(index.getValue());
      resultMap.put(Field.year, year);
    } catch (NumberFormatException e) {
      throw new ParseException(MessageFormat.format(R.R.notMatchFieldText(), toPattern()),
          fromIndex);
    }
  }

  private boolean inChinese(Locale locale) {
    // Only the language code is compared, so any Chinese country variant also uses digit words.
    return Locale.CHINESE.getLanguage().equals(locale.getLanguage());
  }

  private String toLongText(char arabic) {
    assert CharUtils.isAsciiAlphanumeric(arabic);

    String key = KEY_PREFIX_LONG_STYLE + arabic;
    return resources.getString(key);
  }

  private String toShortText(char arabic) {
    assert CharUtils.isAsciiAlphanumeric(arabic);

    String key = KEY_PREFIX_SHORT_STYLE + arabic;
    return resources.getString(key);
  }

  /**
   * Tries digits 0 to 9 in order, testing short text before long and ignoring case; the first
   * matching prefix wins. When nothing matches it returns char 0 and leaves toIndex unchanged.
   */
  private char parseDigit(String text, int fromIndex, MutableInt toIndex) {
    assert text != null;

    for (char digit = '0'; digit <= '9'; digit++) {
      String shortText = toShortText(digit);
      int intToIndex = fromIndex + shortText.length();
      if (shortText.equalsIgnoreCase(StringUtils.substring(text, fromIndex, intToIndex))) {
        toIndex.setValue(intToIndex);
        return digit;
      }

      String longText = toLongText(digit);
      intToIndex = fromIndex + longText.length();
      if (longText.equalsIgnoreCase(StringUtils.substring(text, fromIndex, intToIndex))) {
        toIndex.setValue(intToIndex);
        return digit;
      }
    }
    return 0;
  }
}
