/*
 * Unchecked exception for a code that would move past its range; it carries either no message or
 * one built by MessageFormat from a pattern.
 */
package com.hd123.rumba.commons.util.coding;

import java.text.MessageFormat;

/**
 * 超过编码范围的异常
 */
public class CodingOverflowException extends RuntimeException {

  private static final long serialVersionUID = 4473024592716329547L;

  public CodingOverflowException() {
  }

  public CodingOverflowException(String pattern, Object... arguments) {
    super(MessageFormat.format(pattern, arguments));
  }
}
