/*
 * Holds a moment as lunar-calendar fields (year, month code, day of month, hour, minute, second,
 * millisecond) plus a time zone, and converts it to and from java.util.Date. To read a Date, the
 * code resets the fields to a fixed base date and pushes the Date's millisecond count, shifted by
 * the zone's raw offset, through a chain of add methods that carry from milliseconds up through
 * days, months and years using the per-year month tables of LunarMonthData. To produce a Date, it
 * counts whole days between the fields and that base date and scales them to milliseconds. The
 * generic get, set, add, getMaximum and getMinimum methods dispatch on the Field enum to these
 * helpers, and the methods ending in 2 wrap the int results in the matching enum type. Solar-term
 * fields work through the Gregorian day in the calendar's zone and SolarTermData.
 */
package com.hd123.rumba.commons.time.lunar;

import com.hd123.rumba.commons.lang.ExceptionUtil;
import com.hd123.rumba.commons.lang.ResourceBundleUtil;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * 农历时间
 * 
 */
public class LunarCalendar implements Serializable, Cloneable, Comparable<LunarCalendar> {
  private static final long serialVersionUID = -885614695412940587L;

  /**
   * 农历字段
   * 
   */
  public enum Field {
    /** 年份 */
    year,
    /** 干支，返回{@link StemBranch}。 */
    stemBranch,
    /** 属相，返回{@link Animal}。 */
    animal,
    /** 返回{@link LunarMonth}。 */
    month,
    /** 月份中的天。 */
    dayOfMonth,
    /** 年份中的天。 */
    dayOfYear,
    /** 节气，返回{@link SolarTerm}。 */
    solarTerm,
    /** 上午下午，返回{@link Ampm}。 */
    ampm,
    /** 小时。返回值范围[0,11]。 */
    hour,
    /** 小时，返回值范围[0,23]。 */
    hourOfDay,
    /** 分钟。 */
    minute,
    /** 秒。 */
    second,
    /** 毫秒。 */
    millisecond;

    /**
     * Looks up the display name in the RField bundle next to LunarCalendar, keyed by the
     * constant's name, so every constant needs a key there or ResourceBundle.getString throws
     * MissingResourceException.
     */
    @Override
    public String toString() {
      ResourceBundle res = ResourceBundleUtil.getBundle(LunarCalendar.class,
          RESOURCES_BASE_NAME);
      return res.getString(name());
    }

    private static final String RESOURCES_BASE_NAME = "RField";
  }

  /**
   * The unit factors are long, so the carrying add methods and the day-to-millisecond conversions
   * multiply and divide in long arithmetic rather than int.
   */
  private static final long MILLISECONDS_PER_SECOND = 1000l;
  private static final long SECONDS_PER_MINUTE = 60l;
  private static final long MINUTES_PER_HOUR = 60l;
  private static final long HOURS_PER_DAY = 24l;
  /**
   * Together with the next two constants this is the base date: valueOf sets the fields to this
   * lunar date at 00:00 and then adds the Date's milliseconds plus the raw offset, so Date 0 in a
   * zone with offset zero lands exactly on it, and getTime measures days from it.
   */
  private static final int YEAR_OF_BASE_DATE = 1969;
  private static final int MONTH_OF_BASE_DATE = LunarMonth.NOVEMBER;
  private static final int DAY_OF_MONTH_OF_BASE_DATE = 24;
  /**
   * Year for which getStemBranch reports 0; other years count from it modulo
   * StemBranch.COUNT_OF_ALL.
   */
  private static final int BASE_YEAR_OF_STEM_BRANCH = 1984;

  /**
   * The add chain keeps these normalized: hourOfDay 0..23, minute and second 0..59, millisecond
   * 0..999, with any overflow carried into the next larger unit.
   */
  private int year;
  /**
   * Month is an int code from the LunarMonth constants, leap months included; setMonth bounds it
   * to JANUARY..LEAP_DECEMBER and checks that the year's table has it.
   */
  private int month;
  private int dayOfMonth;
  private int hourOfDay;
  private int minute;
  private int second;
  private int millisecond;

  /**
   * Only the raw offset of this zone is used when converting between fields and Date, so daylight
   * saving is not applied; the zone takes part in equals and hashCode but not in compareTo.
   */
  private TimeZone zone;

  /**
   * The field constructors start here and then overwrite every field through set, so the current
   * time only serves as a starting point that setYear clamps against.
   */
  public LunarCalendar() {
    this(new Date(), TimeZone.getDefault());
  }

  /**
   * 构造一个指定时间的LunarCalendar实例。时区为系统的默认时区。
   * 
   * @param time
   *          农历时间
   * @throws IllegalArgumentException
   *           如果农历日期具有不兼容性。
   * @throws UnsupportedOperationException
   *           年或月超出范围。
   */
  public LunarCalendar(Date time) throws IllegalArgumentException,
      UnsupportedOperationException {
    this(time, TimeZone.getDefault());
  }

  /**
   * 构造一个LunarCalendar，包含指定的年、月和日期，时间00:00.000。时区使用系统的默认时区。
   * 
   * @param year
   *          给定的农历年。
   * @param month
   *          给定的农历月。
   * @param dayOfMonth
   *          给定的农历月中的天。
   * @throws IllegalArgumentException
   *           如果农历日期具有不兼容性。
   * @throws UnsupportedOperationException
   *           年或月超出范围。
   */
  public LunarCalendar(int year, LunarMonth month, int dayOfMonth)
      throws IllegalArgumentException, UnsupportedOperationException {
    this();
    set(year, month, dayOfMonth, 0, 0, 0);
  }

  /**
   * 构造一个LunarCalendar，包含指定的年、月和日期，时间00:00.000。时区使用系统的默认时区。
   * 
   * @param year
   *          给定的农历年。
   * @param month
   *          给定的农历月。
   * @param dayOfMonth
   *          给定的农历月中的天。
   * @throws IllegalArgumentException
   *           如果农历日期具有不兼容性。
   * @throws UnsupportedOperationException
   *           年或月超出范围。
   */
  public LunarCalendar(int year, int month, int dayOfMonth)
      throws IllegalArgumentException, UnsupportedOperationException {
    // The delegated set writes year, month, day, hour, minute and second in that order and zeroes
    // the milliseconds; the day is applied as addDays(day - current day), so a day past the
    // month's length, e.g. 31 in a 30-day month, rolls over to day 1 of the next month instead of
    // failing.
    this();
    set(year, month, dayOfMonth, 0, 0, 0);
  }

  /**
   * 构造一个LunarCalendar，包含指定的年、月、日期、小时和分钟，时间ss.000。时区使用系统的默认时区。
   * 
   * @param year
   *          给定的农历年。
   * @param month
   *          给定的农历月。
   * @param dayOfMonth
   *          给定的农历月中的天。
   * @param hourOfDay
   *          给定的时间中的小时。
   * @param minute
   *          给定的时间中的分钟。
   * @throws IllegalArgumentException
   *           如果农历日期具有不兼容性。
   * @throws UnsupportedOperationException
   *           年或月超出范围。
   */
  public LunarCalendar(int year, LunarMonth month, int dayOfMonth, int hourOfDay,
      int minute) throws IllegalArgumentException, UnsupportedOperationException {
    // Seconds and milliseconds end at zero because the delegated set passes 0 for the second and
    // always resets milliseconds.
    this();
    set(year, month, dayOfMonth, hourOfDay, minute, 0);
  }

