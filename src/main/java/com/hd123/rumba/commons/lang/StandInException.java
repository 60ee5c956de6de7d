/*
 * Runtime exception that can carry the name of another exception class it replaces, and shows that
 * name in toString.
 */
package com.hd123.rumba.commons.lang;

/**
 * 代替异常，一般用于javabean恢复时进行定义
 */
public class StandInException extends RuntimeException {
  private static final long serialVersionUID = -7209534956313221236L;
  private String originalExceptionClass;

  public StandInException() {
    super();
  }

  public StandInException(String message) {
    super(message);
  }

  public StandInException(String message, String originalExceptionClass) {
    super(message);
    this.originalExceptionClass = originalExceptionClass;
  }

  public String getOriginalExceptionClass() {
    return originalExceptionClass;
  }

  public void setOriginalExceptionClass(String originalExceptionClass) {
    this.originalExceptionClass = originalExceptionClass;
  }

  /**
   * With message "x" and recorded name java.io.IOException, this gives the runtime class name,
   * then "(Proxy java.io.IOException)", then ": x"; each part is left out when its value is null.
   */
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(this.getClass().getName());
    if (originalExceptionClass != null) {
      sb.append("(Proxy ");
      sb.append(originalExceptionClass);
      sb.append(')');
    }
    if (getMessage() != null) {
      sb.append(": ");
      sb.append(getMessage());
    }
    return sb.toString();
  }
}
