/*
 * Maps bytes to their signed values, limited to -128 and 127, and back by a byte cast.
 */
package com.hd123.rumba.commons.util.interval;

import java.math.BigInteger;

/**
 * 字节基数化器
 */
public class ByteCandinalizer implements Cardinalizer<Byte> {

  /**
   * 构造器
   */
  public ByteCandinalizer() {
  }

  @Override
  public BigInteger toCardinal(Byte o) {
    return BigInteger.valueOf(o.longValue());
  }

  @Override
  public Byte fromCardinal(BigInteger c) {
    // A cardinal outside those limits wraps, e.g. 128 gives -128.
    return (byte) c.longValue();
  }

  @Override
  public BigInteger getMinimum() {
    return BigInteger.valueOf(Byte.MIN_VALUE);
  }

  @Override
  public BigInteger getMaximum() {
    return BigInteger.valueOf(Byte.MAX_VALUE);
  }
}
