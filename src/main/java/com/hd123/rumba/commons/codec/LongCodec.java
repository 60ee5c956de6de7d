/*
 * Decodes Long text by removing outer whitespace and commas and then calling Long.valueOf. Text
 * outside the long range, or with a fraction, fails with a DecodingException that holds the
 * original text and the cause. The default value starts at 0 and the type flag is "J".
 */
package com.hd123.rumba.commons.codec;

/**
 * {@link Long}的编码解码器。
 * <p>
 * 使用系统默认的{@link Long#valueOf(String) parse}函数进行解码。 注册至同时作为基本型和对象型
 * 的转换器。
 */
public class LongCodec extends NumberCodec<Long> {

  public static final String TYPE_FLAG = "J";

  public static final Long DEFAULT_DEFAULT_VALUE = Long.valueOf(0L);

  public LongCodec() {
    this.setDefaultValue(DEFAULT_DEFAULT_VALUE);
  }

  @Override
  protected Long doDecode(String stringValue) throws DecodingException {
    assert stringValue != null;

    String s = this.clearStringValue(stringValue);
    try {
      return Long.valueOf(s);
    } catch (NumberFormatException e) {
      throw new DecodingException(stringValue, Long.class, e);
    }
  }

  @Override
  public String getTypeFlag() {
    return TYPE_FLAG;
  }

}
