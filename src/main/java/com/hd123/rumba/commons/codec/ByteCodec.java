/*
 * Decodes text to Byte with Byte.valueOf after NumberCodec's clearStringValue. The constructor
 * enables a default of 0 for null or invalid input.
 */
package com.hd123.rumba.commons.codec;

/**
 * {@link Byte}的编码解码器。
 * <p>
 * 使用系统默认的{@link Byte#valueOf(String) parse}函数进行解码。 注册至同时作为基本型和对象型
 * 的转换器。
 */
public class ByteCodec extends NumberCodec<Byte> {

  public static final String TYPE_FLAG = "B";

  public static final Byte DEFAULT_DEFAULT_VALUE = Byte.valueOf((byte) 0);

  public ByteCodec() {
    this.setDefaultValue(DEFAULT_DEFAULT_VALUE);
  }

  @Override
  protected Byte doDecode(String stringValue) throws DecodingException {
    assert stringValue != null;

    String s = this.clearStringValue(stringValue);
    try {
      // Accepts only decimal values in -128..127, so "200" throws and thus decodes to 0.
      return Byte.valueOf(s);
    } catch (NumberFormatException e) {
      throw new DecodingException(stringValue, Byte.class, e);
    }
  }

  @Override
  public String getTypeFlag() {
    return TYPE_FLAG;
  }

}
