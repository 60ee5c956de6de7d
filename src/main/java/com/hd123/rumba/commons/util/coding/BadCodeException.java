/*
 * Unchecked exception for a code that breaks its coding rule; the message is either given directly
 * or built by MessageFormat from a pattern and its arguments.
 */
package com.hd123.rumba.commons.util.coding;

import java.text.MessageFormat;

public class BadCodeException extends RuntimeException {

  private static final long serialVersionUID = 8811722410395209530L;

  public BadCodeException(String message) {
    super(message);
  }

  public BadCodeException(String pattern, Object... arguments) {
    super(MessageFormat.format(pattern, arguments));
  }

}
