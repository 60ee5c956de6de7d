/*
 * Encodes a Class as its name and decodes a trimmed name with Class.forName, trying an ordered
 * list of class loaders until one finds it. No default value is set, so an unknown name throws
 * DecodingException.
 */
package com.hd123.rumba.commons.codec;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link Class}的编码解码器。
 */
public class ClassCodec extends AbstractCodec<Class<?>> {

  public static final String TYPE_FLAG = "Class";

  private List<ClassLoader> classLoaders;
  private ClassLoader classLoader;

  public ClassCodec() {
    // The list captures the current thread's context loader at this moment; later changes are seen
    // only when setClassLoader rebuilds it.
    classLoaders = buildClassLoaders(null);
  }

  public ClassLoader getClassLoader() {
    return classLoader;
  }

  /**
   * 自定义类加载器。
   * <p>
   * 类加载时，会逐一尝试{@code classloader}、{@code Thread.currentThread().getContextClassLoader}
   * 和本类的类加载器。
   * 
   * @param classLoader
   *          自定义的类加载器。
   */
  public void setClassLoader(ClassLoader classLoader) {
    this.classLoader = classLoader;
    // Passing null leaves only the context loader and this class's own loader.
    classLoaders = buildClassLoaders(classLoader);
  }

  @Override
  public String encode(Class<?> value) throws EncodingException {
    if (value == null)
      return null;
    return value.getName();
  }

  @Override
  protected Class<?> doDecode(String stringValue) throws DecodingException {
    assert stringValue != null;

    String n = stringValue.trim();
    Class<?> clazz = null;
    for (ClassLoader l : classLoaders)
      try {
        // Passing true initializes the class, so its static initializers run on decode.
        clazz = Class.forName(n, true, l);
        break;
      } catch (ClassNotFoundException e) {
        // ignore;
      }
    if (clazz == null)
      throw new DecodingException(stringValue, Class.class);
    return clazz;
  }

  @Override
  public String getTypeFlag() {
    return TYPE_FLAG;
  }

  private List<ClassLoader> buildClassLoaders(ClassLoader priorLoader) {
    final List<ClassLoader> ret = new ArrayList<ClassLoader>();
    if (priorLoader != null)
      ret.add(priorLoader);
    ClassLoader l = Thread.currentThread().getContextClassLoader();
    // The contains check skips a loader already listed, so each loader is tried once.
    if (l != null && !ret.contains(l))
      ret.add(l);
    l = this.getClass().getClassLoader();
    if (l != null && !ret.contains(l))
      ret.add(l);
    return ret;
  }

}
