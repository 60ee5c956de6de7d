/*
 * Turns Dates into lunar calendar text and back, following a pattern split once, at construction,
 * into an ordered token list. Runs of one pattern letter become field tokens made by
 * FormatFieldToken.create with the run length as repeat, and other text, with its quotes, becomes
 * a FormatTextToken. format converts the Date to a LunarCalendar and joins each token's output.
 * parse walks the tokens in order, sharing a MutableInt position and a field map. It then writes
 * year, month and day, hour, minute, second and millisecond into a new LunarCalendar, and throws
 * ParseException when redundant fields disagree. baseCalendar anchors short years and the
 * stem-branch and animal year deduction. equals and hashCode compare only the rebuilt pattern and
 * the locale.
 */
package com.hd123.rumba.commons.time.lunar;

import com.hd123.rumba.commons.lang.ExceptionUtil;
import com.hd123.rumba.commons.time.lunar.LunarCalendar.Field;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.CharUtils;
import org.apache.commons.lang3.mutable.MutableInt;

/**
 * 阴历格式类
 * 
 */
public class LunarDateFormat implements Serializable {
  private static final long serialVersionUID = 5546638754587645373L;

  /**
   * 转义字符
   */
  public static final char ESCAPE_CHAR = '\'';

  /**
   * 格式化Pattern的字段字符。
   */
  private static final String PATTERN_LETTERS = "yYBAMdDTaHhmsS";

  // 支持天干地支格式时,低位偏移量
  private static final int LOW_OFFSET_FOR_STEM_BRANCH = -48;
  // 支持天干地支格式时,高位偏移量
  private static final int HIGH_OFFSET_FOR_STEM_BRANCH = 11;
  // 支持生肖格式时,低位偏移量
  private static final int LOW_OFFSET_FOR_ANIMAL = -8;
  // 支持生肖格式时,高位偏移量
  private static final int HIGH_OFFSET_FOR_ANIMAL = 3;

  /**
   * Makes str read as literal text in a pattern. If str contains any ASCII letter or a quote, each
   * quote is doubled and the whole string is wrapped in quotes, so "a'b" becomes "'a''b'". Text
   * like "12-3" is returned unchanged.
   */
  public static String escape(String str) {
    if (str == null)
      return null;

    boolean toBeQuote = false;
    StringBuilder sb = new StringBuilder();
    for (char ch : str.toCharArray()) {
      if (CharUtils.isAsciiAlpha(ch)) {
        if (toBeQuote == false)
          toBeQuote = true;
      } else {
        if (ch == ESCAPE_CHAR) {
          if (toBeQuote == false)
            toBeQuote = true;
          sb.append(ESCAPE_CHAR);
        }
      }
      sb.append(ch);
    }
    if (toBeQuote) {
      sb.insert(0, ESCAPE_CHAR);
      sb.append(ESCAPE_CHAR);
    }
    return sb.toString();
  }

  /**
   * Reverses escape for quoted runs anywhere in the string, so "-'T'-" gives "-T-". A single quote
   * opens or closes a run and is dropped; a doubled quote yields one quote.
   */
  public static String unescape(String str) {
    if (str == null)
      return null;

    StringBuilder sb = new StringBuilder();
    for (int index = 0; index < str.length(); index++) {
      char ch = str.charAt(index);
      // A lone quote matches neither branch and is dropped. A doubled quote appends one quote and
      // skips the second one.
      if (ch != ESCAPE_CHAR)
        sb.append(ch);
      else if (index + 1 < str.length() && str.charAt(index + 1) == ESCAPE_CHAR) {
        sb.append(ch);
        index++;
      }
    }
    return sb.toString();
  }

  /**
   * Filled by decodePattern in pattern order. format, parse and toPattern all depend on that
   * order.
   */
  private List<FormatToken> tokens;
  /**
   * Passed to every field token and read by the deduce methods, so every parse of this instance is
   * resolved relative to the same reference year.
   */
  private final LunarCalendar baseCalendar;
  private Locale locale;

