/*
 * Decodes Short text through clearStringValue and Short.valueOf, so "32,767" decodes but "40000"
 * is out of range and becomes a DecodingException wrapping the NumberFormatException. The default
 * value starts at 0 and the type flag is "S".
 */
package com.hd123.rumba.commons.codec;

/**
 * {@link Short}的编码解码器。
 * <p>
 * 使用系统默认的{@link Short#valueOf(String) parse}函数进行解码。 注册至同时作为基本型和对象型
 * 的转换器。
 */
public class ShortCodec extends NumberCodec<Short> {

  public static final String TYPE_FLAG = "S";

  public static final Short DEFAULT_DEFAULT_VALUE = Short.valueOf((short) 0);

  public ShortCodec() {
    this.setDefaultValue(DEFAULT_DEFAULT_VALUE);
  }

  @Override
  protected Short doDecode(String stringValue) throws DecodingException {
    assert stringValue != null;

    String s = this.clearStringValue(stringValue);
    try {
      return Short.valueOf(s);
    } catch (NumberFormatException e) {
      throw new DecodingException(stringValue, Short.class, e);
    }
  }

  @Override
  public String getTypeFlag() {
    return TYPE_FLAG;
  }

}
