/*
 * Unchecked exception for a key that is not present, carrying either a plain message or a
 * MessageFormat pattern filled with its arguments.
 */
package com.hd123.rumba.commons.json;

import java.text.MessageFormat;

/**
 * Key查找错误异常。<br>
 * 当所查询的Key不存在时抛出。
 * 
 */
public class KeyNotFoundException extends RuntimeException {
  private static final long serialVersionUID = 8811722410395209530L;

  public KeyNotFoundException(String message) {
    super(message);
  }

  public KeyNotFoundException(String pattern, Object... arguments) {
    super(MessageFormat.format(pattern, arguments));
  }
}