  /**
   * 构造一个LunarCalendar，包含指定的年、月、日期、小时和分钟，时间ss.000。时区使用系统的默认时区。
   * 
   * @param year
   *          给定的农历年。
   * @param month
   *          给定的农历月。
   * @param dayOfMonth
   *          给定的农历月中的天。
   * @param hourOfDay
   *          给定的时间中的小时。
   * @param minute
   *          给定的时间中的分钟。
   * @throws IllegalArgumentException
   *           如果农历日期具有不兼容性。
   * @throws UnsupportedOperationException
   *           年或月超出范围。
   */
  public LunarCalendar(int year, int month, int dayOfMonth, int hourOfDay, int minute)
      throws IllegalArgumentException, UnsupportedOperationException {
    this();
    set(year, month, dayOfMonth, hourOfDay, minute, 0);
  }

  /**
   * 构造一个LunarCalendar，包含指定的年、月、日期、小时、分钟和秒，时间`.000。时区使用系统的默认时区。
   * 
   * @param year
   *          给定的农历年。
   * @param month
   *          给定的农历月。
   * @param dayOfMonth
   *          给定的农历月中的天。
   * @param hourOfDay
   *          给定的时间中的小时。
   * @param minute
   *          给定的时间中的分钟。
   * @param second
   *          给定的时间中的秒。
   * @throws IllegalArgumentException
   *           如果农历日期具有不兼容性。
   * @throws UnsupportedOperationException
   *           年或月超出范围。
   */
  public LunarCalendar(int year, LunarMonth month, int dayOfMonth, int hourOfDay,
      int minute, int second) throws IllegalArgumentException,
      UnsupportedOperationException {
    this();
    set(year, month, dayOfMonth, hourOfDay, minute, second);
  }

  /**
   * 构造一个LunarCalendar，包含指定的年、月、日期、小时、分钟和秒，时间`.000。时区使用系统的默认时区。
   * 
   * @param year
   *          给定的农历年。
   * @param month
   *          给定的农历月。
   * @param dayOfMonth
   *          给定的农历月中的天。
   * @param hourOfDay
   *          给定的时间中的小时。
   * @param minute
   *          给定的时间中的分钟。
   * @param second
   *          给定的时间中的秒。
   * @throws IllegalArgumentException
   *           如果农历日期具有不兼容性。
   * @throws UnsupportedOperationException
   *           年或月超出范围。
   */
  public LunarCalendar(int year, int month, int dayOfMonth, int hourOfDay,
      int minute, int second) throws IllegalArgumentException,
      UnsupportedOperationException {
    this();
    set(year, month, dayOfMonth, hourOfDay, minute, second);
  }

  /**
   * 构造一个LunarCalendar实例。默认时间为当前的时间，时区为指定的时区。
   * 
   * @param zone
   *          指定的时区。
   * @throws IllegalArgumentException
   *           time zone为null。
   */
  public LunarCalendar(TimeZone zone) throws IllegalArgumentException {
    this(new Date(), zone);
  }

  /**
   * 构造一个指定时区的LunarCalendar实例。
   * 
   * @param date
   *          农历时间
   * @param zone
   *          指定的时区
   * @throws IllegalArgumentException
   *           参数为null。
   * @throws UnsupportedOperationException
   *           年或月超出范围。
   */
  public LunarCalendar(Date date, TimeZone zone) throws IllegalArgumentException,
      UnsupportedOperationException {
    // Both checks come before any field is touched, so a null argument leaves no half-built state.
    if (date == null) {
      throw ExceptionUtil.nullArgument("date");
    }
    if (zone == null) {
      throw ExceptionUtil.nullArgument("zone");
    }

    // The zone has to be stored before valueOf runs, because valueOf reads its raw offset.
    this.zone = zone;
    valueOf(date);
  }

  /**
   * 判断LunarCalendar所在的农历年是否是闰年。
   * 
   * @return true=LunarCalendar所在的农历年是闰年，否则返回false。
   */
  public boolean isLeapYear() {
    // Leap-year status comes only from the current year's month table; the current month plays no
    // part.
    return LunarMonthData.get(year).isLeapYear();
  }

  /**
   * 判断LunarCalendar的农历月是否是闰月一到闰月十二。
   * 
   * @return true=LunarCalendar的农历月是闰月，否则返回false。
   */
  public boolean isLeapMonth() {
    // A month code outside the range LunarMonth knows makes valueOf throw
    // IndexOutOfBoundsException; the assert turns that into an AssertionError when assertions are
    // enabled, and otherwise the same exception is rethrown.
    try {
      return LunarMonth.valueOf(month).isLeap();
    } catch (IndexOutOfBoundsException e) {
      assert false;
      throw e;
    }
  }

  /**
   * 判断LunarCalendar的农历月是否是大月,包含30天。
   * 
   * @return true=LunarCalendar的农历月是大月。否则返回false。
   */
  public boolean isBigMonth() {
    // A month counts as big or small only by its day count in the year's table, so if a length
    // matches neither constant, both this method and isSmallMonth return false.
    return LunarMonthData.get(year).getDaysOfMonth(month) == LunarMonthData.DAYS_OF_BIG_MONTH;
  }

  /**
   * 判断LunarCalendar的农历月是否是小月,包含29天。
   * 
   * @return true=LunarCalendar的农历月是小月。否则返回false。
   */
  public boolean isSmallMonth() {
    return LunarMonthData.get(year).getDaysOfMonth(month) == LunarMonthData.DAYS_OF_SMALL_MONTH;
  }

  /**
   * 返回指定的字段的值。
   * 
   * @param field
   *          指定的字段。
   * @return 指定的字段的值。
   * @throws IllegalArgumentException
   *           如果字段不支持或为null。
   */
  public int get(Field field) throws IllegalArgumentException {
    if (field == null) {
      throw ExceptionUtil.nullArgument("field");
    }
    // Fields stored directly are returned as they are; stemBranch, animal, dayOfYear and solarTerm
    // are worked out on every call.
    if (Field.year.equals(field)) {
      return year;
    } else if (Field.stemBranch.equals(field)) {
      return getStemBranch();
    } else if (Field.animal.equals(field)) {
      return getAnimal();
    } else if (Field.month.equals(field)) {
      return month;
    } else if (Field.dayOfMonth.equals(field)) {
      return dayOfMonth;
    } else if (Field.dayOfYear.equals(field)) {
      return getDayOfYear();
    } else if (Field.solarTerm.equals(field)) {
      // This value is an ordinal of SolarTerm, or -1 when the Gregorian day has no solar term.
      return getSolarTerm();
    } else if (Field.hourOfDay.equals(field)) {
      return hourOfDay;
    } else if (Field.ampm.equals(field)) {
      // ampm is 0 for hours 0..11 and 1 for 12..23, while hour is the 12-hour value; e.g.
      // hourOfDay 15 gives ampm 1 and hour 3.
      return hourOfDay / 12;
    } else if (Field.hour.equals(field)) {
      return hourOfDay % 12;
    } else if (Field.minute.equals(field)) {
      return minute;
    } else if (Field.second.equals(field)) {
      return second;
    } else if (Field.millisecond.equals(field)) {
      return millisecond;
    } else {
      // Every Field constant has a branch above, so this is reached only if a constant is added
      // without one.
      throw new IllegalArgumentException(MessageFormat.format(R.R.invalidField(), field));
    }
  }

  /**
   * 返回指定的字段的值。
   * 
   * @param field
   *          指定的字段。
   * @return 指定的字段的值。
   * @throws IllegalArgumentException
   *           如果字段不支持或为null。
   */
  public Object get2(Field field) throws IllegalArgumentException {
    // Uses the same dispatch as get, then toFieldObject wraps the enum-typed fields; a solar term
    // of -1 comes back as null.
    return toFieldObject(get(field), field);
  }

