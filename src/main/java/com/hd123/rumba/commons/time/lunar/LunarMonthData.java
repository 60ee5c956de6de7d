/*
 * Holds each lunar year's month layout and answers questions about month order, month length and
 * day of year for one year. The layouts are loaded once from the LunarMonth.dat resource beside
 * this class into a map keyed by year. The static get, getMinimumYear and getMaximumYear methods
 * share the lazily built map and the year bounds under the class lock, and whichever runs first
 * triggers the load. Each instance keeps only its year and one long, whose bits 0-3 give the leap
 * month index, bits 15 down to 4 the lengths of january through december, and bit 16 the leap
 * month's length; a set length bit means 30 days and a clear one 29.
 */
package com.hd123.rumba.commons.time.lunar;

import com.hd123.rumba.commons.lang.ExceptionUtil;
import com.hd123.rumba.commons.lang.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 农历月份数据
 * 
 * <p>
 * 农历每年的月份长度由数据文件 <code>LunarMonth.dat</code> 决定。文件内容是十六进制字符串，每个数字表示一个农历年的数据。
 * 一行中可以有多个数字，用空白字符分隔。并且可以使用前缀提高可读性，非十六进制字符会被忽略。
 * 数据文件中，第一行为公历起始年份，其余行为数据项。第二行为农历起始年份的数据，第三行为起始年份加一的数据。依次类推。
 * 例如，下面是一段
 * 数据文件：
 * 
 * <pre>
 * ------------------------------------------------------------------
 * 2073
 * O50d06a
 * O565ab6
 * O25b95a
 * O04db05
 * O4ee50b
 * O36d4a5
 * O06da4b
 * O716b59
 * O3af4b7
 * O24b6ab
 * O5696d5
 * O37752b
 * O04976a
 * ------------------------------------------------------------------
 * </pre>
 * 
 * 上面这段文件中的第一，第二，第三...这十三个数字，依次是
 * <code>50d06a,565ab6,25b95a,04db05,4ee50b,36d4a5,06da4b,716b59,3af4b7,24b6ab,5696d5,37752b,04976a</code>
 * ，分别表示 2073-2085 年的闰月和月份长度。
 * 
 */
class LunarMonthData {

  private static final Logger LOGGER = LoggerFactory.getLogger(LunarMonthData.class);

  public static final String DATA_FILE = "LunarMonth.dat"; // 月份数据文件默认名称

  /**
   * 小月天数
   */
  static final int DAYS_OF_SMALL_MONTH = 29;
  /**
   * 大月天数
   */
  static final int DAYS_OF_BIG_MONTH = 30;

  /**
   * Null until the first static call. After a load, even an empty or failed one, the map is kept
   * and the file is not read again.
   */
  private static Map<Integer, LunarMonthData> buffer = null;
  /**
   * Both bounds stay 1969 if the resource is missing. minYear is set once the first line parses,
   * and maxYear only after all lines have been read.
   */
  private static int minYear = 1969;
  private static int maxYear = 1969;

  /**
   * 获取指定年份的农历月份数据
   * 
   * @param year
   *          公历年
   * @return 农历月份数据。
   * @throws UnsupportedOperationException
   *           <code>year</code> 不在定义范围内。
   */
  public static synchronized LunarMonthData get(int year) throws UnsupportedOperationException {
    // Lazy load; because the method is synchronized, concurrent first calls load the file only
    // once.
    if (buffer == null)
      buffer = loadDataFile();

    // Years outside the loaded range, or any year when nothing loaded, throw an exception whose
    // message reports minYear and maxYear.
    if (!buffer.containsKey(year))
      throw new UnsupportedOperationException(MessageFormat.format(R.R.unsupportedLunarYear(),
          minYear, maxYear, year));

    return buffer.get(year);
  }

  /**
   * 获取有内置数据的最小农历年份
   * 
   * @return 最小年份。
   */
  public static synchronized int getMinimumYear() {
    if (buffer == null)
      buffer = loadDataFile();

    return minYear;
  }

  /**
   * 获取有内置数据的最大农历年份
   * 
   * @return 最大年份。
   */
  public static synchronized int getMaximumYear() {
    if (buffer == null)
      buffer = loadDataFile();

    return maxYear;
  }

