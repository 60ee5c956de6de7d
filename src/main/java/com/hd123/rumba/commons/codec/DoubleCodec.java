/*
 * Decodes Double text by passing it through clearStringValue, which drops surrounding whitespace
 * and commas, and then through Double.valueOf. A NumberFormatException becomes a DecodingException
 * that names the original text. The default value starts at 0.0 and the type flag is "D".
 */
package com.hd123.rumba.commons.codec;

/**
 * {@link Double}的编码解码器。
 * <p>
 * 使用系统默认的{@link Double#valueOf(String) parse}函数进行解码。 注册至同时作为基本型和对象型
 * 的转换器。
 */
public class DoubleCodec extends NumberCodec<Double> {

  public static final String TYPE_FLAG = "D";

  public static final Double DEFAULT_DEFAULT_VALUE = Double.valueOf(0d);

  public DoubleCodec() {
    this.setDefaultValue(DEFAULT_DEFAULT_VALUE);
  }

  @Override
  protected Double doDecode(String stringValue) throws DecodingException {
    assert stringValue != null;

    String s = this.clearStringValue(stringValue);
    try {
      return Double.valueOf(s);
    } catch (NumberFormatException e) {
      throw new DecodingException(stringValue, Double.class, e);
    }
  }

  @Override
  public String getTypeFlag() {
    return TYPE_FLAG;
  }

}