  /**
   * Upper bound of the field: month, dayOfMonth, dayOfYear and solarTerm depend on the current
   * year and month, while the rest are fixed bounds.
   */
  public int getMaximum(Field field) throws IllegalArgumentException {
    if (field == null) {
      throw ExceptionUtil.nullArgument("field");
    }
    if (Field.year.equals(field)) {
      return LunarMonthData.getMaximumYear();
    } else if (Field.stemBranch.equals(field)) {
      return StemBranch.MAXIMUM_VALUE;
    } else if (Field.animal.equals(field)) {
      return Animal.pig.value();
    } else if (Field.month.equals(field)) {
      // The largest month is the last entry of the year's month list, which may be a leap month's
      // code.
      LunarMonthData monthData = LunarMonthData.get(year);
      return monthData.getLastMonth().value();
    } else if (Field.dayOfMonth.equals(field)) {
      LunarMonthData monthData = LunarMonthData.get(year);
      return monthData.getDaysOfMonth(month);
    } else if (Field.dayOfYear.equals(field)) {
      LunarMonthData monthData = LunarMonthData.get(year);
      return monthData.getDaysOfYear();
    } else if (Field.solarTerm.equals(field)) {
      // A helper calendar in the default zone is moved to the last day of the current lunar year;
      // the Gregorian date of that day goes to SolarTermData.ceil, and the term of the resulting
      // Calendar is reported.
      LunarCalendar lc = new LunarCalendar();
      lc.set(Field.year, year);
      LunarMonthData monthData = LunarMonthData.get(year);
      lc.set(Field.dayOfYear, monthData.getDaysOfYear());
      Date date = lc.getTime();
      Calendar calendar = SolarTermData.ceil(DateUtils.toCalendar(date));
      SolarTerm solarTerm = SolarTermData.getSolarTerm(calendar);
      return solarTerm.value();
    } else if (Field.hourOfDay.equals(field)) {
      return 23;
    } else if (Field.ampm.equals(field)) {
      return Ampm.pm.value();
    } else if (Field.hour.equals(field)) {
      return 11;
    } else if (Field.minute.equals(field)) {
      return 59;
    } else if (Field.second.equals(field)) {
      return 59;
    } else if (Field.millisecond.equals(field)) {
      return 999;
    } else {
      throw new IllegalArgumentException(MessageFormat.format(R.R.invalidField(), field));
    }
  }
  
  /**
   * 返回指定的字段的最大值。
   * 
   * @param field
   *          指定的字段。
   * @return 指定的字段的最大值。
   * @throws IllegalArgumentException
   *           如果字段不支持或为null。
   */
  public Object getMaximum2(Field field) throws IllegalArgumentException{
    // Wraps the int bound the same way as get2.
    return toFieldObject(getMaximum(field), field);
  }

  /**
   * Lower bound of the field; only solarTerm depends on the current year.
   */
  public int getMinimum(Field field) throws IllegalArgumentException {
    if (field == null) {
      throw ExceptionUtil.nullArgument("field");
    }
    if (Field.year.equals(field)) {
      return LunarMonthData.getMinimumYear();
    } else if (Field.stemBranch.equals(field)) {
      return StemBranch.MINIMUM_VALUE;
    } else if (Field.animal.equals(field)) {
      return Animal.mouse.value();
    } else if (Field.month.equals(field)) {
      return LunarMonth.JANUARY;
    } else if (Field.dayOfMonth.equals(field)) {
      return 1;
    } else if (Field.dayOfYear.equals(field)) {
      return 1;
    } else if (Field.solarTerm.equals(field)) {
      // The first day of the current lunar year at 00:00 in the default zone goes to
      // SolarTermData.floor, and the term of the resulting Calendar is reported.
      Date date = new LunarCalendar(year, LunarMonth.january, 1).getTime();
      Calendar calendar = SolarTermData.floor(DateUtils.toCalendar(date));
      SolarTerm solarTerm = SolarTermData.getSolarTerm(calendar);
      return solarTerm.value();
    } else if (Field.hourOfDay.equals(field)) {
      return 0;
    } else if (Field.ampm.equals(field)) {
      return Ampm.am.value();
    } else if (Field.hour.equals(field)) {
      return 0;
    } else if (Field.minute.equals(field)) {
      return 0;
    } else if (Field.second.equals(field)) {
      return 0;
    } else if (Field.millisecond.equals(field)) {
      return 0;
    } else {
      throw new IllegalArgumentException(MessageFormat.format(R.R.invalidField(), field));
    }
  }

  /**
   * 返回指定的字段的最小值。
   * 
   * @param field
   *          指定的字段。
   * @return 指定的字段的最小值。
   * @throws IllegalArgumentException
   *           如果字段不支持或为null。
   */
  public Object getMinimum2(Field field) throws IllegalArgumentException{
    return toFieldObject(getMinimum(field), field);
  }

  /**
   * 设置指定的字段的值。
   * 
   * @param field
   *          指定的字段。
   * @param value
   *          指定的字段的值。
   * @throws IllegalArgumentException
   *           参数为null或者超出范围。
   * @throws UnsupportedOperationException
   *           不支持的字段。
   */
  public void set(Field field, int value) throws IllegalArgumentException,
      UnsupportedOperationException {
    if (field == null) {
      throw ExceptionUtil.nullArgument("field");
    }
    // year, stemBranch, animal, month, dayOfYear, solarTerm, ampm and hour go through dedicated
    // setters; the other time fields are applied as a signed difference through the add chain, so
    // out-of-range values carry over, e.g. minute 75 at 10:20 adds 55 minutes and gives 11:15.
    if (Field.year.equals(field)) {
      setYear(value);
    } else if (Field.stemBranch.equals(field)) {
      setStemBranch(value);
    } else if (Field.animal.equals(field)) {
      setAnimal(value);
    } else if (Field.month.equals(field)) {
      setMonth(value);
    } else if (Field.dayOfMonth.equals(field)) {
      // Applied as a day difference, so a value below 1 or above the month's length moves into a
      // neighbouring month, or further.
      addDays(value - dayOfMonth);
    } else if (Field.dayOfYear.equals(field)) {
      setDayOfYear(value);
    } else if (Field.solarTerm.equals(field)) {
      setSolarTerm(value);
    } else if (Field.hourOfDay.equals(field)) {
      addHours(value - hourOfDay);
    } else if (Field.ampm.equals(field)) {
      setAmpm(value);
    } else if (Field.hour.equals(field)) {
      setHour(value);
    } else if (Field.minute.equals(field)) {
      addMinutes(value - minute);
    } else if (Field.second.equals(field)) {
      addSeconds(value - second);
    } else if (Field.millisecond.equals(field)) {
      addMilliseconds(value - millisecond);
    } else {
      // Every Field constant has a branch above, so this is reached only if a constant is added
      // without one.
      throw new UnsupportedOperationException(MessageFormat.format(
          R.R.invalidField(), field));
    }
  }

