/*
 * Reports whether assertions are enabled for this class by assigning inside an assert statement,
 * which runs only when they are.
 */
package com.hd123.rumba.commons.lang;

/**
 * 系统扩展工具
 */
public class SystemEx {

  /** 当前虚拟机是否启用了断言（-ea）。 */
  public static boolean isEnableAssertions() {
    boolean enabled = false;
    assert enabled = true;
    return enabled;
  }
}