  /**
   * 创建指定Pattern的实例，并使用系统默认的地域格式。
   * 
   * @param pattern
   *          格式化Pattern;不可以为null。
   * @throws IllegalArgumentException
   *           pattern为null时产生。
   */
  public LunarDateFormat(String pattern) throws IllegalArgumentException {
    this(pattern, Locale.getDefault());
  }

  /**
   * 创建指定Pattern和地域格式的实例。
   * 
   * @param pattern
   *          格式化Pattern;不可以为null。
   * @param locale
   *          地域格式;不可以为null。
   * @throws IllegalArgumentException
   *           pattern或locale为null时产生。
   */
  public LunarDateFormat(String pattern, Locale locale) throws IllegalArgumentException {
    this(pattern, locale, new LunarCalendar());
  }

  /**
   * 创建指定Pattern和计算基准的实例，并使用系统默认的地域格式。
   * 
   * @param pattern
   *          格式化Pattern;不可以为null。
   * @param baseCalendar
   *          阴历计算基准;不可以为null。
   * @throws IllegalArgumentException
   *           pattern或baseCalendar为null时产生。
   */
  LunarDateFormat(String pattern, LunarCalendar baseCalendar) throws IllegalArgumentException {
    this(pattern, Locale.getDefault(), baseCalendar);
  }

  /**
   * 创建指定Pattern、地域格式和计算基准的实例。
   * 
   * @param pattern
   *          格式化Pattern;不可以为null。
   * @param locale
   *          地域格式;不可以为null。
   * @param baseCalendar
   *          阴历计算基准;不可以为null。
   * @throws IllegalArgumentException
   *           pattern或locale或baseCalendar为null时产生。
   */
  LunarDateFormat(String pattern, Locale locale, LunarCalendar baseCalendar)
      throws IllegalArgumentException {
    if (pattern == null)
      throw ExceptionUtil.nullArgument("pattern");
    if (locale == null)
      throw ExceptionUtil.nullArgument("locale");
    if (baseCalendar == null)
      throw ExceptionUtil.nullArgument("baseCalendar");
    // Locale and baseCalendar must be assigned before decodePattern, because it hands them to each
    // field token it creates.
    this.locale = locale;
    this.baseCalendar = baseCalendar;
    this.tokens = new ArrayList<FormatToken>();

    decodePattern(pattern);
  }

  /**
   * 将给定的参考时间格式化成阴历格式。
   * 
   * @param date
   *          参考时间;可以为null。
   * @return 格式化后的日期表示;当参考时间为null时返回null。
   */
  public String format(Date date) {
    if (date == null)
      return null;

    LunarCalendar calendar = new LunarCalendar(date);
    StringBuilder sb = new StringBuilder();
    for (FormatToken token : tokens)
      sb.append(token.format(calendar));
    return sb.toString();
  }

  /**
   * 将给定的阴历格式日期解析为时间。
   * 
   * @param source
   *          阴历格式日期;可以为null。
   * @return 时间;当source为null时返回null.
   * @throws ParseException
   *           源字符串非法时产生。
   */
  public Date parse(String source) throws ParseException {
    if (source == null)
      return null;

    // Each token reads at index.intValue() and writes its end position back into index, so tokens
    // consume the source back to back. Their values accumulate in the map, keyed by Field.
    Map<Field, Object> map = new HashMap<Field, Object>();
    MutableInt index = new MutableInt(0);
    for (FormatToken token : tokens)
      token.parse(source, index.intValue(), map, index);

    // The year is injected first because the stem-branch and animal checks read values the
    // calendar derives from the year already set. Month, day and time fields are written
    // afterwards.
    LunarCalendar calendar = new LunarCalendar();
    // 年、天干地支年、生肖年
    injectYear(map, calendar);
    // 月、月中日、年中日、节气
    injectMonthAndDay(map, calendar);
    // 小时
    injectHour(map, calendar);
    // 分
    injectField(map, Field.minute, calendar);
    // 秒
    injectField(map, Field.second, calendar);
    // 毫秒
    injectField(map, Field.millisecond, calendar);

    return calendar.getTime();
  }

  /**
   * The pattern is rebuilt from the tokens rather than kept from the constructor argument. equals
   * and hashCode use this rebuilt text.
   */
  public String toPattern() {
    StringBuilder sb = new StringBuilder();
    for (FormatToken token : tokens)
      sb.append(token.toPattern());
    return sb.toString();
  }