  /**
   * 设置指定的字段的值。
   * 
   * @param field
   *          指定的字段。
   * @param value
   *          指定的字段的值，value可能的类型为{@link StemBranch},
   *          {@link Animal}、{@link LunarMonth}、{@link SolarTerm}、{@link Ampm}和{@link Integer}。
   * @throws IllegalArgumentException
   *           参数为null或者超出范围。
   * @throws UnsupportedOperationException
   *           不支持的字段。
   * @throws UnsupportedOperationException
   *           年或月超出范围。
   */
  public void set(Field field, Object value) throws IllegalArgumentException,
      UnsupportedOperationException {
    // An Integer is accepted for any field; an enum value is accepted only for its own field and
    // turned into an int through value(); anything else throws. With a null field, an Integer is
    // rejected by set(Field, int), and any other value falls to the last branch.
    if (value == null) {
      throw ExceptionUtil.nullArgument("value");
    }
    int intValue;
    if (value instanceof Integer) {
      intValue = ((Integer) value).intValue();
    } else if (Field.stemBranch.equals(field)) {
      if (!(value instanceof StemBranch)) {
        throw new IllegalArgumentException(MessageFormat.format(
            R.R.invalidStemBranch(), value.getClass()));
      }
      intValue = ((StemBranch) value).value();
    } else if (Field.animal.equals(field)) {
      if (!(value instanceof Animal)) {
        throw new IllegalArgumentException(MessageFormat.format(
            R.R.invalidAnimal(), value.getClass()));
      }
      intValue = ((Animal) value).value();
    } else if (Field.month.equals(field)) {
      if (!(value instanceof LunarMonth)) {
        throw new IllegalArgumentException(MessageFormat.format(
            R.R.invalidMonth(), value.getClass()));
      }
      intValue = ((LunarMonth) value).value();
    } else if (Field.solarTerm.equals(field)) {
      if (!(value instanceof SolarTerm)) {
        throw new IllegalArgumentException(MessageFormat.format(
            R.R.invalidSolarTerm(), value.getClass()));
      }
      intValue = ((SolarTerm) value).value();
    } else if (Field.ampm.equals(field)) {
      if (!(value instanceof Ampm)) {
        throw new IllegalArgumentException(MessageFormat.format(
            R.R.invalidAmpm(), value.getClass()));
      }
      intValue = ((Ampm) value).value();
    } else {
      throw new IllegalArgumentException(MessageFormat.format(
          R.R.invalidSetValue(), value.getClass()));
    }
    set(field, intValue);
  }

  /**
   * 设置时间[年,月,日]。其他字段被设置为0。
   * 
   * @param year
   *          年。
   * @param month
   *          月。
   * @param dayOfMonth
   *          月中的天。
   * @throws IllegalArgumentException
   *           参数为null。
   * @throws UnsupportedOperationException
   *           年或月超出范围。
   */
  public void set(int year, LunarMonth month, int dayOfMonth)
      throws IllegalArgumentException, UnsupportedOperationException {
    set(year, month, dayOfMonth, 0, 0, 0);
  }

  /**
   * 设置时间[年,月,日]。其他字段被设置为0。
   * 
   * @param year
   *          年。
   * @param month
   *          月。
   * @param dayOfMonth
   *          月中的天。
   * @throws UnsupportedOperationException
   *           年或月超出范围。
   */
  public void set(int year, int month, int dayOfMonth)
      throws IllegalArgumentException, UnsupportedOperationException {
    set(year, month, dayOfMonth, 0, 0, 0);
  }

  /**
   * 设置时间数据[年,月,日,时,分]。其他字段被设置为0。
   * 
   * @param year
   *          年。
   * @param month
   *          月。
   * @param dayOfMonth
   *          月中的天。
   * @param hourOfDay
   *          天中的小时。
   * @param minute
   *          小时中的分钟。
   * @throws IllegalArgumentException
   *           参数为null。
   * @throws UnsupportedOperationException
   *           年或月超出范围。
   */
  public void set(int year, LunarMonth month, int dayOfMonth, int hourOfDay,
      int minute) throws IllegalArgumentException, UnsupportedOperationException {
    set(year, month, dayOfMonth, hourOfDay, minute, 0);
  }

  /**
   * 设置时间数据[年,月,日,时,分]。其他字段被设置为0。
   * 
   * @param year
   *          年。
   * @param month
   *          月。
   * @param dayOfMonth
   *          月中的天。
   * @param hourOfDay
   *          天中的小时。
   * @param minute
   *          小时中的分钟。
   * @throws UnsupportedOperationException
   *           年或月超出范围。
   */
  public void set(int year, int month, int dayOfMonth, int hourOfDay, int minute)
      throws IllegalArgumentException, UnsupportedOperationException {
    set(year, month, dayOfMonth, hourOfDay, minute, 0);
  }

  /**
   * 设置时间数据[年,月,日,时,分,秒]。其他字段被设置为0。
   * 
   * @param year
   *          年。
   * @param month
   *          月。
   * @param dayOfMonth
   *          月中的天。
   * @param hourOfDay
   *          天中的小时。
   * @param minute
   *          小时中的分钟。
   * @param second
   *          分钟中的秒。
   * @throws IllegalArgumentException
   *           参数为null。
   * @throws UnsupportedOperationException
   *           年或月超出范围。
   */
  public void set(int year, LunarMonth month, int dayOfMonth, int hourOfDay,
      int minute, int second) throws IllegalArgumentException,
      UnsupportedOperationException {
    // A null month is rejected here, before month.value() below could throw NullPointerException.
    if (month == null) {
      throw new IllegalArgumentException(MessageFormat.format(R.R.invalidMonth(),
          month));
    }

    set(year, month.value(), dayOfMonth, hourOfDay, minute, second);
  }

  /**
   * 设置时间数据[年,月,日,时,分,秒]。其他字段被设置为0。
   * 
   * @param year
   *          年。
   * @param month
   *          月。
   * @param dayOfMonth
   *          月中的天。
   * @param hourOfDay
   *          天中的小时。
   * @param minute
   *          小时中的分钟。
   * @param second
   *          分钟中的秒。
   * @throws UnsupportedOperationException
   *           年或月超出范围。
   */
  public void set(int year, int month, int dayOfMonth, int hourOfDay, int minute,
      int second) throws IllegalArgumentException, UnsupportedOperationException {
    set(Field.year, year);
    set(Field.month, month);
    set(Field.dayOfMonth, dayOfMonth);
    set(Field.hourOfDay, hourOfDay);
    set(Field.minute, minute);
    set(Field.second, second);
    set(Field.millisecond, 0);
  }

  /**
   * 获取日期对象。
   * 
   * @return Date 日期。
   */
  public Date getTime() {
    // The base moment itself gives Date 0; every other moment is measured in whole days from the
    // base date and then scaled down to milliseconds.
    long time = 0;
    // Which side of the base the fields lie on selects the counting method, since the two differ
    // in how partial years are summed.
    int cp = compareToBase();
    if (cp > 0) {
      /*
       * 以农历1969年11月24日为起点计算时间。
       */
      time = getPositiveTime();
    } else if (cp < 0) {
      /*
       * 以农历1969年11月24日为起点计算时间。
       */
      time = getNegativeTime();
    }
    return new Date(time);
  }

  /**
   * 设置时间。
   * 
   * @param time
   *          时间。
   * @exception UnsupportedOperationException
   *              超出范围。
   */
  public void setTime(Date time) throws UnsupportedOperationException {
    if (time == null) {
      throw ExceptionUtil.nullArgument("time");
    }

    // valueOf rebuilds every field from the base date, so the old field values play no part in the
    // result.
    valueOf(time);
  }

  /**
   * 返回时区。
   * 
   * @return 返回当前时区。
   */
  public TimeZone getTimeZone() {
    return zone;
  }

