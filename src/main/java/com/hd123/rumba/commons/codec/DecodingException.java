package com.hd123.rumba.commons.codec;

import java.text.MessageFormat;

/**
 * 解码异常
 * <p>
 * 字符串表示不是目标类型的有效值表示时抛出。
 */
public class DecodingException extends Exception {
  private static final long serialVersionUID = 5183206419075462101L;

  /**
   * @param stringValue
   *          无法解码的字符串表示。
   * @param type
   *          目标类型。
   */
  public DecodingException(String stringValue, Class<?> type) {
    this(stringValue, type, null);
  }

  /**
   * @param stringValue
   *          无法解码的字符串表示。
   * @param type
   *          目标类型。
   * @param cause
   *          原因。
   */
  public DecodingException(String stringValue, Class<?> type, Throwable cause) {
    super(MessageFormat.format("无法将“{0}”解码为{1}。", stringValue,
        type == null ? null : type.getName()), cause);
  }
}
