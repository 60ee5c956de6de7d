/*
 * Decodes text to BigDecimal with the string constructor after NumberCodec's clearStringValue. The
 * constructor enables zero as the default, so null or invalid input yields zero.
 */
package com.hd123.rumba.commons.codec;

import java.math.BigDecimal;

/**
 * {@link BigDecimal}的编码解码器。
 */
public class BigDecimalCodec extends NumberCodec<BigDecimal> {

  public static final String TYPE_FLAG = "BD";

  public static final BigDecimal DEFAULT_DEFAULT_VALUE = BigDecimal.ZERO;

  public BigDecimalCodec() {
    this.setDefaultValue(DEFAULT_DEFAULT_VALUE);
  }

  @Override
  protected BigDecimal doDecode(String stringValue) throws DecodingException {
    assert stringValue != null;

    String s = this.clearStringValue(stringValue);
    try {
      return new BigDecimal(s);
    } catch (NumberFormatException e) {
      // Reports the original text, not the cleaned one.
      throw new DecodingException(stringValue, BigDecimal.class, e);
    }
  }

  @Override
  public String getTypeFlag() {
    return TYPE_FLAG;
  }

}
