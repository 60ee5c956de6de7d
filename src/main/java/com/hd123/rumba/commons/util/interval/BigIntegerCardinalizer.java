/*
 * Maps BigInteger values to themselves both ways and returns null for both limits, which the
 * Cardinalizer contract reads as unbounded on either side.
 */
package com.hd123.rumba.commons.util.interval;

import java.math.BigInteger;

/**
 * {@link BigInteger}基数化器
 */
public class BigIntegerCardinalizer implements Cardinalizer<BigInteger> {

  /**
   * 构造器
   */
  public BigIntegerCardinalizer() {
  }

  @Override
  public BigInteger toCardinal(BigInteger o) {
    return o;
  }

  @Override
  public BigInteger fromCardinal(BigInteger c) {
    return c;
  }

  @Override
  public BigInteger getMinimum() {
    return null;
  }

  @Override
  public BigInteger getMaximum() {
    return null;
  }

}