  /**
   * 设置时区。
   * 
   * @param zone
   *          时区。
   * @throws IllegalArgumentException
   *           参数为null。
   */
  public void setTimeZone(TimeZone zone) throws IllegalArgumentException {
    if (zone == null) {
      throw ExceptionUtil.nullArgument("zone");
    }
    // Keeps the instant: the Date is taken under the old zone before the switch, and the fields
    // are then rebuilt under the new one, so they shift by the difference in raw offsets, e.g.
    // 08:00 under a +8h zone becomes 00:00 on the same day under a +0h zone.
    Date time = getTime();
    this.zone = zone;
    valueOf(time);
  }

  /**
   * 向字段添加数量。
   * 
   * @param field
   *          字段。
   * @param amount
   *          数量。
   * @throws IllegalArgumentException
   *           参数为null。
   * @throws UnsupportedOperationException
   *           不支持的字段。
   */
  public void add(Field field, int amount) throws IllegalArgumentException,
      UnsupportedOperationException {
    if (field == null) {
      throw ExceptionUtil.nullArgument("field");
    }
    // stemBranch and animal also move by whole years here, exactly like year.
    if (Field.year.equals(field)) {
      addYears(amount);
    } else if (Field.stemBranch.equals(field)) {
      addYears(amount);
    } else if (Field.animal.equals(field)) {
      addYears(amount);
    } else if (Field.month.equals(field)) {
      // Moves through each year's month list, so a leap month counts as one step.
      addMonths(amount);
    } else if (Field.dayOfMonth.equals(field)) {
      addDays(amount);
    } else if (Field.dayOfYear.equals(field)) {
      // dayOfMonth and dayOfYear both add plain days, which may cross month and year boundaries.
      addDays(amount);
    } else if (Field.solarTerm.equals(field)) {
      addSolarTerm(amount);
    } else if (Field.hourOfDay.equals(field)) {
      addHours(amount);
    } else if (Field.ampm.equals(field)) {
      // One ampm step is twelve hours, carried into days like any hour change.
      addHours(amount * 12);
    } else if (Field.hour.equals(field)) {
      // hour adds plain hours carried into days, the same as hourOfDay; it does not wrap within a
      // half day.
      addHours(amount);
    } else if (Field.minute.equals(field)) {
      addMinutes(amount);
    } else if (Field.second.equals(field)) {
      addSeconds(amount);
    } else if (Field.millisecond.equals(field)) {
      addMilliseconds(amount);
    } else {
      throw new UnsupportedOperationException(MessageFormat.format(
          R.R.invalidField(), field));
    }
  }

  @Override
  public LunarCalendar clone() {
    // The copy is built by the field constructor, so its zone is the default zone; since equals
    // compares zones, clone().equals(this) holds only when this zone equals the default.
    LunarCalendar lc = new LunarCalendar(year, month, dayOfMonth, hourOfDay, minute,
        second);
    // Assigned directly because the constructor always leaves milliseconds at 0.
    lc.millisecond = millisecond;
    /*
     * 不复制zone。
     */
    return lc;
  }

  @Override
  public int compareTo(LunarCalendar o) {
    // Orders field by field from year down to millisecond, comparing month by its int code; the
    // zone is ignored, so two calendars can compare as 0 while equals returns false.
    int cp = year - o.year;
    if (cp != 0) {
      return cp;
    }
    cp = month - o.month;
    if (cp != 0) {
      return cp;
    }
    cp = dayOfMonth - o.dayOfMonth;
    if (cp != 0) {
      return cp;
    }
    cp = hourOfDay - o.hourOfDay;
    if (cp != 0) {
      return cp;
    }
    cp = minute - o.minute;
    if (cp != 0) {
      return cp;
    }
    cp = second - o.second;
    if (cp != 0) {
      return cp;
    }
    return millisecond - o.millisecond;
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, zone included; every constructor rejects a null zone or sets
    // a non-null one, so zone.hashCode() is safe to call here.
    final int prime = 31;
    int result = 1;
    result = prime * result + dayOfMonth;
    result = prime * result + hourOfDay;
    result = prime * result + millisecond;
    result = prime * result + minute;
    result = prime * result + month;
    result = prime * result + second;
    result = prime * result + year;
    result = prime * result + zone.hashCode();
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // instanceof lets subclasses compare equal to a LunarCalendar with the same fields and zone.
    if (!(obj instanceof LunarCalendar))
      return false;
    LunarCalendar other = (LunarCalendar) obj;
    if (dayOfMonth != other.dayOfMonth)
      return false;
    if (hourOfDay != other.hourOfDay)
      return false;
    if (millisecond != other.millisecond)
      return false;
    if (minute != other.minute)
      return false;
    if (month != other.month)
      return false;
    if (second != other.second)
      return false;
    if (year != other.year)
      return false;
    if (!zone.equals(other.zone))
      return false;
    return true;
  }

  @Override
  public String toString() {
    // Renders the label, year-month-day, h:m:s.mmm and the zone ID; hour, minute and second are
    // not padded, and only milliseconds are left-padded to three digits, e.g. 5 ms prints as .005.
    StringBuilder sb = new StringBuilder();
    sb.append(R.R.lunarCalendar());
    sb.append(" ");
    sb.append(year);
    sb.append("-");
    sb.append(LunarMonth.valueOf(month));
    sb.append("-");
    sb.append(dayOfMonth);
    sb.append(" ");
    sb.append(hourOfDay);
    sb.append(":");
    sb.append(minute);
    sb.append(":");
    sb.append(second);
    sb.append(".");
    sb.append(StringUtils.leftPad(String.valueOf(millisecond), 3, '0'));
    sb.append(" ");
    sb.append(zone.getID());
    return sb.toString();
  }

  /**
   * Every field is reset before the Date's milliseconds plus the zone's raw offset are added, so
   * no earlier state leaks in. E.g. Date 0 in a +8h zone adds 28,800,000 ms and gives 08:00 on the
   * base date.
   */
  private void valueOf(Date date) {
    assert date != null;
    // 以农历1969年11月24日0时为起点计算时间。
    millisecond = 0;
    second = 0;
    minute = 0;
    hourOfDay = 0;
    dayOfMonth = DAY_OF_MONTH_OF_BASE_DATE;
    month = MONTH_OF_BASE_DATE;
    year = YEAR_OF_BASE_DATE;
    long milliseconds = date.getTime() + zone.getRawOffset();
    addMilliseconds(milliseconds);
  }

  /**
   * Adds a signed count into millisecond and passes whole seconds upward; for negative sums,
   * Java's truncating / and % are corrected by borrowing one second, e.g. millisecond 200 plus
   * -500 gives -300, so seconds becomes -1 and millisecond 700.
   */
  private void addMilliseconds(long milliseconds) {
    if (milliseconds == 0) {
      return;
    }
    long ms = millisecond + milliseconds;
    if (ms > 0) {
      millisecond = (int) (ms % MILLISECONDS_PER_SECOND);
      long seconds = ms / MILLISECONDS_PER_SECOND;
      addSeconds(seconds);
    } else if (ms < 0) {
      long seconds = ms / MILLISECONDS_PER_SECOND;
      if (ms % MILLISECONDS_PER_SECOND == 0) {
        millisecond = 0;
      } else {
        millisecond = (int) (MILLISECONDS_PER_SECOND + ms % MILLISECONDS_PER_SECOND);
        /*
         * 填充一秒用于扣减。
         */
        seconds--;
      }
      addSeconds(seconds);
    } else {
      // A sum of exactly zero, e.g. millisecond 300 plus -300, leaves no carry.
      millisecond = 0;
    }
  }

