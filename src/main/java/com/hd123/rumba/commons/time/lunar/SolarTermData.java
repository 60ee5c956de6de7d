/*
 * Looks up the dates of the 24 solar terms for a Gregorian year from a hex-encoded resource, which
 * is read once into a static per-year cache. Each cached instance turns 24 signed byte offsets
 * into month/day pairs by adding them to fixed base days on the 1st and 15th of each month. The
 * static floor, ceil and getSolarTerm methods map a Calendar to its year's instance. When a year
 * has no matching term, floor and ceil step into the neighbouring year, and add builds on them to
 * count terms forward or back across year boundaries. Months are zero-based as in Calendar, and
 * results are midnight GregorianCalendar values in the default time zone.
 */
package com.hd123.rumba.commons.time.lunar;

import com.hd123.rumba.commons.lang.ExceptionUtil;
import com.hd123.rumba.commons.lang.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 节气数据
 */
class SolarTermData {
  private static final Logger LOGGER = LoggerFactory.getLogger(SolarTermData.class);

  public static final String DATA_FILE = "SolarTerm.dat"; // 数据文件名

  /**
   * Filled on the first call to get(int) and never reloaded; after a missing or failed load it
   * stays empty or partial, so later lookups for absent years throw instead of retrying.
   */
  private static Map<Integer, SolarTermData> buffer = null; // 数据缓冲区
  /**
   * minYear and maxYear only feed the unsupported-year message; they keep 1970 until loadDataFile
   * reads the start year and finishes decoding.
   */
  private static int minYear = 1970;
  private static int maxYear = 1970;

  /** 数据长度 */
  public static final int DATA_LENGTH = 24;

  /**
   * Base dates that per-year offsets are added to: a zero-based month as Calendar.MONTH uses, with
   * day 1 or 15, two terms per month.
   */
  public static final Map<SolarTerm, MonthDay> BASE_MONTH_DAY_MAP =
      new HashMap<SolarTerm, MonthDay>();
  static {
    BASE_MONTH_DAY_MAP.put(SolarTerm.lesserCold, new MonthDay(0, 1));
    BASE_MONTH_DAY_MAP.put(SolarTerm.greaterCold, new MonthDay(0, 15));
    BASE_MONTH_DAY_MAP.put(SolarTerm.beginningOfSpring, new MonthDay(1, 1));
    BASE_MONTH_DAY_MAP.put(SolarTerm.rainWater, new MonthDay(1, 15));
    BASE_MONTH_DAY_MAP.put(SolarTerm.wakingOfInsects, new MonthDay(2, 1));
    BASE_MONTH_DAY_MAP.put(SolarTerm.springEquinox, new MonthDay(2, 15));
    BASE_MONTH_DAY_MAP.put(SolarTerm.pureBrightness, new MonthDay(3, 1));
    BASE_MONTH_DAY_MAP.put(SolarTerm.grainRain, new MonthDay(3, 15));
    BASE_MONTH_DAY_MAP.put(SolarTerm.beginningOfSummer, new MonthDay(4, 1));
    BASE_MONTH_DAY_MAP.put(SolarTerm.lesserFullnessOfGrain, new MonthDay(4, 15));
    BASE_MONTH_DAY_MAP.put(SolarTerm.grainInBread, new MonthDay(5, 1));
    BASE_MONTH_DAY_MAP.put(SolarTerm.summerSolstics, new MonthDay(5, 15));
    BASE_MONTH_DAY_MAP.put(SolarTerm.lesserHeat, new MonthDay(6, 1));
    BASE_MONTH_DAY_MAP.put(SolarTerm.greaterHeat, new MonthDay(6, 15));
    BASE_MONTH_DAY_MAP.put(SolarTerm.beginningOfAutumn, new MonthDay(7, 1));
    BASE_MONTH_DAY_MAP.put(SolarTerm.endOfHeat, new MonthDay(7, 15));
    BASE_MONTH_DAY_MAP.put(SolarTerm.whiteDew, new MonthDay(8, 1));
    BASE_MONTH_DAY_MAP.put(SolarTerm.autumnEquinox, new MonthDay(8, 15));
    BASE_MONTH_DAY_MAP.put(SolarTerm.coldDew, new MonthDay(9, 1));
    BASE_MONTH_DAY_MAP.put(SolarTerm.frostsDescent, new MonthDay(9, 15));
    BASE_MONTH_DAY_MAP.put(SolarTerm.beginningOfWinter, new MonthDay(10, 1));
    BASE_MONTH_DAY_MAP.put(SolarTerm.lesserSnow, new MonthDay(10, 15));
    BASE_MONTH_DAY_MAP.put(SolarTerm.greaterSnow, new MonthDay(11, 1));
    BASE_MONTH_DAY_MAP.put(SolarTerm.winterSolstics, new MonthDay(11, 15));
  }

