/*
 * Carries one stack frame as plain serializable properties: class, method, file name and line
 * number. It can be filled from a StackTraceElement and turned back into a new one.
 */
package com.hd123.rumba.commons.lang;

import java.io.Serializable;

/**
 * 调用堆栈元素的javabean形式。
 */
public class StackTraceBean implements Serializable {
  private static final long serialVersionUID = -3201654795312874412L;

  private String className;
  private String methodName;
  private String fileName;
  private int lineNumber;

  public StackTraceBean() {
  }

  /**
   * Copies all four frame fields at once; element must not be null.
   */
  public StackTraceBean(StackTraceElement element) {
    this.className = element.getClassName();
    this.methodName = element.getMethodName();
    this.fileName = element.getFileName();
    this.lineNumber = element.getLineNumber();
  }

  public String getClassName() {
    return className;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public String getMethodName() {
    return methodName;
  }

  public void setMethodName(String methodName) {
    this.methodName = methodName;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public int getLineNumber() {
    return lineNumber;
  }

  public void setLineNumber(int lineNumber) {
    this.lineNumber = lineNumber;
  }

  /**
   * Builds a new frame from the current fields. The StackTraceElement constructor throws
   * NullPointerException for a null class or method name, so a bean made with the no-argument
   * constructor needs both set first.
   */
  public StackTraceElement toStackTraceElement() {
    return new StackTraceElement(className, methodName, fileName, lineNumber);
  }
}