  /**
   * Same carry rule one unit up: second 10 plus 125 gives 135, so second becomes 15 and 2 minutes
   * are carried; a negative remainder borrows one minute.
   */
  private void addSeconds(long seconds) {
    if (seconds == 0) {
      return;
    }
    long s = second + seconds;
    if (s > 0) {
      second = (int) (s % SECONDS_PER_MINUTE);
      long minutes = s / SECONDS_PER_MINUTE;
      addMinutes(minutes);
    } else if (s < 0) {
      long minutes = s / SECONDS_PER_MINUTE;
      if (s % SECONDS_PER_MINUTE == 0) {
        second = 0;
      } else {
        second = (int) (SECONDS_PER_MINUTE + s % SECONDS_PER_MINUTE);
        /*
         * 填充一分钟用于扣减。
         */
        minutes--;
      }
      addMinutes(minutes);
    } else {
      second = 0;
    }
  }

  /**
   * Same carry rule for minutes: a positive sum carries whole hours, and a negative remainder
   * borrows one hour, e.g. minute 10 minus 25 gives minute 45 and -1 hour.
   */
  private void addMinutes(long minutes) {
    if (minutes == 0) {
      return;
    }
    long m = minute + minutes;
    if (m > 0) {
      minute = (int) (m % MINUTES_PER_HOUR);
      long hours = m / MINUTES_PER_HOUR;
      addHours(hours);
    } else if (m < 0) {
      long hours = m / MINUTES_PER_HOUR;
      if (m % MINUTES_PER_HOUR == 0) {
        minute = 0;
      } else {
        minute = (int) (MINUTES_PER_HOUR + m % MINUTES_PER_HOUR);
        /*
         * 填充一小时用于扣减。
         */
        hours--;
      }
      addHours(hours);
    } else {
      minute = 0;
    }
  }

  /**
   * Same carry rule for hours, which then feeds days: 22 plus 5 gives hour 3 with one day carried,
   * and 1 minus 3 gives -2, so hour becomes 22 with -1 day.
   */
  private void addHours(long hours) {
    if (hours == 0) {
      return;
    }
    long h = hourOfDay + hours;
    if (h > 0) {
      hourOfDay = (int) (h % HOURS_PER_DAY);
      long days = h / HOURS_PER_DAY;
      addDays(days);
    } else if (h < 0) {
      long days = h / HOURS_PER_DAY;
      if (h % HOURS_PER_DAY == 0) {
        hourOfDay = 0;
      } else {
        hourOfDay = (int) (HOURS_PER_DAY + h % HOURS_PER_DAY);
        /*
         * 填充一天用于扣减。
         */
        days--;
      }
      addDays(days);
    } else {
      hourOfDay = 0;
    }
  }

  /**
   * Zero days changes nothing; the sign picks the forward or backward walk.
   */
  private void addDays(long days) {
    if (days > 0) {
      addPositiveDays(days);
    } else if (days < 0) {
      addNegativeDays(days);
    }
  }

  /**
   * Each pass either finishes within the current year or moves to the first day of the next year
   * and returns what is left.
   */
  private void addPositiveDays(long days) {
    assert days > 0;
    for (long remainDays = days; remainDays > 0;) {
      remainDays = addPositiveDaysYearly(remainDays);
    }
  }

  /**
   * If the target still lies in the current year, walks month by month; otherwise uses up the days
   * through the year's end and lands on JANUARY 1 of the next year, e.g. day 350 of a 354-day year
   * plus 10 leaves 10 - 5 = 5 remaining.
   */
  private long addPositiveDaysYearly(long days) {
    assert days > 0;
    long remainDays = days;
    LunarMonthData monthData = LunarMonthData.get(year);
    int dayOfYear = monthData.getDayOfYear(month, dayOfMonth);
    int daysOfYear = monthData.getDaysOfYear();
    if (dayOfYear + remainDays <= monthData.getDaysOfYear()) {
      for (; remainDays > 0;) {
        remainDays = addPositiveDaysMonthly(remainDays);
      }
    } else {
      remainDays -= daysOfYear - dayOfYear + 1;
      year++;
      month = LunarMonth.JANUARY;
      dayOfMonth = 1;
    }
    return remainDays;
  }

  /**
   * Either moves within the month or steps to day 1 of the table's next month, e.g. day 25 of a
   * 29-day month plus 10 leaves 10 - 5 = 5 remaining; the yearly caller only calls this when the
   * target is within the year, so the last month is never passed.
   */
  private long addPositiveDaysMonthly(long days) {
    assert days > 0;
    long remainDays = days;
    LunarMonthData monthData = LunarMonthData.get(year);
    int daysOfMonth = monthData.getDaysOfMonth(month);
    if (dayOfMonth + remainDays <= daysOfMonth) {
      dayOfMonth += remainDays;
      remainDays = 0;
    } else {
      remainDays -= daysOfMonth - dayOfMonth + 1;
      assert monthData.getLastMonth().value() != month;
      month = monthData.nextMonth(month);
      dayOfMonth = 1;
    }
    return remainDays;
  }

  /**
   * Works with the positive size of the shift, since the backward helpers take a positive count.
   */
  private void addNegativeDays(long days) {
    assert days < 0;
    for (long remainDays = Math.abs(days); remainDays > 0;) {
      remainDays = subtractDaysYearly(remainDays);
    }
  }

  /**
   * Stays inside the year while the resulting day of year is at least 1; otherwise uses up
   * dayOfYear days and lands on the last day of the previous year, e.g. day 3 minus 5 leaves 2
   * remaining.
   */
  private long subtractDaysYearly(long days) {
    assert days > 0;
    long remainDays = days;
    LunarMonthData monthData = LunarMonthData.get(year);
    int dayOfYear = monthData.getDayOfYear(month, dayOfMonth);
    if (dayOfYear - remainDays > 0) {
      for (; remainDays > 0;) {
        remainDays = subtractDaysMonthly(remainDays);
      }
    } else {
      remainDays -= dayOfYear;
      year--;
      monthData = LunarMonthData.get(year);
      month = monthData.getLastMonth().value();
      dayOfMonth = monthData.getDaysOfMonth(month);
    }
    return remainDays;
  }

  /**
   * Either moves within the month or lands on the last day of the table's previous month, e.g. day
   * 4 minus 6 leaves 2 remaining; the yearly caller keeps this from going back past JANUARY.
   */
  private long subtractDaysMonthly(long days) {
    assert days > 0;
    long remainDays = days;
    LunarMonthData monthData = LunarMonthData.get(year);
    if (dayOfMonth - remainDays > 0) {
      dayOfMonth -= remainDays;
      remainDays = 0;
    } else {
      remainDays -= dayOfMonth;
      assert month != LunarMonth.JANUARY;
      month = monthData.previousMonth(month);
      dayOfMonth = monthData.getDaysOfMonth(month);
    }
    return remainDays;
  }

  /**
   * Shifts the year and then fits the month and day to the new year's table: if the month code is
   * missing there, the code steps down by one and the day becomes that month's length; then the
   * day is capped at the month's length.
   */
  private void addYears(int years) {
    year += years;
    LunarMonthData monthData = LunarMonthData.get(year);
    if (!monthData.existsMonth(month)) {
      month--;
      dayOfMonth = monthData.getDaysOfMonth(month);
    }
    int daysOfMonth = monthData.getDaysOfMonth(month);
    if (dayOfMonth > daysOfMonth) {
      dayOfMonth = daysOfMonth;
    }
  }

