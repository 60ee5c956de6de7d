package com.hd123.rumba.commons.lang;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 资源包工具类
 */
public class ResourceBundleUtil {

  /**
   * 取得与指定类同一包下的资源包，使用缺省区域。
   * 
   * @param c
   *          资源包所在包中的类，资源包通过它的类加载器装载。
   * @param baseName
   *          资源包在包内的名称，例如“R”。
   */
  public static ResourceBundle getBundle(Class<?> c, String baseName) {
    return getBundle(c, baseName, Locale.getDefault());
  }

  /**
   * 取得与指定类同一包下的资源包。
   * 
   * @param c
   *          资源包所在包中的类，资源包通过它的类加载器装载。
   * @param baseName
   *          资源包在包内的名称，例如“R”。
   * @param locale
   *          区域。
   */
  public static ResourceBundle getBundle(Class<?> c, String baseName, Locale locale) {
    return ResourceBundle.getBundle(c.getPackageName() + "." + baseName, locale,
        c.getClassLoader());
  }
}
