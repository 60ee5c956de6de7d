/*
 * Maps Integer values to BigInteger cardinals and back, with bounds that cover the full int range.
 */
package com.hd123.rumba.commons.util.interval;

import java.math.BigInteger;

/**
 * 整数基数化器。
 * <p>
 * 将整数类型与系统支持的整数基数（{@link java.math.BigInteger}）重新做形式化映射。
 * 
 */
public class IntegerCardinalizer implements Cardinalizer<Integer> {

  @Override
  public BigInteger toCardinal(Integer o) {
    return BigInteger.valueOf(o.longValue());
  }

  @Override
  public Integer fromCardinal(BigInteger c) {
    // The cast keeps the low 32 bits, so a cardinal of 2147483648 comes back as -2147483648;
    // values from getMinimum to getMaximum round-trip exactly.
    return (int) c.longValue();
  }

  @Override
  public BigInteger getMinimum() {
    return BigInteger.valueOf(Integer.MIN_VALUE);
  }

  @Override
  public BigInteger getMaximum() {
    return BigInteger.valueOf(Integer.MAX_VALUE);
  }

}
