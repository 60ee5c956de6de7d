/*
 * Unchecked exception for a failed Converter.convert call, carrying either a message or an
 * underlying cause.
 */
package com.hd123.rumba.commons.util.converter;

/**
 * 转换异常
 */
public class ConversionException extends RuntimeException {
  private static final long serialVersionUID = -4410269133452657412L;

  public ConversionException(String message) {
    super(message);
  }

  public ConversionException(Throwable cause) {
    super(cause);
  }
}
