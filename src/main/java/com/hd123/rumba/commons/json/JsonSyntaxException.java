/*
 * Unchecked exception for JSON syntax errors, carrying either a plain message or a MessageFormat
 * pattern filled with its arguments.
 */
package com.hd123.rumba.commons.json;

import java.text.MessageFormat;

/**
 * Json语法异常
 * 
 */
public class JsonSyntaxException extends RuntimeException {
  private static final long serialVersionUID = 8811722410395209530L;

  public JsonSyntaxException(String message) {
    super(message);
  }

  public JsonSyntaxException(String pattern, Object... arguments) {
    super(MessageFormat.format(pattern, arguments));
  }
}
