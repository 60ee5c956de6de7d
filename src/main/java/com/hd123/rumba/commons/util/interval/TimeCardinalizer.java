/*
 * Maps a Date to the number of whole time units since the start of its day in the default time
 * zone, and maps that number back to a Date on one fixed reference day. Because the date part is
 * dropped, normalize uses this round trip to cut a time down to its unit and move it onto the
 * reference day.
 */
package com.hd123.rumba.commons.util.interval;

import com.hd123.rumba.commons.i18n.DefaultStringValue;
import com.hd123.rumba.commons.i18n.Resources;
import com.hd123.rumba.commons.lang.Assert;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.time.DateUtils;

/**
 * 基于时间粒度的可识别化接口的实现
 * <p>
 * 需要构造实例，以便指定时间粒度；
 * <p>
 * 将时间以指定时间粒度为单位映射在当日的 0 时到 23:59:59.999 中；
 * 
 */
public class TimeCardinalizer implements Cardinalizer<Date> {
  /**
   * 构造区间化操作
   * 
   * @param unit
   *          时间粒度，可以为 {@code null}，如果为 {@code null}，则采用 {@link DateUnit#MINUTES}
   * @throws IllegalArgumentException
   *           如果 {@code unit} 为 {@link DateUnit#DAYS}
   */
  public TimeCardinalizer(DateUnit unit) throws IllegalArgumentException {
    // With DAYS, every time of day would get the cardinal 0. A null unit passes this check and
    // becomes MINUTES below.
    Assert.isTrue(!DateUnit.DAYS.equals(unit),
        MessageFormat.format(R.R.unsupportedDateUnit(), DateUnit.DAYS));

    this.unit = unit == null ? DateUnit.MINUTES : unit;
  }

  private static final BigInteger MINIMUM = BigInteger.ZERO;
  private static final BigInteger MAXIMUM = BigInteger.valueOf(DateUnit.DAYS.getMilliseconds() - 1);
  private static final long STANDARD_ORIGIN;
  static {
    // The calendar starts at the current time and only year, month and day are set, so
    // truncateToDate removes the leftover time of day.
    Calendar cal = Calendar.getInstance(TimeZone.getDefault());
    cal.set(Calendar.YEAR, 2000);
    cal.set(Calendar.MONTH, Calendar.JANUARY);
    cal.set(Calendar.DATE, 1);
    STANDARD_ORIGIN = truncateToDate(cal.getTime());
  }

  private final DateUnit unit;

  /**
   * 获取时间粒度
   */
  public DateUnit getUnit() {
    return unit;
  }

  /**
   * 规范化时间值。
   * <p>
   * 按照时间粒度截断得到的值。
   * 
   * @param value
   *          时间。如果为 {@code null}，则返回 {@code null}。
   */
  public Date normalize(Date value) {
    if (value == null)
      return null;
    // For example, with a one-minute unit, 10:37:45 on any day gives cardinal 637 and comes back
    // as 10:37:00 on the reference day.
    return fromCardinal(toCardinal(value));
  }

  @Override
  public BigInteger toCardinal(Date o) throws CardinalizingException {
    // Integer division rounds down within the unit; a null value throws from getTime.
    return BigInteger.valueOf((o.getTime() - truncateToDate(o)) / unit.getMilliseconds());
  }

  @Override
  public Date fromCardinal(BigInteger c) throws CardinalizingException {
    // A cardinal above getMaximum lands on a later day.
    return new Date(STANDARD_ORIGIN + c.longValue() * unit.getMilliseconds());
  }

  @Override
  public BigInteger getMinimum() {
    return MINIMUM;
  }

  @Override
  public BigInteger getMaximum() {
    // The last unit of the day, e.g. 1439 for MINUTES.
    return MAXIMUM.divide(BigInteger.valueOf(unit.getMilliseconds()));
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof TimeCardinalizer))
      return false;
    TimeCardinalizer that = (TimeCardinalizer) o;
    if (this.unit != that.unit)
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    return unit.hashCode();
  }

  private static long truncateToDate(Date date) {
    assert date != null;
    return DateUtils.truncate(date, Calendar.DATE).getTime();
  }

  private interface R {
    R R = Resources.create(R.class);

    @DefaultStringValue("Unsupported date unit: {0}")
    String unsupportedDateUnit();
  }
}