  private int year;
  /**
   * Built by decodeData with one entry per SolarTerm found in BASE_MONTH_DAY_MAP.
   */
  private Map<SolarTerm, MonthDay> map; // 日期表

  /**
   * 日期
   */
  public static class MonthDay implements Comparable<MonthDay> {
    /**
     * dayOfMonth is not range-checked, so it holds the raw base plus offset even if that exceeds
     * the month's length.
     */
    private int month;
    private int dayOfMonth;

    public MonthDay(int month, int dayOfMonth) {
      this.month = month;
      this.dayOfMonth = dayOfMonth;
    }

    public int getMonth() {
      return month;
    }

    public int getDayOfMonth() {
      return dayOfMonth;
    }

    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + dayOfMonth;
      result = prime * result + month;
      return result;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      if (!(obj instanceof MonthDay))
        return false;
      MonthDay other = (MonthDay) obj;
      if (dayOfMonth != other.dayOfMonth)
        return false;
      if (month != other.month)
        return false;
      return true;
    }

    @Override
    public String toString() {
      return month + "-" + dayOfMonth;
    }

    @Override
    public int compareTo(MonthDay o) {
      // Orders by month, then by day; plain subtraction is enough because both fields stay small.
      int cp = this.month - o.month;
      if (cp != 0)
        return cp;

      cp = this.dayOfMonth - o.dayOfMonth;
      return cp;
    }
  }

  /**
   * 获取指定年份的节气数据。
   * 
   * @param year
   *          年
   * @return 指定年份的数据。
   * @throws UnsupportedOperationException
   *           年份不支持时发生此异常。
   */
  public static synchronized SolarTermData get(int year) throws UnsupportedOperationException {
    // The lazy load runs under the class lock, so concurrent first calls decode the file only
    // once; buffer is non-null afterwards even if loading found nothing.
    if (buffer == null)
      buffer = loadDataFile();

    if (!buffer.containsKey(year))
      throw new UnsupportedOperationException(MessageFormat.format(
          R.R.unsupportedSolarYear(), minYear, maxYear, year));

    return buffer.get(year);
  }

  /**
   * 获取指定时间点所在年份的节气数据。
   * 
   * @param calendar
   *          一个指定的时间点。
   * @return 该时间点所在年份的节气数据；calendar 为空时返回空。
   * @throws UnsupportedOperationException
   *           时间点所在年份不支持时发生此异常。
   */
  public static SolarTermData get(Calendar calendar) throws UnsupportedOperationException {
    if (calendar == null)
      return null;

    int year = calendar.get(Calendar.YEAR);
    return get(year);
  }

  /**
   * 获取大于等于指定公历日期的最早节气日期时间。
   * 
   * @param calendar
   *          公历日期时间。
   * @return 以子初(00:00:00)计的节气日期时间。
   * @throws UnsupportedOperationException
   *           calendar 所指年份不支持时，抛出此异常。
   */
  public static Calendar floor(Calendar calendar) throws UnsupportedOperationException {
    if (calendar == null)
      return null;

    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int dayOfMonth = calendar.get(Calendar.DATE);

    // Throws if the calendar's own year is unsupported, even when the answer would lie in the next
    // year.
    SolarTermData data = get(year);

    Calendar ret = data.floor(month, dayOfMonth);
    // Null means the date falls after this year's last term, so the answer is the next year's
    // first term, found by flooring January 1; this throws if year + 1 is unsupported.
    if (ret == null) {
      data = get(year + 1);
      ret = data.floor(Calendar.JANUARY, 1);
    }
    return ret;
  }

  /**
   * 获取小于等于指定公历日期的最晚节气日期时间。
   * 
   * @param calendar
   *          公历日期时间。
   * @return 以子初(00:00:00)计的节气日期时间。
   * @throws UnsupportedOperationException
   *           calendar 所指年份不支持时，抛出此异常。
   */
  public static Calendar ceil(Calendar calendar) throws UnsupportedOperationException {
    if (calendar == null)
      return null;

    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int dayOfMonth = calendar.get(Calendar.DATE);

    SolarTermData data = get(year);

    Calendar ret = data.ceil(month, dayOfMonth);
    // Null means the date falls before this year's first term, so the previous year's last term is
    // taken by ceiling December 31.
    if (ret == null) {
      data = get(year - 1);
      ret = data.ceil(Calendar.DECEMBER, 31);
    }
    return ret;
  }

  /**
   * 根据指定的公历日期，计算增加指定节气数之后的节气日期。
   * 
   * @param calendar
   *          公历日期
   * @param amount
   *          要增加的节气数量
   * @return 以子初(00:00:00)计的节气日期；calendar 为空或 amount 为 0 时返回 calendar。
   * @throws UnsupportedOperationException
   *           年份不支持时抛出此异常
   */
  public static Calendar add(Calendar calendar, int amount) throws UnsupportedOperationException {
    // A zero amount hands back the same instance, not a copy.
    if (calendar == null || amount == 0)
      return calendar;
    SolarTerm startSolarTerm = getSolarTerm(calendar);

    int year;
    int index;
    if (amount > 0) {
      // Cloned so the day shift does not change the caller's calendar; starting from a term day
      // moves one day ahead, so amount 1 means the next term strictly after the date.
      Calendar c = (Calendar) calendar.clone();
      // 当日恰为节气时，先后移一天，以取到下一个节气
      if (startSolarTerm != null)
        c.add(Calendar.DAY_OF_YEAR, 1);
      c = floor(c);

      startSolarTerm = getSolarTerm(c);
      // floor may have moved into the next year.
      year = c.get(Calendar.YEAR);
      // floor already counts as one step, hence amount - 1; e.g. from the day of ordinal 3 with
      // amount 2, the shift and floor give ordinal 4, and index becomes 5.
      index = startSolarTerm.ordinal() + (amount - 1);
    } else {
      Calendar c = (Calendar) calendar.clone();
      // 当日恰为节气时，先前移一天，以取到上一个节气
      if (startSolarTerm != null)
        c.add(Calendar.DAY_OF_YEAR, -1);
      c = ceil(c);

      startSolarTerm = getSolarTerm(c);
      // ceil may have moved into the previous year.
      year = c.get(Calendar.YEAR);
      // ceil already counts as one step back, hence amount + 1; e.g. from the day of ordinal 0
      // with amount -2, ceil lands on ordinal 23 of the previous year, and index becomes 22.
      index = startSolarTerm.ordinal() + (amount + 1);
    }

    // 根据index的值计算年份和节气
    if (index >= 0) {
      year += index / DATA_LENGTH;
      index %= DATA_LENGTH;
    } else {
      // Java division and remainder truncate toward zero, so a negative index needs one more
      // borrow: -1 gives -1 / 24 = 0 and remainder -1, then ordinal 23 of the previous year; -24
      // gives year - 1 and ordinal 0 with no borrow.
      year += index / DATA_LENGTH;
      index %= DATA_LENGTH;
      if (index < 0) {
        index += DATA_LENGTH;
        year -= 1;
      }
    }
    // Relies on SolarTerm ordinals following the data order; the resulting year must also be
    // supported or get throws.
    SolarTerm solarTerm = SolarTerm.values()[index];
    return get(year).toCalendar(solarTerm);
  }

  /**
   * 获取指定日期属于的节气类型。
   * 
   * @param calendar
   *          日期
   * @return 如果该天是某个节气的开始时间，则返回该节气，否则返回空。
   */
  public static SolarTerm getSolarTerm(Calendar calendar) throws UnsupportedOperationException {
    if (calendar == null)
      return null;

    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int dayOfMonth = calendar.get(Calendar.DATE);

    return get(year).getSolarTerm(month, dayOfMonth);
  }

  /**
   * 加载数据文件。
   * 
   * @return 数据
   */
  private static Map<Integer, SolarTermData> loadDataFile() {
    Map<Integer, SolarTermData> map = new HashMap<Integer, SolarTermData>();

    // Resolved relative to this class's package because the name has no leading slash; a missing
    // resource only logs a warning, and every year then stays unsupported.
    InputStream is = SolarTermData.class.getResourceAsStream(DATA_FILE);
    if (is == null) {
      LOGGER.warn(MessageFormat.format(R.R.notFoundLunarDataFile(), DATA_FILE));
      return map;
    }

    try {
      // Uses the platform default charset; decodeLine keeps only hex digits from each word.
      BufferedReader in = new BufferedReader(new InputStreamReader(is));
      try {
        // Years are implicit: each decoded word takes the next year after the first-line start
        // year, continuing across lines.
        int nextYear = readStartYear(in);
        minYear = nextYear;
        for (String line = in.readLine(); line != null; line = in.readLine()) {
          nextYear = decodeLine(line, map, nextYear);
        }
        // nextYear has moved one past the last decoded year; e.g. start 1900 with three words
        // gives maxYear 1902.
        maxYear = nextYear - 1;
      } finally {
        in.close();
      }
    } catch (Throwable t) {
      LOGGER.error(MessageFormat.format(R.R.failToLoadLunarData(), DATA_FILE), t);
    }

    return map;
  }

  /**
   * 读取起始年份。
   * 
   * @param in
   *          输入流
   * @return 起始年
   * @throws IOException
   *           仅读取时发生此异常。
   * @throws Exception
   *           起始年份无效时抛出此异常。
   */
  private static int readStartYear(BufferedReader in) throws IOException, Exception {
    assert in != null;

    // Only the first whitespace-separated token is parsed. A null line from an empty file fails
    // parsing and becomes a generic Exception, and so does a line starting with whitespace, whose
    // first token is empty.
    String line = in.readLine();
    try {
      String[] words = line.split("\\s+", 2);
      return Integer.parseInt(words[0].trim());
    } catch (Throwable t) {
      throw new Exception(R.R.badFirstLine());
    }
  }

  /**
   * 对一行字符串按 16进制格式解码。
   * 
   * @param line
   *          一行字符串
   * @param map
   *          数据的返回缓冲区
   * @param startYear
   *          起始年份。
   * @return 下一行应该从哪一年开始
   */
  private static int decodeLine(String line, Map<Integer, SolarTermData> map, int startYear) {
    assert map != null;

    // Blank lines consume no year.
    if (StringUtil.isNullOrBlank(line))
      return startYear;

    int nextYear = startYear;
    String[] words = line.split("\\s+");
    for (String word : words) {
      // split yields an empty first token when the line starts with whitespace; skipping it keeps
      // the years from shifting.
      if ("".equals(word))
        continue;

      // Any non-hex characters are dropped from the word before decoding, but the word still takes
      // its year.
      word = word.replaceAll("[^A-Fa-f0-9]", ""); // 去掉所有非 16 进制标识
      byte[] data = decodeWord(word);

      map.put(nextYear, new SolarTermData(nextYear, data));
      nextYear++;
    }
    return nextYear;
  }

  /**
   * 对一字位(SolarTermData.DATA_LENGTH * 2 个字符)的数据进行解码。
   * 
   * @param word
   *          一字位数据
   * @return 解码后的字节数组
   */
  private static byte[] decodeWord(String word) {
    assert word != null;
    assert word.matches("[A-Fa-f0-9]+"); // 仅含有 16 进制字符

    byte[] data = new byte[SolarTermData.DATA_LENGTH];
    try {
      for (int i = 0; i < SolarTermData.DATA_LENGTH; i++) {
        // Each pair of hex digits is one signed offset, e.g. "05" gives +5; characters past the
        // 48th are ignored.
        String letter = word.substring(i * 2, (i + 1) * 2);
        data[i] = Byte.valueOf(letter, 16);
      }
    } catch (IndexOutOfBoundsException e) {
      LOGGER.warn(R.R.damagedData(), e);
    }

    return data;
  }

  private SolarTermData(int year, byte[] data) {
    assert data.length == SolarTermData.DATA_LENGTH;

    this.year = year;
    decodeData(data);
  }

  public int getYear() {
    return year;
  }

  /**
   * 获取指定节气所在的月份。
   * 
   * @param solarTerm
   *          节气。
   * @return 月份。
   * @throws IllegalArgumentException
   *           solarTerm 为
   *         空时抛出该异常。
   */
  public int getMonth(SolarTerm solarTerm) throws IllegalArgumentException {
    if (solarTerm == null)
      throw ExceptionUtil.nullArgument("solarTerm");

    // Zero-based month; this assumes decodeData put an entry for every term into the map.
    return map.get(solarTerm).getMonth();
  }

  /**
   * 获取指定节气的日。
   * 
   * @param solarTerm
   *          节气。
   * @return 日。
   * @throws IllegalArgumentException
   *           solarTerm 为
   *         空时抛出该异常。
   */
  public int getDayOfMonth(SolarTerm solarTerm) throws IllegalArgumentException {
    if (solarTerm == null)
      throw ExceptionUtil.nullArgument("solarTerm");

    return map.get(solarTerm).getDayOfMonth();
  }

  /**
   * 获取指定节气的以子初(00:00:00)计的公历日期时间。
   * 
   * @param solarTerm
   *          节气。
   * @return 公历日期时间。
   * @throws IllegalArgumentException
   *           solarTerm 为
   *         空时抛出该异常。
   */
  public Calendar toCalendar(SolarTerm solarTerm) throws IllegalArgumentException {
    if (solarTerm == null)
      throw ExceptionUtil.nullArgument("solarTerm");

    MonthDay monthDay = map.get(solarTerm);
    // The time fields are zero in the default time zone, and the default leniency rolls a day past
    // the month's end into the next month.
    return new GregorianCalendar(year, monthDay.getMonth(), monthDay.getDayOfMonth());
  }

  /**
   * 获取本年中大于等于指定公历日期的最早节气日期时间。
   * <p>
   * 时、分、秒设为0，即以子初(00:00:00)计。
   * 
   * @param month
   *          公历月。
   * @param dayOfMonth
   *          公历日期。
   * @return 以子初(00:00:00)计的节气日期时间；如果无符合条件时返回空。
   */
  public Calendar floor(int month, int dayOfMonth) {
    MonthDay monthDay = new MonthDay(month, dayOfMonth);
    // Returns the first term in ordinal order that is not before the date, which is the earliest
    // such term only if ordinals follow the year's date order; e.g. with lesserCold on month 0 day
    // 6, a date of month 0 day 10 skips it.
    for (int idx = 0; idx < DATA_LENGTH; idx++) {
      SolarTerm solarTerm = SolarTerm.values()[idx];
      MonthDay md = map.get(solarTerm);
      if (md.compareTo(monthDay) >= 0)
        return new GregorianCalendar(year, md.getMonth(), md.getDayOfMonth());
    }
    return null;
  }

  /**
   * 获取本年中小于等于指定公历日期的最晚节气日期时间。
   * <p>
   * 时、分、秒设为0，即以子初(00:00:00)计。
   * 
   * @param month
   *          公历月。
   * @param dayOfMonth
   *          公历日期。
   * @return 以子初(00:00:00)计的节气日期时间；如果无符合条件时返回空。
   */
  public Calendar ceil(int month, int dayOfMonth) {
    MonthDay monthDay = new MonthDay(month, dayOfMonth);
    // Mirror of floor: scanning from the last ordinal gives the latest term not after the date, or
    // null if the date precedes the year's first term.
    for (int idx = DATA_LENGTH - 1; idx >= 0; idx--) {
      SolarTerm solarTerm = SolarTerm.values()[idx];
      MonthDay md = map.get(solarTerm);
      if (md.compareTo(monthDay) <= 0)
        return new GregorianCalendar(year, md.getMonth(), md.getDayOfMonth());
    }
    return null;
  }

  /**
   * 获取指定日期表示的一个节气类型。
   * 
   * @param month
   *          月份。
   * @param dayOfMonth
   *          日。
   * @return 一个指定节气类型；指定的日期不是任何节气开始时间时，返回空。
   */
  public SolarTerm getSolarTerm(int month, int dayOfMonth) {
    // HashMap keys come in no fixed order; the first exact match wins.
    for (SolarTerm solarTerm : map.keySet()) {
      MonthDay md = map.get(solarTerm);
      if (md.getMonth() == month && md.getDayOfMonth() == dayOfMonth)
        return solarTerm;
    }
    return null;
  }

  private void decodeData(byte[] data) {
    assert data != null && data.length == DATA_LENGTH;
    this.map = new HashMap<SolarTerm, MonthDay>();

    // For each term, the signed byte at its ordinal is added to the base day; e.g. base month 1
    // day 15 with offset 4 gives month 1 day 19, and a negative offset moves the day earlier.
    for (SolarTerm solarTerm : EnumSet.allOf(SolarTerm.class)) {
      MonthDay md = BASE_MONTH_DAY_MAP.get(solarTerm);

      int month = md.getMonth();
      int dayOfMonth = md.getDayOfMonth();

      byte offset = data[solarTerm.ordinal()];
      dayOfMonth += offset;

      map.put(solarTerm, new MonthDay(month, dayOfMonth));
    }
  }
}
