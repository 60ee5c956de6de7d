/*
 * Maps Long values to equal BigInteger cardinals and back; the bounds are the full long range.
 */
package com.hd123.rumba.commons.util.interval;

import java.math.BigInteger;

public class LongCardinalizer implements Cardinalizer<Long> {

  @Override
  public BigInteger toCardinal(Long o) {
    return BigInteger.valueOf(o);
  }

  @Override
  public Long fromCardinal(BigInteger c) {
    // Cardinals outside the long range wrap, because longValue keeps only the low 64 bits.
    return c.longValue();
  }

  @Override
  public BigInteger getMinimum() {
    return BigInteger.valueOf(Long.MIN_VALUE);
  }

  @Override
  public BigInteger getMaximum() {
    return BigInteger.valueOf(Long.MAX_VALUE);
  }
}
