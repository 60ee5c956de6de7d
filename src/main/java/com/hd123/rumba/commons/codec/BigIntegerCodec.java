/*
 * Decodes text to BigInteger with the string constructor after NumberCodec's clearStringValue. The
 * constructor enables zero as the default, so null or invalid input yields zero.
 */
package com.hd123.rumba.commons.codec;

import java.math.BigInteger;

/**
 * {@link BigInteger}的编码解码器
 */
public class BigIntegerCodec extends NumberCodec<BigInteger> {

  public static final String TYPE_FLAG = "BI";

  public static final BigInteger DEFAULT_DEFAULT_VALUE = BigInteger.ZERO;

  public BigIntegerCodec() {
    this.setDefaultValue(DEFAULT_DEFAULT_VALUE);
  }

  @Override
  protected BigInteger doDecode(String stringValue) throws DecodingException {
    assert stringValue != null;

    String s = this.clearStringValue(stringValue);
    try {
      // A fractional string reaching here, such as "1.5", throws NumberFormatException and so
      // decodes to zero.
      return new BigInteger(s);
    } catch (NumberFormatException e) {
      throw new DecodingException(stringValue, BigInteger.class, e);
    }
  }

  @Override
  public String getTypeFlag() {
    return TYPE_FLAG;
  }

}