  /**
   * A zero count takes the backward branch with an empty loop, so only the day cap below applies.
   */
  private void addMonths(int months) {
    if (months > 0) {
      for (int remainMonths = months; remainMonths > 0;) {
        remainMonths = addMonthsYearly(remainMonths);
      }
    } else {
      for (int remainMonths = Math.abs(months); remainMonths > 0;) {
        remainMonths = subtractMonthsYearly(remainMonths);
      }
    }
    // Caps the day at the target month's length, e.g. day 30 moved into a 29-day month becomes 29.
    LunarMonthData monthData = LunarMonthData.get(year);
    int daysOfMonth = monthData.getDaysOfMonth(month);
    if (dayOfMonth > daysOfMonth) {
      dayOfMonth = daysOfMonth;
    }
  }

  /**
   * Moves by position in the year's month list; if the target passes the list's end, it uses up
   * the remaining positions and lands on JANUARY of the next year, e.g. index 10 of 13 plus 5
   * leaves 5 - 3 = 2 remaining.
   */
  private int addMonthsYearly(int months) {
    assert months > 0;
    int remainMonths = months;
    LunarMonthData monthData = LunarMonthData.get(year);
    List<LunarMonth> monthList = monthData.getMonths();
    int indexOfMonth = monthList.indexOf(LunarMonth.valueOf(month));
    if (indexOfMonth + remainMonths < monthList.size()) {
      indexOfMonth += remainMonths;
      month = monthList.get(indexOfMonth).value();
      remainMonths = 0;
    } else {
      remainMonths -= monthList.size() - indexOfMonth;
      year++;
      month = LunarMonth.JANUARY;
    }
    return remainMonths;
  }

  /**
   * Moves back by position; if the target falls before index 0, it uses up index + 1 steps and
   * lands on the previous year's last month, e.g. index 1 minus 3 leaves 3 - 2 = 1 remaining.
   */
  private int subtractMonthsYearly(int months) {
    assert months > 0;
    int remainMonths = months;
    LunarMonthData monthData = LunarMonthData.get(year);
    List<LunarMonth> monthList = monthData.getMonths();
    int indexOfMonth = monthList.indexOf(LunarMonth.valueOf(month));
    if (indexOfMonth - remainMonths >= 0) {
      indexOfMonth -= remainMonths;
      month = monthList.get(indexOfMonth).value();
      remainMonths = 0;
    } else {
      remainMonths -= indexOfMonth + 1;
      year--;
      month = LunarMonthData.get(year).getLastMonth().value();
    }
    return remainMonths;
  }

  /**
   * Fits month and day to the new year in the same way as addYears; unlike setMonth, a month code
   * missing in the year is adjusted here rather than rejected.
   */
  private void setYear(int year) {
    this.year = year;
    LunarMonthData monthData = LunarMonthData.get(year);
    if (!monthData.existsMonth(month)) {
      month--;
      dayOfMonth = monthData.getDaysOfMonth(month);
    }

    int daysOfMonth = monthData.getDaysOfMonth(month);
    if (dayOfMonth > daysOfMonth) {
      dayOfMonth = daysOfMonth;
    }
  }

  /**
   * Rejects codes outside the LunarMonth range first, then any code the year's table lacks, such
   * as a leap month in a year without one.
   */
  private void setMonth(int month) throws IllegalArgumentException {
    if (month < LunarMonth.JANUARY || month > LunarMonth.LEAP_DECEMBER) {
      throw new IllegalArgumentException(MessageFormat.format(R.R.invalidMonth(),
          month));
    }
    LunarMonthData monthData = LunarMonthData.get(year);
    if (monthData.existsMonth(month)) {
      this.month = month;
    } else {
      throw new IllegalArgumentException(MessageFormat.format(
          R.R.notExistMonthInYear(), year, month));
    }
  }

  /**
   * Compares the date fields with the base date; on the base date itself, it compares the time of
   * day minus the raw offset against 0, so in a +8h zone 08:00 on the base date compares as equal
   * and getTime returns 0, which matches valueOf.
   */
  private int compareToBase() {
    int cp = year - YEAR_OF_BASE_DATE;
    if (cp != 0) {
      return cp;
    }
    cp = month - MONTH_OF_BASE_DATE;
    if (cp != 0) {
      return cp;
    }
    cp = dayOfMonth - DAY_OF_MONTH_OF_BASE_DATE;
    if (cp != 0) {
      return cp;
    }

    long minutes = hourOfDay * MINUTES_PER_HOUR + minute;
    long seconds = minutes * SECONDS_PER_MINUTE + second;
    long milliseconds = seconds * MILLISECONDS_PER_SECOND + millisecond;
    milliseconds -= zone.getRawOffset();
    if (milliseconds > 0) {
      return 1;
    }
    if (milliseconds < 0) {
      return -1;
    }
    return 0;
  }

  /**
   * Counts days forward from the base date: the day of year in the current year, plus the full
   * length of each year in between, plus the base year's days after the base day. E.g. day 1 of
   * the year after the base gives 1 + (length - base day). The time of day is added and the raw
   * offset subtracted.
   */
  private long getPositiveTime() {
    assert year >= YEAR_OF_BASE_DATE;
    long days = 0;
    if (year > YEAR_OF_BASE_DATE) {
      int theYear = year;
      days += LunarMonthData.get(theYear).getDayOfYear(month, dayOfMonth);
      theYear--;
      for (; theYear > YEAR_OF_BASE_DATE; theYear--) {
        days += LunarMonthData.get(theYear).getDaysOfYear();
      }
      LunarMonthData md = LunarMonthData.get(YEAR_OF_BASE_DATE);
      days += md.getDaysOfYear() - md.getDayOfYear(MONTH_OF_BASE_DATE,
          DAY_OF_MONTH_OF_BASE_DATE);
    } else {
      // 此时year = 1969.
      LunarMonthData md = LunarMonthData.get(YEAR_OF_BASE_DATE);
      // Within the base year, the difference of the two day-of-year values is enough.
      days += md.getDayOfYear(month, dayOfMonth)
          - md.getDayOfYear(MONTH_OF_BASE_DATE, DAY_OF_MONTH_OF_BASE_DATE);
    }

    long hours = days * HOURS_PER_DAY + hourOfDay;
    long minutes = hours * MINUTES_PER_HOUR + minute;
    long seconds = minutes * SECONDS_PER_MINUTE + second;
    long milliseconds = seconds * MILLISECONDS_PER_SECOND + millisecond;
    // zone.getRawOffset()单位为毫秒。
    milliseconds -= zone.getRawOffset();
    return milliseconds;
  }

  /**
   * Counts days back to the base date as a negative number: the days left in the current year, the
   * full length of each year in between, and the base year's day of year. E.g. the last day of the
   * year before the base gives -(base day of year).
   */
  private long getNegativeTime() {
    assert year <= YEAR_OF_BASE_DATE;
    long days = 0;
    if (year < YEAR_OF_BASE_DATE) {
      int theYear = year;
      LunarMonthData md = LunarMonthData.get(theYear);
      days -= md.getDaysOfYear() - md.getDayOfYear(month, dayOfMonth);
      theYear++;
      for (; theYear < YEAR_OF_BASE_DATE; theYear++) {
        days -= LunarMonthData.get(theYear).getDaysOfYear();
      }
      days -= LunarMonthData.get(YEAR_OF_BASE_DATE).getDayOfYear(MONTH_OF_BASE_DATE,
          DAY_OF_MONTH_OF_BASE_DATE);
    } else {
      // 此时year = 1969.
      LunarMonthData md = LunarMonthData.get(YEAR_OF_BASE_DATE);
      days -= md.getDayOfYear(MONTH_OF_BASE_DATE, DAY_OF_MONTH_OF_BASE_DATE)
          - md.getDayOfYear(month, dayOfMonth);
    }

    // The time of day is added to the negative day count and moves toward the base, e.g. -1 day at
    // 06:00 gives -18 hours before the offset is subtracted.
    long hours = days * HOURS_PER_DAY + hourOfDay;
    long minutes = hours * MINUTES_PER_HOUR + minute;
    long seconds = minutes * SECONDS_PER_MINUTE + second;
    long milliseconds = seconds * MILLISECONDS_PER_SECOND + millisecond;
    milliseconds -= zone.getRawOffset();
    return milliseconds;
  }

