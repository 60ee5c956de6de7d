/*
 * Shared base for the numeric codecs. encode formats with a DecimalFormat pattern when one is set
 * and otherwise defers to AbstractCodec, and clearStringValue lets subclasses read back text
 * written with such a pattern.
 */
package com.hd123.rumba.commons.codec;

import java.text.DecimalFormat;

/**
 * 数值的编码解码器
 * <p>
 * 可指定编码格式（{@link DecimalFormat}的格式），解码时忽略首尾空白和分组分隔符。
 */
public abstract class NumberCodec<T extends Number> extends AbstractCodec<T> {

  private String encodePattern;

  /**
   * 获取编码格式。
   * 
   * @return {@code null}表示不使用格式，直接取字符串表示。
   */
  public String getEncodePattern() {
    return encodePattern;
  }

  /**
   * 设置编码格式，例如“#,##0.00”。
   * 
   * @param encodePattern
   *          {@code null}表示不使用格式。
   */
  public void setEncodePattern(String encodePattern) {
    this.encodePattern = encodePattern;
  }

  @Override
  public String encode(T value) throws EncodingException {
    if (encodePattern == null || value == null)
      return super.encode(value);

    // A new DecimalFormat is built on every call, so no formatter instance is shared between
    // calls.
    return new DecimalFormat(encodePattern).format(value);
  }

  /**
   * 清理字符串表示：去掉首尾空白和分组分隔符“,”，使按编码格式写出的文本可以解码。
   */
  protected String clearStringValue(String stringValue) {
    // For example " 1,234.50 " becomes "1234.50" before parsing.
    return stringValue.trim().replace(",", "");
  }
}
