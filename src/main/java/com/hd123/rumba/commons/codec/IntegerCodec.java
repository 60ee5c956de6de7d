/*
 * Decodes Integer text by cleaning it with clearStringValue and parsing it with Integer.valueOf.
 * So " 1,234 " yields 1234, while "12.0" fails and is rethrown as a DecodingException carrying the
 * original text. The default value is 0 and the type flag is "I".
 */
package com.hd123.rumba.commons.codec;

/**
 * {@link Integer}的编码解码器。
 * <p>
 * 使用系统默认的{@link Integer#valueOf(String) parse}函数进行解码。 注册至同时作为基本型和对象型
 * 的转换器。
 */
public class IntegerCodec extends NumberCodec<Integer> {

  public static final String TYPE_FLAG = "I";

  public static final Integer DEFAULT_DEFAULT_VALUE = Integer.valueOf(0);

  public IntegerCodec() {
    this.setDefaultValue(DEFAULT_DEFAULT_VALUE);
  }

  @Override
  protected Integer doDecode(String stringValue) throws DecodingException {
    assert stringValue != null;

    String s = this.clearStringValue(stringValue);
    try {
      return Integer.valueOf(s);
    } catch (NumberFormatException e) {
      throw new DecodingException(stringValue, Integer.class, e);
    }
  }

  @Override
  public String getTypeFlag() {
    return TYPE_FLAG;
  }

}
