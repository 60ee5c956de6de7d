/*
 * Declares access to a ResourceBundle and a lookup of one resource string by key.
 */
package com.hd123.rumba.commons.i18n;

import java.util.ResourceBundle;

/**
 * 资源基础接口
 * 
 */
public interface BaseResources {
  public ResourceBundle getResourceBundle();

  public String getResource(String key);
}