  private static Map<Integer, LunarMonthData> loadDataFile() {
    Map<Integer, LunarMonthData> result = new HashMap<Integer, LunarMonthData>();
    // Resolved relative to this class's package. A missing resource is logged as a warning and
    // yields an empty map rather than an error.
    InputStream is = LunarMonthData.class.getResourceAsStream(DATA_FILE);
    if (is == null) {
      LOGGER.warn(MessageFormat.format(R.R.notFoundLunarDataFile(), DATA_FILE));
      return result;
    }
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(is));
      try {
        // Years are assigned in file order: the first value gets the start year and each later
        // value the next year, so a dropped or extra value shifts every later year.
        int nextYear = readStartYear(in);
        minYear = nextYear;
        for (String line = in.readLine(); line != null; line = in.readLine()) {
          nextYear = decodeLine(line, result, nextYear);
        }
        // nextYear is one past the last year stored; with a start of 2073 and thirteen values it
        // ends at 2086, giving maxYear 2085.
        maxYear = nextYear - 1;
      } finally {
        in.close();
      }
    } catch (Throwable t) {
      LOGGER.error(MessageFormat.format(R.R.failToLoadLunarData(), DATA_FILE), t);
    }
    return result;
  }

  /**
   * 读入起始年份
   */
  private static int readStartYear(BufferedReader in) throws IOException, Exception {
    assert in != null;

    String line = in.readLine();
    try {
      // Only the first whitespace-separated word counts, so extra text after the year is ignored.
      // A null line (an empty file) or a non-numeric word becomes an Exception carrying the
      // bad-first-line message.
      String[] words = line.split("\\s+", 2);
      return Integer.parseInt(words[0].trim());
    } catch (Throwable t) {
      throw new Exception(R.R.badFirstLine());
    }
  }

  private static int decodeLine(String line, Map<Integer, LunarMonthData> map, int startYear) {
    assert map != null;
    // Blank lines consume no year.
    if (StringUtil.isNullOrBlank(line))
      return startYear;

    int nextYear = startYear;
    String[] words = line.split("\\s+");
    // A line may hold several values, and each accepted value advances the year by one.
    for (String word : words) {
      // 进行字符清洗,范围为(ABCDEF|a-f|0-9)
      word = word.replaceAll("[^A-Fa-f0-9]", "");

      Long data;
      try {
        // Prefixes and separators were stripped above; a word whose parse throws or yields null is
        // skipped without consuming a year.
        data = StringUtil.toLong(word, 16);
      } catch (NumberFormatException e) {
        continue;
      }

      if (data != null) {
        map.put(nextYear, new LunarMonthData(nextYear, data));
        nextYear += 1;
      }
    }
    return nextYear;
  }

  private int year;
  /**
   * Packed month layout for this year, read bit by bit by getLeapMonth, getDaysOfMonth and
   * getDaysOfYear.
   */
  private long data;

  private LunarMonthData(int year, long data) {
    this.year = year;
    this.data = data;
  }

  /**
   * 返回公历年份
   * 
   * @return 公历年份
   */
  public int getYear() {
    return year;
  }

  /**
   * 当前年份是否包含闰月
   * 
   * @return 闰年则返回 <b>true</b>
   */
  public boolean isLeapYear() {
    return getLeapMonth() != null;
  }

  /**
   * 获取本年的闰月
   * 
   * @return 闰年则返回闰月，否则返回 <b>null</b>
   */
  public LunarMonth getLeapMonth() {
    // In the low four bits, values 0 to 11 name a leap month and larger values mean none, since
    // DECEMBER >> 1 is 11. The index maps to an odd ordinal, e.g. 4 gives 4 << 1 | 1 = 9, which is
    // leapMay.
    int leapPart = (int) (data & 0xF);
    if (leapPart > LunarMonth.DECEMBER >> 1)
      return null;
    else
      return LunarMonth.valueOf(leapPart << 1 | 1);
  }

  /**
   * 获取本年的月份列表（已按月份排序）
   * 
   * @return 月份列表
   */
  public List<LunarMonth> getMonths() {
    LunarMonth leapMonth = getLeapMonth();
    if (leapMonth == null) {
      // nonLeapMonths returns a fresh copy, so the add and sort below leave the shared list
      // untouched.
      return LunarMonth.nonLeapMonths();
    } else {
      List<LunarMonth> months = LunarMonth.nonLeapMonths();
      months.add(leapMonth);
      // Sorting by ordinal puts the leap month right after its regular month, e.g. leapApril after
      // april.
      Collections.sort(months);
      return months;
    }
  }

  /**
   * 获取本年的月份数量
   * 
   * @return 本年的月份数量
   */
  public int getMonthsOfYear() {
    // A leap year has the 12 regular months plus one leap month, giving 13.
    return isLeapYear() ? LunarMonth.COUNT_OF_LEAP_MONTHS + 1 : LunarMonth.COUNT_OF_NON_LEAP_MONTHS;
  }

  /**
   * 指定的月份是否存在
   * 
   * @param month
   *          要判断的月份
   * @return 月份存在则返回 <b>true</b>
   */
  public boolean existsMonth(LunarMonth month) {
    if (month == null)
      return false;
    List<LunarMonth> months = getMonths();
    return months.contains(month);
  }

  /**
   * 指定的月份是否存在
   * 
   * @param month
   *          要判断的月份
   * @return 月份存在则返回 <b>true</b>
   */
  public boolean existsMonth(int month) {
    LunarMonth lunarMonth;
    try {
      // Out-of-range ints throw ArrayIndexOutOfBoundsException, a subtype of the caught exception,
      // and are reported as absent.
      lunarMonth = LunarMonth.valueOf(month);
    } catch (IndexOutOfBoundsException e) {
      return false;
    }
    List<LunarMonth> months = getMonths();
    return months.contains(lunarMonth);
  }

  /**
   * 返回本年最后一个月份
   * 
   * @return 本年最后一个月份。如果闰月为闰十二月则返回 {@link LunarMonth#leapDecember}，否则返回
   *         {@link LunarMonth#december}
   */
  public LunarMonth getLastMonth() {
    LunarMonth leapMonth = getLeapMonth();
    // equals is called on the constant, so a null leap month simply falls through to december.
    if (LunarMonth.leapDecember.equals(leapMonth))
      return LunarMonth.leapDecember;

    return LunarMonth.december;
  }

  /**
   * 返回指定月份的下一个月份
   * 
   * @param month
   *          指定月份
   * @return 下一个月份
   * @throws IllegalArgumentException
   *           <code>month</code> 为 <b>null</b>，或该月份在本年不存在。
   * @throws IndexOutOfBoundsException
   *           <code>month</code> 是本年的最后一个月份。
   */
  public LunarMonth nextMonth(LunarMonth month) throws IllegalArgumentException,
      IndexOutOfBoundsException {
    if (month == null)
      throw ExceptionUtil.nullArgument("month");

    List<LunarMonth> months = getMonths();
    // Uses the position in this year's sorted list, so the month after april is leapApril when
    // that leap month exists and may otherwise.
    int index = months.indexOf(month);
    if (index < 0)
      throw new IllegalArgumentException(MessageFormat.format(R.R.notExistMonthInYear(), year,
          month));

    // The year's last month has no successor here; crossing into the next year is left to the
    // caller.
    if (index == months.size() - 1)
      throw new IndexOutOfBoundsException(MessageFormat.format(R.R.alreadyLastMonth(), month));

    return months.get(index + 1);
  }

  /**
   * 返回指定月份的下一个月份
   * 
   * @param month
   *          指定月份
   * @return 下一个月份
   * @throws IllegalArgumentException
   *           该月份在本年不存在。
   * @throws IndexOutOfBoundsException
   *           <code>month</code> 是最后一个月份，或不是有效的月份值。
   * @see #nextMonth(LunarMonth)
   */
  public int nextMonth(int month) throws IllegalArgumentException, IndexOutOfBoundsException {
    // An invalid int throws ArrayIndexOutOfBoundsException from valueOf before any lookup is made.
    LunarMonth m = LunarMonth.valueOf(month);
    return nextMonth(m).value();
  }

  /**
   * 返回前一个月份
   * 
   * @param month
   *          指定月份
   * @return 前一个月份
   * @throws IllegalArgumentException
   *           <code>month</code> 为 <b>null</b>，或该月份在本年不存在。
   * @throws IndexOutOfBoundsException
   *           <code>month</code> 是第一个月份。
   */
  public LunarMonth previousMonth(LunarMonth month) throws IllegalArgumentException,
      IndexOutOfBoundsException {
    if (month == null)
      throw new IllegalArgumentException(MessageFormat.format(R.R.invalidMonth(), month));

    List<LunarMonth> months = getMonths();
    int index = months.indexOf(month);
    if (index < 0)
      throw new IllegalArgumentException(MessageFormat.format(R.R.notExistMonthInYear(), year,
          month));

    // The first month, january, has no predecessor within this year.
    if (index == 0)
      throw new IndexOutOfBoundsException(MessageFormat.format(R.R.alreadyFirstMonth(), month));

    return months.get(index - 1);
  }

  /**
   * 返回前一个月份
   * 
   * @param month
   *          指定月份
   * @return 前一个月份
   * @throws IllegalArgumentException
   *           该月份在本年不存在。
   * @throws ArrayIndexOutOfBoundsException
   *           <code>month</code> 不是有效的月份值。
   */
  public int previousMonth(int month) throws IllegalArgumentException,
      ArrayIndexOutOfBoundsException {
    LunarMonth m = LunarMonth.valueOf(month);
    return previousMonth(m).value();
  }

  /**
   * 返回指定月份的天数
   * 
   * @param month
   *          指定月份，可以传入 <code>null</code> 。
   * @return 天数。如果指定月份不存在，则返回 <code>0</code>
   */
  public int getDaysOfMonth(LunarMonth month) {
    if (month == null)
      return 0;

    return getDaysOfMonth(month.value());
  }

  /**
   * 返回指定月份的天数
   * 
   * @param month
   *          指定月份
   * @return 天数。如果指定月份不存在，则返回 <code>0</code>
   */
  public int getDaysOfMonth(int month) {
    // Ints outside 0..23 report 0 days rather than throwing.
    if (month < LunarMonth.JANUARY || month > LunarMonth.LEAP_DECEMBER)
      return 0;

    // Odd values are leap months; such a month has days only if it is this year's leap month, and
    // its length comes from bit 16.
    boolean leap = (month & 0x01) != 0;
    if (leap) {
      LunarMonth leapMonth = getLeapMonth();
      if (leapMonth == null || leapMonth.value() != month)
        return 0;

      if ((data & 0x10000L) == 0L)
        return DAYS_OF_SMALL_MONTH;

      return DAYS_OF_BIG_MONTH;
    } else {
      // The regular month index 0..11 selects a bit from 15 down to 4. Because >> binds tighter
      // than &, the mask is 0x8000 >> index; e.g. may is 8, its index is 4, and the mask is 0x800.
      int indexOfMonth = month >> 1;
      if ((data & 0x8000 >> indexOfMonth) == 0L)
        return DAYS_OF_SMALL_MONTH;
      else
        return DAYS_OF_BIG_MONTH;
    }
  }

  /**
   * 返回本年总天数
   * 
   * @return 总天数
   */
  public int getDaysOfYear() {
    int days = 0;
    // Sums the twelve regular months from bits 15 down to 4.
    for (int indexOfMonth = 0; indexOfMonth < LunarMonth.COUNT_OF_NON_LEAP_MONTHS; indexOfMonth++) {
      if ((data & 0x8000 >> indexOfMonth) == 0L)
        days += DAYS_OF_SMALL_MONTH;
      else
        days += DAYS_OF_BIG_MONTH;
    }

    // A low nibble other than 15 adds a leap month, whose length comes from bit 16. E.g. eight big
    // and four small regular months plus a small leap month give 8*30 + 4*29 + 29 = 385 days.
    if ((data & 0xF) != 15) { // 有闰月
      if ((data & 0x10000L) == 0L)
        days += DAYS_OF_SMALL_MONTH;
      else
        days += DAYS_OF_BIG_MONTH;
    }

    return days;
  }

  /**
   * 获取指定日期在本年中的排序顺序
   * 
   * @param month
   *          指定月份
   * @param dayOfMonth
   *          指定月份中的顺序
   * @return 指定日期在本年中的排序顺序
   * @throws IllegalArgumentException
   *           指定的 <code>month</code> 在本年不存在
   */
  public int getDayOfYear(LunarMonth month, int dayOfMonth) throws IllegalArgumentException {
    if (month == null)
      throw new IllegalArgumentException(MessageFormat.format(R.R.invalidMonth(), month));

    List<LunarMonth> months = getMonths();
    if (!months.contains(month))
      throw new IllegalArgumentException(MessageFormat.format(R.R.notExistMonthInYear(), year,
          month));

    // Adds the days of all earlier months in this year's order, including any leap month, plus
    // dayOfMonth, which is not checked against the month's length. E.g. in a year without a leap
    // month, a 30-day january and a 29-day february make march 5 day 30 + 29 + 5 = 64.
    int dayOfYear = 0;
    int indexOfMonth = months.indexOf(month);
    for (int i = 0; i < indexOfMonth; i++) {
      LunarMonth m = months.get(i);
      dayOfYear += getDaysOfMonth(m);
    }
    dayOfYear += dayOfMonth;
    return dayOfYear;
  }

  /**
   * 获取指定日期在本年中的排序顺序
   * 
   * @param month
   *          指定月份，值应与 {@link LunarMonth} 中定义的顺序一致。
   * @param dayOfMonth
   *          指定月份中的顺序
   * @return 指定日期在本年中的排序顺序
   * @throws IllegalArgumentException
   *           指定的 <code>month</code> 在本年不存在
   */
  public int getDayOfYear(int month, int dayOfMonth) throws IllegalArgumentException {
    try {
      LunarMonth m = LunarMonth.valueOf(month);
      return getDayOfYear(m, dayOfMonth);
    } catch (IndexOutOfBoundsException e) {
      throw new IllegalArgumentException(MessageFormat.format(R.R.invalidMonth(), month));
    }
  }
}
