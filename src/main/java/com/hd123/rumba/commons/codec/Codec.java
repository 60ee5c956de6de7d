package com.hd123.rumba.commons.codec;

/**
 * 基本类型编码解码器
 * <p>
 * 用于负责从支持在外部存储介质中的字符串表示到Java基本类型的解码， 从Java基本类型到外部存储介质中的字符串表示的编码。
 */
public interface Codec<T> {

  /**
   * 把指定的对象表示编码为字符串表示。
   * 
   * @param value
   *          对象表示。
   * @return 字符串表示。
   * @throws EncodingException
   *           编码异常。
   */
  String encode(T value) throws EncodingException;

  /**
   * 解码，返回目标型的值。
   * <p>
   * 字符串表示{@code stringValue}不是有效的值表示时会抛出异常。
   * 
   * @param stringValue
   *          字符串表示。
   * @return 解码后的值。
   * @throws DecodingException
   *           解码异常。
   */
  T decode(String stringValue) throws DecodingException;

  /**
   * 解码。解码异常时返回指定的默认值。
   * 
   * @param stringValue
   *          字符串表示。
   * @param defaultValue
   *          异常时的默认值。
   */
  T decode(String stringValue, T defaultValue);

  /** 获取类型标记。 */
  String getTypeFlag();

}
