/*
 * Holds a throwable as plain serializable properties: its class name, message, stack frames as
 * StackTraceBean values and its cause as another ExceptionBean. A chain of causes therefore
 * becomes a linked chain of beans that ends where cause is null.
 */
package com.hd123.rumba.commons.lang;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 异常的javabean形式，参见{@link ExceptionUtil#toBean(Throwable)}。
 */
public class ExceptionBean implements Serializable {
  private static final long serialVersionUID = 2384729125836411017L;

  private String exceptionClass;
  private String message;
  /**
   * Starts as an empty list, and setStackTrace swaps null for a new empty list, so getStackTrace
   * never returns null. A list passed to the setter is stored as given, not copied.
   */
  private List<StackTraceBean> stackTrace = new ArrayList<>();
  private ExceptionBean cause;

  /** 异常类名 */
  public String getExceptionClass() {
    return exceptionClass;
  }

  public void setExceptionClass(String exceptionClass) {
    this.exceptionClass = exceptionClass;
  }

  /** 异常消息 */
  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  /** 调用堆栈，不会为null。 */
  public List<StackTraceBean> getStackTrace() {
    return stackTrace;
  }

  public void setStackTrace(List<StackTraceBean> stackTrace) {
    this.stackTrace = stackTrace == null ? new ArrayList<StackTraceBean>() : stackTrace;
  }

  /** 原因异常 */
  public ExceptionBean getCause() {
    return cause;
  }

  public void setCause(ExceptionBean cause) {
    this.cause = cause;
  }
}
