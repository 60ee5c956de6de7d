package com.hd123.rumba.commons.lang;

/**
 * 这个类，提供了复制功能
 */
public interface RegularCloneable extends Cloneable {

  /**
   * 将src值复制到this
   * 
   * @param src
   */
  public void copyFrom(Object src);

  /** 将this复制一份返回 */
  public Object clone();
}
