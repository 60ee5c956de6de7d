/*
 * Collection of DateInterval values on top of AbstractIntervals. create supplies a new empty
 * DateIntervals, and the overrides cast the base results to DateIntervals to narrow their return
 * types.
 */
package com.hd123.rumba.commons.util.interval;

import java.util.Collection;
import java.util.Date;

public class DateIntervals extends AbstractIntervals<Date, DateInterval> {
  private static final long serialVersionUID = -5566304402378951822L;

  @Override
  protected DateIntervals create() {
    return new DateIntervals();
  }

  @Override
  public DateIntervals listOverlaps(DateInterval... array) throws IllegalArgumentException {
    return (DateIntervals) super.listOverlaps(array);
  }

  @Override
  public DateIntervals listOverlaps(Collection<DateInterval> col) throws IllegalArgumentException {
    return (DateIntervals) super.listOverlaps(col);
  }

  @Override
  public DateIntervals subtract(DateInterval... array) throws IllegalArgumentException {
    return (DateIntervals) super.subtract(array);
  }

  @Override
  public DateIntervals subtract(Collection<DateInterval> col) throws IllegalArgumentException {
    return (DateIntervals) super.subtract(col);
  }

}
