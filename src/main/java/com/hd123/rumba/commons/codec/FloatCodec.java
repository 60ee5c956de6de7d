/*
 * Decodes Float text after clearStringValue strips the outer whitespace and comma separators, so "
 * 1,234.5 " parses as 1234.5. Failures in Float.valueOf are rethrown as DecodingException with the
 * original text. The default value is 0 and the type flag is "F".
 */
package com.hd123.rumba.commons.codec;

/**
 * {@link Float}的编码解码器。
 * <p>
 * 使用系统默认的{@link Float#valueOf(String) parse}函数进行解码。 注册至同时作为基本型和对象型
 * 的转换器。
 */
public class FloatCodec extends NumberCodec<Float> {

  public static final String TYPE_FLAG = "F";

  public static final Float DEFAULT_DEFAULT_VALUE = Float.valueOf(0f);

  public FloatCodec() {
    this.setDefaultValue(DEFAULT_DEFAULT_VALUE);
  }

  @Override
  protected Float doDecode(String stringValue) throws DecodingException {
    assert stringValue != null;

    String s = this.clearStringValue(stringValue);
    try {
      return Float.valueOf(s);
    } catch (NumberFormatException e) {
      throw new DecodingException(stringValue, Float.class, e);
    }
  }

  @Override
  public String getTypeFlag() {
    return TYPE_FLAG;
  }

}