  public Locale getLocale() {
    return locale;
  }

  @Override
  public String toString() {
    return toPattern();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + toPattern().hashCode();
    result = prime * result + ((locale == null) ? 0 : locale.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (!(obj instanceof LunarDateFormat))
      return false;
    LunarDateFormat other = (LunarDateFormat) obj;
    if (locale == null) {
      if (other.locale != null)
        return false;
    } else if (!locale.equals(other.locale))
      return false;
    return toPattern().equals(other.toPattern());
  }

  /**
   * Turns a pattern into tokens: "yyyy-MM-dd" yields field y×4, text "-", field M×2, text "-" and
   * field d×2. Text words are unescaped here, so "'at' " becomes the literal "at ".
   */
  private void decodePattern(String pattern) throws IllegalArgumentException {
    assert tokens != null;
    assert pattern != null;
    tokens.clear();
    int fromIndex = 0;
    String word = splitNextWord(pattern, fromIndex);
    while (word != null) {
      // The assertion holds because splitNextWord always includes the character at fromIndex.
      assert !"".equals(word);
      char firstChar = word.charAt(0);
      boolean isField = PATTERN_LETTERS.indexOf(firstChar) >= 0;

      FormatToken token;
      if (isField) {
        token = FormatFieldToken.create(firstChar, word.length(), baseCalendar, locale);
      } else {
        token = new FormatTextToken(unescape(word));
      }
      tokens.add(token);
      fromIndex += word.length();
      word = splitNextWord(pattern, fromIndex);
    }
  }

  /**
   * Returns the next word starting at fromIndex, or null at the end. A field word is a run of one
   * repeated letter. A text word runs until a pattern letter appears outside quotes. Quotes toggle
   * escapeOn and stay in the word for unescape to remove, so "'年'" in "yy'年'MM" is one word ending
   * before M. A doubled quote toggles twice and leaves the state unchanged.
   */
  private String splitNextWord(String pattern, int fromIndex) {
    assert pattern != null;
    assert fromIndex >= 0;

    if (fromIndex >= pattern.length())
      return null;

    char firstChar = pattern.charAt(fromIndex);
    boolean isField = PATTERN_LETTERS.indexOf(firstChar) >= 0;
    StringBuilder sb = new StringBuilder();
    sb.append(firstChar);
    if (isField) {
      char letter = firstChar;
      int currentIndex = fromIndex + 1;
      while (currentIndex < pattern.length()) {
        char aChar = pattern.charAt(currentIndex);
        if (aChar != letter)
          break;
        sb.append(aChar);
        currentIndex += 1;
      }
    } else {
      boolean escapeOn = firstChar == ESCAPE_CHAR;
      int currentIndex = fromIndex + 1;
      while (currentIndex < pattern.length()) {
        char aChar = pattern.charAt(currentIndex);
        if (aChar == ESCAPE_CHAR)
          escapeOn = !escapeOn;
        else if (PATTERN_LETTERS.indexOf(aChar) >= 0 && !escapeOn) {
          break;
        }
        sb.append(aChar);
        currentIndex += 1;
      }
    }
    return sb.toString();
  }

  /**
   * The order of precedence is year, then stem-branch, then animal. The first field present sets
   * the year. Each later field present must equal the value the calendar derives via get2, or
   * ParseException is thrown with offset 0. Animal is checked against whichever field set the
   * year.
   */
  private void injectYear(Map<Field, Object> map, LunarCalendar calendar) throws ParseException {
    assert map != null;
    assert calendar != null;
    Integer year = (Integer) map.get(Field.year);
    StemBranch stemBranch = (StemBranch) map.get(Field.stemBranch);
    Animal animal = (Animal) map.get(Field.animal);

    Field selectedField = null;
    if (year != null) {
      calendar.set(Field.year, year);
      selectedField = Field.year;
    }
    if (stemBranch != null) {
      if (selectedField != null) {
        StemBranch stemBranch2 = (StemBranch) calendar.get2(Field.stemBranch);
        if (!(stemBranch.equals(stemBranch2)))
          throw new ParseException(MessageFormat.format(R.R.notEqualsWithAnotherField(),
              Field.stemBranch, Field.year), 0);
      } else {
        int y = deduceYearFromStemBranch(stemBranch);
        calendar.set(Field.year, y);
        selectedField = Field.stemBranch;
      }
    }
    if (animal != null) {
      if (selectedField != null) {
        Animal animal2 = (Animal) calendar.get2(Field.animal);
        if (!(animal.equals(animal2)))
          throw new ParseException(MessageFormat.format(R.R.notEqualsWithAnotherField(),
              Field.animal, selectedField), 0);
      } else {
        int y = deduceYearFromAnimal(animal);
        calendar.set(Field.year, y);
      }
    }
  }

  /**
   * Picks the year whose cycle value lies within -48..+11 of the base year's cycle value,
   * adjusting by StemBranch.COUNT_OF_ALL outside that band. With baseValue 40 and value 5, the
   * band is -8..51, so delta is -35. With baseValue 5 and value 50, the band is -43..16, so delta
   * is 50 - COUNT_OF_ALL - 5.
   */
  private int deduceYearFromStemBranch(StemBranch stemBranch) {
    assert stemBranch != null;
    int baseYear = baseCalendar.get(Field.year);
    int value = stemBranch.value();
    int baseValue = baseCalendar.get(Field.stemBranch);
    int lowValue = baseValue + LOW_OFFSET_FOR_STEM_BRANCH;
    int highValue = baseValue + HIGH_OFFSET_FOR_STEM_BRANCH;
    int deltaYear = 0;
    if (lowValue <= value && value <= highValue)
      deltaYear = value - baseValue;
    else if (value < lowValue)
      deltaYear = ((value + StemBranch.COUNT_OF_ALL) - baseValue);
    else if (highValue < value)
      deltaYear = ((value - StemBranch.COUNT_OF_ALL) - baseValue);
    return baseYear + deltaYear;
  }

  /**
   * Same scheme with the band -8..+3 and Animal.SIZE. With baseValue 2 and value 10, the band is
   * -6..5, so delta is 10 - Animal.SIZE - 2.
   */
  private int deduceYearFromAnimal(Animal animal) {
    assert animal != null;
    int baseYear = baseCalendar.get(Field.year);
    int value = animal.value();
    int baseValue = baseCalendar.get(Field.animal);
    int lowValue = baseValue + LOW_OFFSET_FOR_ANIMAL;
    int highValue = baseValue + HIGH_OFFSET_FOR_ANIMAL;
    int deltaYear = 0;
    if (lowValue <= value && value <= highValue)
      deltaYear = value - baseValue;
    else if (value < lowValue)
      deltaYear = ((value + Animal.SIZE) - baseValue);
    else if (highValue < value)
      deltaYear = ((value - Animal.SIZE) - baseValue);
    return baseYear + deltaYear;
  }

  /**
   * Month with dayOfMonth is applied first, as a pair. Next comes dayOfYear, then solarTerm. Each
   * is either checked against what the calendar already computes or, if nothing was set yet,
   * written. A month or dayOfMonth that appears without the other is handled last in the same way.
   * When both appear, this last step is skipped because they were set together.
   */
  private void injectMonthAndDay(Map<Field, Object> map, LunarCalendar calendar)
      throws ParseException {
    assert map != null;
    assert calendar != null;
    LunarMonth month = (LunarMonth) map.get(Field.month);
    Integer dayOfMonth = (Integer) map.get(Field.dayOfMonth);
    Integer dayOfYear = (Integer) map.get(Field.dayOfYear);
    SolarTerm solarTerm = (SolarTerm) map.get(Field.solarTerm);

    Field selectedField = null;
    if (month != null && dayOfMonth != null) {
      calendar.set(Field.month, month);
      calendar.set(Field.dayOfMonth, dayOfMonth);
      selectedField = Field.dayOfMonth;
    }
    if (dayOfYear != null) {
      if (selectedField != null) {
        int dayOfYear2 = calendar.get(Field.dayOfYear);
        if (dayOfYear.intValue() != dayOfYear2)
          throw new ParseException(MessageFormat.format(R.R.notEqualsWithAnotherField(),
              Field.dayOfYear, selectedField), 0);
      } else {
        calendar.set(Field.dayOfYear, dayOfYear);
        selectedField = Field.dayOfYear;
      }
    }
    if (solarTerm != null) {
      if (selectedField != null) {
        SolarTerm solarTerm2 = (SolarTerm) calendar.get2(Field.solarTerm);
        if (!(solarTerm.equals(solarTerm2)))
          throw new ParseException(MessageFormat.format(R.R.notEqualsWithAnotherField(),
              Field.solarTerm, selectedField), 0);
      } else {
        calendar.set(Field.solarTerm, solarTerm);
        selectedField = Field.solarTerm;
      }
    }
    if (month != null && dayOfMonth == null) {
      if (selectedField != null) {
        LunarMonth month2 = (LunarMonth) calendar.get2(Field.month);
        if (!(month.equals(month2)))
          throw new ParseException(MessageFormat.format(R.R.notEqualsWithAnotherField(),
              Field.month, selectedField), 0);
      } else {
        calendar.set(Field.month, month);
      }
    } else if (month == null && dayOfMonth != null) {
      if (selectedField != null) {
        int dayOfMonth2 = calendar.get(Field.dayOfMonth);
        if (dayOfMonth.intValue() != dayOfMonth2)
          throw new ParseException(MessageFormat.format(R.R.notEqualsWithAnotherField(),
              Field.dayOfMonth, selectedField), 0);
      } else {
        calendar.set(Field.dayOfMonth, dayOfMonth);
      }
    }
  }

  /**
   * hourOfDay takes precedence. A parsed hour, ampm or both must then equal what the calendar
   * derives from it. Without hourOfDay, ampm and hour are written, together or singly.
   */
  private void injectHour(Map<Field, Object> map, LunarCalendar calendar) throws ParseException {
    assert map != null;
    assert calendar != null;
    Integer hourOfDay = (Integer) map.get(Field.hourOfDay);
    Ampm ampm = (Ampm) map.get(Field.ampm);
    Integer hour = (Integer) map.get(Field.hour);

    Field selectedField = null;
    if (hourOfDay != null) {
      calendar.set(Field.hourOfDay, hourOfDay);
      selectedField = Field.hourOfDay;
    }
    if (ampm != null && hour != null) {
      if (selectedField != null) {
        Ampm ampm2 = (Ampm) calendar.get2(Field.ampm);
        if (!(ampm.equals(ampm2)))
          throw new ParseException(MessageFormat.format(R.R.notEqualsWithAnotherField(),
              Field.ampm, selectedField), 0);
        int hour2 = calendar.get(Field.hour);
        if (hour.intValue() != hour2)
          throw new ParseException(MessageFormat.format(R.R.notEqualsWithAnotherField(),
              Field.hour, selectedField), 0);
      } else {
        calendar.set(Field.ampm, ampm);
        calendar.set(Field.hour, hour);
      }
    } else {
      if (ampm != null) {
        if (selectedField != null) {
          Ampm ampm2 = (Ampm) calendar.get2(Field.ampm);
          if (!(ampm.equals(ampm2)))
            throw new ParseException(MessageFormat.format(R.R.notEqualsWithAnotherField(),
                Field.ampm, selectedField), 0);
        } else {
          calendar.set(Field.ampm, ampm);
        }
      } else if (hour != null) {
        if (selectedField != null) {
          int hour2 = calendar.get(Field.hour);
          if (hour.intValue() != hour2)
            throw new ParseException(MessageFormat.format(R.R.notEqualsWithAnotherField(),
                Field.hour, selectedField), 0);
        } else {
          calendar.set(Field.hour, hour);
        }
      }
    }
  }

  /**
   * Only minute, second and millisecond come through here. A field absent from the map leaves
   * whatever value the new LunarCalendar started with.
   */
  private void injectField(Map<Field, Object> map, Field field, LunarCalendar calendar) {
    assert map != null;
    assert Field.minute.equals(field) || Field.second.equals(field)
        || Field.millisecond.equals(field);
    assert calendar != null;

    Integer value = (Integer) map.get(field);
    if (value != null)
      calendar.set(field, value);
  }
}
