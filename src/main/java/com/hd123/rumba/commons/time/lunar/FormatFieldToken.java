/*
 * Base for pattern field tokens. It holds the letter, repeat count, base calendar and locale, and
 * gives subclasses their argument checks and result storage. The factory create picks the subclass
 * by letter and falls back to FormatNumberToken for letters in its field map. Subclasses call
 * prepareFormat or prepareParse first, then read or match their field. A parse ends in
 * putResultMap, so a field that the pattern parses more than once must yield the same value each
 * time.
 */
package com.hd123.rumba.commons.time.lunar;

import com.hd123.rumba.commons.lang.ExceptionUtil;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableInt;

/**
 * 格式化字段
 * 
 *
 *            <li>field letter - 字段字符。</li>
 *            <li>repeat - 字符重复个数。</li>
 */
abstract class FormatFieldToken implements FormatToken {
  private char letter;
  private int repeat;
  private LunarCalendar baseCalendar;
  private Locale locale;

  /**
   * Rejects a null calendar or locale, while the constructor instead defaults a null locale. With
   * an unmatched letter, the assertion fails when assertions are on; otherwise the method returns
   * null.
   */
  public static FormatFieldToken create(char letter, int repeat, LunarCalendar baseCalendar,
      Locale locale) throws IllegalArgumentException {
    if (baseCalendar == null)
      throw ExceptionUtil.nullArgument("baseCalendar");
    if (locale == null)
      throw ExceptionUtil.nullArgument("locale");

    FormatFieldToken token = null;
    switch (letter) {
    case FormatAmpmToken.LETTER:
      token = new FormatAmpmToken(repeat, baseCalendar, locale);
      break;
    case FormatAnimalToken.LETTER:
      token = new FormatAnimalToken(repeat, baseCalendar, locale);
      break;
    case FormatDayOfMonthToken.LETTER:
      token = new FormatDayOfMonthToken(repeat, baseCalendar, locale);
      break;
    case FormatMonthToken.LETTER:
      token = new FormatMonthToken(repeat, baseCalendar, locale);
      break;
    case FormatSolarTermToken.LETTER:
      token = new FormatSolarTermToken(repeat, baseCalendar, locale);
      break;
    case FormatStemBranchToken.LETTER:
      token = new FormatStemBranchToken(repeat, baseCalendar, locale);
      break;
    case FormatYearToken.LETTER:
      token = new FormatYearToken(repeat, baseCalendar, locale);
      break;
    case FormatYearReadAsToken.LETTER:
      token = new FormatYearReadAsToken(repeat, baseCalendar, locale);
      break;
    default:
      if (FormatNumberToken.FIELD_MAP.containsKey(letter))
        token = new FormatNumberToken(letter, repeat, baseCalendar, locale);
      else
        assert false;
      break;
    }
    return token;
  }

  protected FormatFieldToken(char letter, int repeat, LunarCalendar baseCalendar, Locale locale) {
    if (baseCalendar == null)
      throw ExceptionUtil.nullArgument("baseCalendar");
    this.letter = letter;
    // A repeat below 1 becomes 1, so subclasses can rely on at least one letter: repeat 0 makes
    // toPattern yield a single letter.
    this.repeat = repeat < 1 ? 1 : repeat;
    this.baseCalendar = baseCalendar;
    // A null locale falls back to the JVM default, so getLocale never returns null for subclasses'
    // bundle lookups.
    this.locale = locale == null ? Locale.getDefault() : locale;
  }

  protected char getLetter() {
    return letter;
  }

  protected int getRepeat() {
    return repeat;
  }

  protected LunarCalendar getBaseCalendar() {
    return baseCalendar;
  }

  protected Locale getLocale() {
    return locale;
  }

  @Override
  public String toPattern() {
    return StringUtils.repeat(letter, repeat);
  }

  /**
   * Hash and equality use only letter and repeat, so tokens for the same pattern text compare
   * equal even with different calendars or locales.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + letter;
    result = prime * result + repeat;
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (!(obj instanceof FormatFieldToken))
      return false;
    FormatFieldToken other = (FormatFieldToken) obj;
    if (letter != other.letter)
      return false;
    if (repeat != other.repeat)
      return false;
    return true;
  }

  @Override
  public String toString() {
    return toPattern();
  }

  protected void prepareFormat(LunarCalendar calendar) throws IllegalArgumentException {
    if (calendar == null)
      throw ExceptionUtil.nullArgument("calendar");
  }

  protected void prepareParse(String text, int fromIndex,
      Map<LunarCalendar.Field, Object> resultMap, MutableInt toIndex) throws ParseException,
      IllegalArgumentException {
    // Input exhausted at fromIndex is reported as a ParseException rather than an argument error.
    // A pattern with more fields than the text holds therefore fails as a parse error at that
    // position.
    if (text == null || fromIndex >= text.length())
      throw new ParseException(MessageFormat.format(R.R.notMatchFieldText(), toPattern()),
          fromIndex);

    if (resultMap == null)
      throw ExceptionUtil.nullArgument("resultMap");
    if (toIndex == null)
      throw ExceptionUtil.nullArgument("toIndex");
  }

  protected void putResultMap(Map<LunarCalendar.Field, Object> resultMap, LunarCalendar.Field field,
      Object value, int fromIndex) throws ParseException {
    assert resultMap != null;
    assert field != null;
    assert value != null;

    Object another = resultMap.get(field);
    // A field may be stored by more than one token. An equal second value is accepted, and a
    // different one raises ParseException at fromIndex, leaving the first value in place.
    if (another != null && !value.equals(another))
      throw new ParseException(MessageFormat.format(R.R.notEqualsWithAnotherField(), field, field),
          fromIndex);
    resultMap.put(field, value);
  }

}
