/*
 * Unchecked exception for serialization failures, with four constructors: no message, a wrapped
 * cause, a MessageFormat pattern filled with its arguments, or a formatted message together with a
 * cause. JsonSimpleSerializer uses the cause and pattern forms.
 */
package com.hd123.rumba.commons.json;

import java.text.MessageFormat;

/**
 * 序列化异常
 * 
 */
public class SerializationException extends RuntimeException {
  private static final long serialVersionUID = -5957425553948177460L;

  public SerializationException() {
    super();
  }

  public SerializationException(Throwable caught) {
    super(caught);
  }

  public SerializationException(String pattern, Object... arguments) {
    super(MessageFormat.format(pattern, arguments));
  }

  public SerializationException(Throwable caught, String pattern,
      Object... arguments) {
    super(MessageFormat.format(pattern, arguments), caught);
  }
}
