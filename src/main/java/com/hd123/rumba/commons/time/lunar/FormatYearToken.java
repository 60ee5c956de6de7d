/*
 * Formats and parses the year field of a lunar date pattern, choosing the form from the repeat
 * count of the 'y' letter. One or two letters give a two-digit year. When parsing that form, a
 * two-digit value is placed in a 100-year window around the base calendar's year. Three or more
 * letters give a zero-padded full year. When parsing that form, the longest digit prefix not above
 * 9999 is read. Both parse paths first read the sign and digits through fetchIntegerString, then
 * set toIndex just past the characters they consumed, and parse stores the result through
 * putResultMap.
 */
package com.hd123.rumba.commons.time.lunar;

import com.hd123.rumba.commons.lang.StringUtil;
import com.hd123.rumba.commons.time.lunar.LunarCalendar.Field;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.CharUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableInt;

/**
 * 年标记
 * 
 */
/*package*/class FormatYearToken extends FormatFieldToken {

  public static final char LETTER = 'y';

  // 年的最大值
  private static final int MAXIMUM_YEAR = 9999;
  // 支持1~2个字母的短格式时,低位偏移量
  private static final int LOW_OFFSET_FOR_SHORT = -80;
  // 支持1~2个字母的短格式时,高位偏移量
  private static final int HIGH_OFFSET_FOR_SHORT = 19;

  public FormatYearToken(int repeat, LunarCalendar baseCalendar, Locale locale) {
    super(LETTER, repeat, baseCalendar, locale);
  }

  @Override
  public String format(LunarCalendar calendar) throws IllegalArgumentException {
    prepareFormat(calendar);

    int year = calendar.get(Field.year);
    boolean negative = year < 0;
    year = Math.abs(year);
    int size = getRepeat();
    // Short form keeps only the last two digits at width 2: year 2023 gives "23", year 5 gives
    // "05", year -7 gives "-07".
    if (size <= 2) {
      year = year % 100;
      size = 2;
    }

    // Longer years are never cut to the repeat width: with "yyy", 2023 stays "2023", while 33 with
    // "yyyy" is padded to "0033".
    String str = String.valueOf(year);
    str = StringUtils.leftPad(str, size, '0');
    if (negative)
      str = "-" + str;

    return str;
  }

  @Override
  public void parse(String text, int fromIndex, Map<Field, Object> resultMap, MutableInt toIndex)
      throws ParseException, IllegalArgumentException {
    prepareParse(text, fromIndex, resultMap, toIndex);

    Integer year;
    // The repeat count chosen in the pattern decides whether a two-digit window is applied or the
    // year is read literally.
    if (getRepeat() <= 2)
      year = parseShort(text, fromIndex, toIndex);
    else
      year = parseLong(text, fromIndex, toIndex);
    putResultMap(resultMap, Field.year, year, fromIndex);
  }

  private Integer parseShort(String text, int fromIndex, MutableInt toIndex)
      throws ParseException {
    assert text != null;
    assert fromIndex < text.length();
    assert toIndex != null;

    // The minus sign is removed from the buffer, so sb.length() counts only digits and the
    // negative branches below add 1 to cover the sign.
    StringBuffer sb = fetchIntegerString(text, fromIndex);
    boolean negative = sb.charAt(0) == '-';
    if (negative)
      sb.deleteCharAt(0);

    int value = 0;
    boolean shortYear = false;
    try {
      // Only an unsigned value below 100 is treated as a short year, so "23" and "007" both give
      // 23 or 7. Signed input such as "-23" is taken as a full year.
      value = StringUtil.toPrimitiveInt(sb.toString());
      if (!(negative) && value < 100)
        shortYear = true;
    } catch (NumberFormatException e) {
      // Too many digits for an int, so more than one year: cut to a short year below.
      value = Integer.MAX_VALUE;
    }

    // A value up to 9999 is taken as a literal full year, consuming every digit: "2023" gives 2023
    // and "-23" gives -23. A larger value keeps only its first two digits: "20231" becomes 20, and
    // toIndex then lands after those two characters.
    if (!(shortYear)) {
      if (value <= MAXIMUM_YEAR) {
        if (negative) {
          toIndex.setValue(fromIndex + sb.length() + 1);
          return -1 * value;
        } else {
          toIndex.setValue(fromIndex + sb.length());
          return value;
        }
      } else {
        sb.delete(2, sb.length());
        value = StringUtil.toPrimitiveInt(sb.toString());
      }
    }

    // A sign reaches here only when the digits exceeded 9999, and such input is rejected instead
    // of being windowed.
    if (negative)
      throw new ParseException(MessageFormat.format(R.R.notMatchFieldText(), toPattern()),
          fromIndex);

    // The window runs from base-80 to base+19. With base 2023, the low bound is 1943. Value 50
    // gives 1950, which stays. Value 23 gives 1923, which is below 1943, so it moves to the high
    // bound's century as 2023. Value 42 gives 2042.
    int baseYear = getBaseCalendar().get(Field.year);

    int lowYear = baseYear + LOW_OFFSET_FOR_SHORT;
    int candidateYear = lowYear / 100 * 100 + value;
    if (candidateYear < lowYear) {
      int highYear = baseYear + HIGH_OFFSET_FOR_SHORT;
      candidateYear = highYear / 100 * 100 + value;
      assert candidateYear <= highYear;
    }
    // toIndex covers only the digits kept in sb, which is fewer than were scanned when the value
    // was trimmed above.
    toIndex.setValue(fromIndex + sb.length());
    return candidateYear;
  }

  private Integer parseLong(String text, int fromIndex, MutableInt toIndex) throws ParseException {
    assert text != null;
    assert fromIndex < text.length();
    assert toIndex != null;

    StringBuffer sb = fetchIntegerString(text, fromIndex);
    boolean negative = sb.charAt(0) == '-';
    if (negative)
      sb.deleteCharAt(0);

    // Trailing digits are dropped one at a time until the rest parses and is at most 9999.
    // "202312" tries 202312 and then 20231, and returns 2023 with toIndex advanced by 4. "-12345"
    // gives -1234 and consumes 5 characters.
    while (sb.length() > 0) {
      try {
        int value = StringUtil.toPrimitiveInt(sb.toString());
        if (value <= MAXIMUM_YEAR) {
          if (negative) {
            toIndex.setValue(fromIndex + sb.length() + 1);
            return -1 * value;
          } else {
            toIndex.setValue(fromIndex + sb.length());
            return value;
          }
        }
      } catch (NumberFormatException e) {
        // 无法转换时去掉末位数字后重试
      }
      sb.deleteCharAt(sb.length() - 1);
    }
    throw new ParseException(MessageFormat.format(R.R.notMatchFieldText(), toPattern()), fromIndex);
  }

  /**
   * Scans forward from fromIndex and accepts a '-' only as the very first character, then ASCII
   * digits, stopping at the first other character. "-12ab" yields "-12" and "1-2" yields "1".
   */
  private StringBuffer fetchIntegerString(String text, int fromIndex) throws ParseException {
    assert text != null;
    assert fromIndex < text.length();
    StringBuffer sb = new StringBuffer();
    for (int index = fromIndex; index < text.length(); index++) {
      char aChar = text.charAt(index);
      if (CharUtils.isAsciiNumeric(aChar))
        sb.append(aChar);
      else if (aChar == '-' && index == fromIndex)
        sb.append(aChar);
      else
        break;
    }
    // Without a digit there is no year to read.
    if (sb.length() == 0 || "-".equals(sb.toString()))
      throw new ParseException(MessageFormat.format(R.R.notMatchFieldText(), toPattern()),
          fromIndex);
    return sb;
  }
}
