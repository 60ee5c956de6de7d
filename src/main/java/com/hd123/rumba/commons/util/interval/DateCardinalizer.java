/*
 * Maps dates to BigInteger cardinals that count whole units from an origin, and maps cardinals
 * back to dates. The constructor fixes the unit, defaulting to milliseconds, and snaps the origin
 * to the start of a unit, defaulting to the epoch. toCardinal and fromCardinal then count and step
 * in units from that origin, so normalize, a round trip through both, truncates a date to the
 * start of its unit. Days are counted on the local calendar; other units are fixed blocks of
 * milliseconds.
 */
package com.hd123.rumba.commons.util.interval;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public class DateCardinalizer implements Cardinalizer<Date> {
  private final Date origin;
  private final DateUnit unit;

  public DateCardinalizer() {
    this(null, null);
  }

  public DateCardinalizer(Date origin, DateUnit unit) {
    this.unit = unit == null ? DateUnit.MILLISECONDS : unit;
    // The unit is settled first because normalizeOrigin depends on the final unit.
    this.origin = normalizeOrigin(origin == null ? new Date(0) : origin, this.unit);
  }

  public Date getOrigin() {
    return origin;
  }

  public DateUnit getUnit() {
    return unit;
  }

  public Date normalize(Date value) {
    if (value == null)
      return null;
    return fromCardinal(toCardinal(value));
  }

  /**
   * With HOURS, an origin at 5,400,000 ms gives floorDiv 1 and so 3,600,000 ms; DAYS instead
   * truncates to local midnight through DateUtils.
   */
  private Date normalizeOrigin(final Date d, final DateUnit unit) {
    assert d != null;
    assert unit != null;

    if (DateUnit.MILLISECONDS.equals(unit))
      return d;
    else if (DateUnit.DAYS.equals(unit))
      return DateUtils.truncate(d, Calendar.DATE);
    else
      return new Date(Math.floorDiv(d.getTime(), unit.getMilliseconds())
          * unit.getMilliseconds());
  }

  @Override
  public BigInteger toCardinal(Date d) {
    if (DateUnit.MILLISECONDS.equals(unit))
      return BigInteger.valueOf(d.getTime() - origin.getTime());
    else if (DateUnit.DAYS.equals(unit))
      return toDays(d);
    else {
      // Floor division cuts down to the unit boundary, also for dates before the epoch.
      long t = Math.floorDiv(d.getTime(), unit.getMilliseconds()) * unit.getMilliseconds();
      // Both t and the origin are multiples of the unit, so this division is exact; with HOURS and
      // origin 0, a date at 9,000,000 ms gives t = 7,200,000 and cardinal 2.
      return BigInteger.valueOf((t - origin.getTime()) / unit.getMilliseconds());
    }
  }

  private BigInteger toDays(Date d) {
    assert d != null;

    Calendar dc = Calendar.getInstance();
    dc.setTime(d);
    dc.set(Calendar.HOUR_OF_DAY, 0);
    dc.set(Calendar.MINUTE, 0);
    dc.set(Calendar.SECOND, 0);
    dc.set(Calendar.MILLISECOND, 0);
    Calendar cc = Calendar.getInstance();
    cc.setTime(origin);
    // Raw milliseconds divided by 24 hours give only an estimate, because integer division
    // truncates toward zero and calendar days need not be 24 hours long.
    int days = (int) ((d.getTime() - origin.getTime()) / DateUnit.DAYS.getMilliseconds());
    cc.add(Calendar.DATE, days);
    // Origin plus the estimate is compared with the value's own midnight and corrected by one day.
    // For example, a value fourteen hours before a midnight origin gives an estimate of 0; the
    // origin is later than the previous midnight, so the result is -1.
    if (cc.compareTo(dc) < 0)
      days++;
    else if (cc.compareTo(dc) > 0)
      days--;
    return BigInteger.valueOf(days);
  }

  @Override
  public Date fromCardinal(BigInteger c) {
    if (DateUnit.MILLISECONDS.equals(unit))
      return new Date(c.longValue() + origin.getTime());
    else if (DateUnit.DAYS.equals(unit))
      return DateUtils.addDays(origin, c.intValue());
    else
      return new Date(c.longValue() * unit.getMilliseconds() + origin.getTime());
  }

  @Override
  public BigInteger getMinimum() {
    // The long millisecond range expressed in units; for MILLISECONDS this is exactly
    // Long.MIN_VALUE to Long.MAX_VALUE.
    return BigInteger.valueOf(Long.MIN_VALUE / unit.getMilliseconds());
  }

  @Override
  public BigInteger getMaximum() {
    return BigInteger.valueOf(Long.MAX_VALUE / unit.getMilliseconds());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DateCardinalizer)) {
      return false;
    }

    DateCardinalizer that = (DateCardinalizer) o;

    if (!origin.equals(that.origin)) {
      return false;
    }
    if (unit != that.unit) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    int result = origin.hashCode();
    result = 31 * result + unit.hashCode();
    return result;
  }

}
