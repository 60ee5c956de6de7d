/*
 * Maps Short values to equal BigInteger cardinals and back; the bounds are the full short range.
 */
package com.hd123.rumba.commons.util.interval;

import java.math.BigInteger;

public class ShortCardinalizer implements Cardinalizer<Short> {

  @Override
  public BigInteger toCardinal(Short o) {
    return BigInteger.valueOf(o.longValue());
  }

  @Override
  public Short fromCardinal(BigInteger c) {
    // The cast wraps cardinals outside the short range, e.g. 32768 becomes -32768.
    return (short) c.longValue();
  }

  @Override
  public BigInteger getMinimum() {
    return BigInteger.valueOf(Short.MIN_VALUE);
  }

  @Override
  public BigInteger getMaximum() {
    return BigInteger.valueOf(Short.MAX_VALUE);
  }
}