  /**
   * Position of the year in a cycle of StemBranch.COUNT_OF_ALL counted from the stem-branch base
   * year; for earlier years the negative remainder is shifted into range, e.g. the year before the
   * base gives COUNT_OF_ALL - 1.
   */
  private int getStemBranch() {
    if (year >= BASE_YEAR_OF_STEM_BRANCH) {
      return (year - BASE_YEAR_OF_STEM_BRANCH) % StemBranch.COUNT_OF_ALL;
    } else {
      int value = (year - BASE_YEAR_OF_STEM_BRANCH) % StemBranch.COUNT_OF_ALL;
      if (value == 0) {
        return value;
      } else {
        return StemBranch.COUNT_OF_ALL + value;
      }
    }
  }

  /**
   * Moves the year by the difference of the two values inside one cycle, e.g. current value 5 and
   * target 2 move the year back 3; month and day are left as they are.
   */
  private void setStemBranch(int value) {
    int currValue = getStemBranch();
    year += value - currValue;
  }

  /**
   * The stem-branch value reduced modulo Animal.SIZE, so setAnimal likewise moves the year by less
   * than one animal cycle.
   */
  private int getAnimal() {
    return getStemBranch() % Animal.SIZE;
  }

  private void setAnimal(int value) {
    int currValue = getAnimal();
    year += value - currValue;
  }

  private int getDayOfYear() {
    LunarMonthData monthData = LunarMonthData.get(year);
    return monthData.getDayOfYear(month, dayOfMonth);
  }

  /**
   * Restarts from JANUARY 1 and adds value - 1 days, so values past the year's length roll into
   * later years and values below 1 go back into earlier ones.
   */
  private void setDayOfYear(int value) {
    month = LunarMonth.JANUARY;
    dayOfMonth = 1;
    addDays(value - 1);
  }

  /**
   * Keeps the 12-hour part and swaps the half: at hourOfDay 15, value 0 gives (0 + 3) - 15 = -12,
   * so 03:00; a value outside 0..1 carries into other days.
   */
  private void setAmpm(int value) {
    addHours((value * 12 + hourOfDay % 12) - hourOfDay);
  }

  /**
   * Keeps the half of the day and replaces the 12-hour part: at hourOfDay 15, value 4 gives (12 +
   * 4) - 15 = 1, so 16:00.
   */
  private void setHour(int value) {
    addHours((hourOfDay / 12 * 12 + value) - hourOfDay);
  }

  private int getSolarTerm() {
    // The Gregorian day is read in this calendar's zone. It returns -1 when the Gregorian day has
    // no solar term, and toFieldObject turns that into null.
    Calendar c = new GregorianCalendar(zone);
    c.setTime(getTime());
    int solarYear = c.get(Calendar.YEAR);
    SolarTermData solarTermData = SolarTermData.get(solarYear);
    int solarMonth = c.get(Calendar.MONTH);
    int solarDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
    SolarTerm solarTerm = solarTermData.getSolarTerm(solarMonth, solarDayOfMonth);
    if (solarTerm == null) {
      return -1;
    }
    // The ordinal is returned, and setSolarTerm indexes SolarTerm.values() by the same ordinal.
    return solarTerm.ordinal();
  }

  private void setSolarTerm(int value) throws IllegalArgumentException {
    // Wraps any int into 0..SIZE-1, with negative remainders shifted up, e.g. -1 becomes SIZE - 1.
    value = value % SolarTerm.SIZE;
    if (value < 0) {
      value = SolarTerm.SIZE + value;
    }
    SolarTerm solarTerm = SolarTerm.values()[value];

    // The first and last days of the lunar year, like the term's day, are read in this zone.
    LunarCalendar firstDay = new LunarCalendar(zone);
    firstDay.set(year, LunarMonth.JANUARY, 1, 0, 0, 0);
    // Built from firstDay's Date in the same zone, so both ends of the lunar year use the same
    // offset.
    LunarCalendar lastDay = new LunarCalendar(firstDay.getTime(), zone);
    lastDay.addDays(LunarMonthData.get(year).getDaysOfYear() - 1);

    Calendar solarFirstDay = new GregorianCalendar(zone);
    solarFirstDay.setTime(firstDay.getTime());
    Calendar solarLastDay = new GregorianCalendar(zone);
    solarLastDay.setTime(lastDay.getTime());
    int solarYear = solarFirstDay.get(Calendar.YEAR);
    Date solarTermDate = searchSolarTermByYear(solarYear, solarTerm);
    // The term is first searched in the Gregorian year of the lunar year's first day; if it falls
    // before that day, the Gregorian year of the last day is used instead.
    if (solarTermDate.before(firstDay.getTime())) {
      solarYear = solarLastDay.get(Calendar.YEAR);
      solarTermDate = searchSolarTermByYear(solarYear, solarTerm);
      assert solarTermDate.before(lastDay.getTime());
    }
    // setTime rebuilds all fields, so the time of day becomes 00:00 on the term's day.
    setTime(solarTermDate);
  }

  /**
   * Gets the term's Gregorian day for that year and re-anchors it to 00:00 in this zone.
   */
  private Date searchSolarTermByYear(int solarYear, SolarTerm solarTerm) {
    SolarTermData solarTermData = SolarTermData.get(solarYear);
    return toZoneMidnight(solarTermData.toCalendar(solarTerm));
  }

  private Date toZoneMidnight(Calendar solarDay) {
    // SolarTermData gives the term's day at 00:00 in the default zone; this is the same day at
    // 00:00 in this calendar's zone.
    Calendar c = new GregorianCalendar(zone);
    // clear drops the current time that the new calendar started with, so the fields left unset by
    // set(year, month, date) come out as 00:00:00.000.
    c.clear();
    c.set(solarDay.get(Calendar.YEAR), solarDay.get(Calendar.MONTH), solarDay.get(Calendar.DATE));
    return c.getTime();
  }

  private void addSolarTerm(int amount) {
    // Returning early for zero keeps the time of day; any other amount resets it to 00:00 on the
    // term's day.
    if (amount == 0) {
      return;
    }

    Calendar c = new GregorianCalendar(zone);
    c.setTime(getTime());
    // Moves by whole solar terms on the Gregorian day in this zone, then sets the time to the
    // term's day at 00:00 in this zone.
    c = SolarTermData.add(c, amount);
    setTime(toZoneMidnight(c));
  }

  /**
   * Wraps by field: enum-typed fields through their valueOf, a negative solar term as null, and
   * every other field as a boxed Integer.
   */
  private Object toFieldObject(int value, Field field) {
    if (Field.stemBranch.equals(field)) {
      return StemBranch.valueOf(value);
    }
    if (Field.animal.equals(field)) {
      return Animal.valueOf(value);
    }
    if (Field.month.equals(field)) {
      return LunarMonth.valueOf(value);
    }
    if (Field.solarTerm.equals(field)) {
      if (value < 0) {
        return null;
      }
      return SolarTerm.valueOf(value);
    }
    if (Field.ampm.equals(field)) {
      return Ampm.valueOf(value);
    }
    return value;
  }
}
