/*
 * Unchecked exception thrown when a value cannot be turned into a cardinal or back; the pattern
 * constructors build the message with MessageFormat, so arguments fill {0}, {1} and so on.
 */
package com.hd123.rumba.commons.util.interval;

import java.text.MessageFormat;

public class CardinalizingException extends RuntimeException {
  private static final long serialVersionUID = -5197556062537616680L;

  public CardinalizingException() {
    super();
  }

  public CardinalizingException(String pattern, Object... arguments) {
    super(MessageFormat.format(pattern, arguments));
  }

  public CardinalizingException(Throwable t) {
    super(t);
  }

  public CardinalizingException(Throwable t,String pattern, Object... arguments) {
    super(MessageFormat.format(pattern, arguments),t);
  }
}
