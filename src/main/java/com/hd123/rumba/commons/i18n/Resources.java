/*
 * Builds a dynamic proxy for a resource interface whose methods return strings. The bundle named
 * after the interface is looked up once, in create, for the default locale and through the
 * interface's class loader. Each interface method call reads that same bundle, falls back to the
 * method's DefaultStringValue and then to the method name, and ignores any arguments.
 */
package com.hd123.rumba.commons.i18n;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 资源接口的工厂
 * <p>
 * 资源接口的每个无参方法返回一条消息：取自以接口全名为基础名的资源包中与方法同名的键；资源包或键不存在时取方法上的
 * {@link DefaultStringValue}；再没有则返回方法名。
 */
public class Resources {

  /**
   * 创建资源接口的实例。
   * 
   * @param iface
   *          资源接口，例如R.class。
   */
  @SuppressWarnings("unchecked")
  public static <T> T create(final Class<T> iface) {
    ResourceBundle bundle;
    try {
      // A missing bundle is not an error: bundle stays null, and every message then comes from
      // annotations or method names.
      bundle = ResourceBundle.getBundle(iface.getName(), Locale.getDefault(),
          iface.getClassLoader());
    } catch (MissingResourceException e) {
      bundle = null;
    }
    final ResourceBundle resourceBundle = bundle;
    return (T) Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] {
      iface }, (proxy, method, args) -> {
        // equals, hashCode and toString reach the handler as methods declared on Object, so they
        // are answered by identity instead of being looked up as message keys.
        if (method.getDeclaringClass() == Object.class)
          return invokeObjectMethod(iface, proxy, method, args);
        return getString(resourceBundle, method);
      });
  }

  private static Object invokeObjectMethod(Class<?> iface, Object proxy, Method method,
      Object[] args) {
    switch (method.getName()) {
    case "equals":
      return proxy == args[0];
    case "hashCode":
      return System.identityHashCode(proxy);
    default:
      return "Resources(" + iface.getName() + ")";
    }
  }

  private static String getString(ResourceBundle bundle, Method method) {
    if (bundle != null && bundle.containsKey(method.getName()))
      return bundle.getString(method.getName());
    DefaultStringValue defaultValue = method.getAnnotation(DefaultStringValue.class);
    return defaultValue != null ? defaultValue.value() : method.getName();
  }
}
