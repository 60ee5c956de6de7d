/*
 * Formats and parses one numeric calendar field, chosen by the pattern letter: day of year, hour
 * of day, hour, minute, second or millisecond. The constructor rejects any letter that is not a
 * key of FIELD_MAP, so format and parse can look up their field by letter. format reads the field
 * value and left-pads its decimal text with zeros up to the repeat count. parse takes the run of
 * ASCII digits at the start position and shortens it until the value falls inside the field's
 * range, then records it through putResultMap.
 */
package com.hd123.rumba.commons.time.lunar;

import com.hd123.rumba.commons.lang.StringUtil;
import com.hd123.rumba.commons.time.lunar.LunarCalendar.Field;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.CharUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableInt;

/**
 * 表示格式化输出的数字值域
 * 
 * 
 */
class FormatNumberToken extends FormatFieldToken {

  public static final char LETTER_DAY_OF_YEAR = 'D';
  public static final char LETTER_HOUR_OF_DAY = 'H';
  public static final char LETTER_HOUR = 'h';
  public static final char LETTER_MINUTE = 'm';
  public static final char LETTER_SECOND = 's';
  public static final char LETTER_MILLISECOND = 'S';

  /**
   * Maps each accepted pattern letter to the calendar field it stands for; its keys decide which
   * letters the constructor accepts.
   */
  public static final Map<Character, LunarCalendar.Field> FIELD_MAP = new HashMap<Character, LunarCalendar.Field>();
  static {
    FIELD_MAP.put(LETTER_DAY_OF_YEAR, LunarCalendar.Field.dayOfYear);
    FIELD_MAP.put(LETTER_HOUR_OF_DAY, LunarCalendar.Field.hourOfDay);
    FIELD_MAP.put(LETTER_HOUR, LunarCalendar.Field.hour);
    FIELD_MAP.put(LETTER_MINUTE, LunarCalendar.Field.minute);
    FIELD_MAP.put(LETTER_SECOND, LunarCalendar.Field.second);
    FIELD_MAP.put(LETTER_MILLISECOND, LunarCalendar.Field.millisecond);
  }

  public FormatNumberToken(char letter, int repeat, LunarCalendar baseCalendar, Locale locale) {
    super(letter, repeat, baseCalendar, locale);

    // Unsupported letters fail here, when the token is built, rather than later during format or
    // parse.
    if (!FIELD_MAP.containsKey(letter))
      throw new UnsupportedOperationException(MessageFormat.format(R.R.unsupportedPatternLetter(),
          letter));
  }

  @Override
  public String format(LunarCalendar calendar) throws IllegalArgumentException {
    prepareFormat(calendar);

    Field field = FIELD_MAP.get(getLetter());
    int value = calendar.get(field);
    String text = String.valueOf(value);
    // leftPad only adds zeros and never cuts: with repeat 3, day of year 7 becomes "007", while
    // with repeat 1, minute 45 stays "45".
    text = StringUtils.leftPad(text, getRepeat(), '0');
    return text;
  }

  @Override
  public void parse(String text, int fromIndex, Map<Field, Object> resultMap, MutableInt toIndex)
      throws ParseException, IllegalArgumentException {
    prepareParse(text, fromIndex, resultMap, toIndex);

    Field field = FIELD_MAP.get(getLetter());

    // 从最长的数字串开始，逐位截短，直到数值落在值域范围内
    int value = -1;
    StringBuffer sb = fetchIntegerString(text, fromIndex);
    // Greedy match from the longest digit run down: for minute, text "1234" tries 1234, then 123,
    // then 12, which is in range, so toIndex becomes fromIndex + 2.
    while (sb.length() > 0) {
      try {
        // A very long digit run can overflow int; the NumberFormatException is swallowed so the
        // loop simply drops a digit and tries again.
        int candidate = StringUtil.toPrimitiveInt(sb.toString());
        if (getMinimum(field) <= candidate && candidate <= getMaximum(field)) {
          value = candidate;
          toIndex.setValue(fromIndex + sb.length());
          break;
        }
      } catch (NumberFormatException e) {
      }

      sb.deleteCharAt(sb.length() - 1);
    }

    // value is still -1 only when no prefix was in range, for example when the text has no digit
    // at fromIndex, or "0" is given for day of year, whose minimum is 1.
    if (value < 0)
      throw new ParseException(MessageFormat.format(R.R.notMatchFieldText(), toPattern()),
          fromIndex);

    putResultMap(resultMap, field, value, fromIndex);
  }

  /**
   * Returns the longest run of ASCII digits starting at fromIndex, stopping at the first non-digit
   * or the end of text; the result is empty when the first character is not a digit.
   */
  private StringBuffer fetchIntegerString(String text, int fromIndex) {
    assert text != null;
    assert fromIndex < text.length();

    StringBuffer sb = new StringBuffer();
    for (int index = fromIndex; index < text.length(); index++) {
      char ch = text.charAt(index);
      if (!CharUtils.isAsciiNumeric(ch))
        break;

      sb.append(ch);
    }
    return sb;
  }

  /**
   * Lower bound of each field's accepted range: 1 for day of year, 0 for all other supported
   * fields.
   */
  private int getMinimum(Field field) {
    if (Field.dayOfYear.equals(field))
      return 1;
    if (Field.hourOfDay.equals(field))
      return 0;
    if (Field.hour.equals(field))
      return 0;
    if (Field.minute.equals(field))
      return 0;
    if (Field.second.equals(field))
      return 0;
    if (Field.millisecond.equals(field))
      return 0;

    assert false;
    throw new UnsupportedOperationException();
  }

  /**
   * Upper bound of each field's accepted range: hour accepts 0 to 11, hour of day 0 to 23, and day
   * of year up to 390.
   */
  private int getMaximum(Field field) {
    if (Field.dayOfYear.equals(field))
      return 390;
    if (Field.hourOfDay.equals(field))
      return 23;
    if (Field.hour.equals(field))
      return 11;
    if (Field.minute.equals(field))
      return 59;
    if (Field.second.equals(field))
      return 59;
    if (Field.millisecond.equals(field))
      return 999;

    assert false;
    throw new UnsupportedOperationException();
  }

}
