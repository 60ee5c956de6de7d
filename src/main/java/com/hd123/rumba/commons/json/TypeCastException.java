/*
 * Unchecked exception for a value that cannot be converted, carrying either a plain message or a
 * MessageFormat pattern filled with its arguments.
 */
package com.hd123.rumba.commons.json;

import java.text.MessageFormat;

/**
 * 类型转换异常<br>
 * 在无法转换类型时抛出。
 * 
 */
public class TypeCastException extends RuntimeException {
  private static final long serialVersionUID = 8811722410395209530L;

  public TypeCastException(String message) {
    super(message);
  }

  public TypeCastException(String pattern, Object... arguments) {
    super(MessageFormat.format(pattern, arguments));
  }
}
