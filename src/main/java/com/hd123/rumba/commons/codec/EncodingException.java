/*
 * Checked exception for a value that could not be encoded; the message embeds the value through
 * MessageFormat and the cause is kept.
 */
package com.hd123.rumba.commons.codec;

import java.text.MessageFormat;

/**
 * 编码异常
 */
public class EncodingException extends Exception {
  private static final long serialVersionUID = -2674011538920337146L;

  /**
   * @param value
   *          无法编码的值。
   * @param cause
   *          原因。
   */
  public EncodingException(Object value, Throwable cause) {
    super(MessageFormat.format("无法编码“{0}”。", value), cause);
  }
}
