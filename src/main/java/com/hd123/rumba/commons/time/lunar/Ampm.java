/*
 * Two half-day values whose integer form is the ordinal (am 0, pm 1), shown through
 * FormatAmpmToken's long text.
 */
package com.hd123.rumba.commons.time.lunar;

/**
 * 上下半天。
 * 
 *
 */
public enum Ampm {
  am, pm;

  public static Ampm valueOf(int value) throws ArrayIndexOutOfBoundsException {
    return values()[value];
  }

  public int value() {
    return ordinal();
  }

  @Override
  public String toString() {
    return FormatAmpmToken.toDefaultText(this);
  }

}
