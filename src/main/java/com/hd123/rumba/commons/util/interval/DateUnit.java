/*
 * Units for DateCardinalizer, each with its fixed length in milliseconds; DAYS is 86,400,000.
 */
package com.hd123.rumba.commons.util.interval;

public enum DateUnit {
  MILLISECONDS(1L),

  SECONDS(1000L),

  MINUTES(60000L),

  HOURS(3600000L),

  DAYS(3600000L * 24L);

  private final long milliseconds;

  private DateUnit(long milliseconds) {
    this.milliseconds = milliseconds;
  }

  public long getMilliseconds() {
    return milliseconds;
  }
}
