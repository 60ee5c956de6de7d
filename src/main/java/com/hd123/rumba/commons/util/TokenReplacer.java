/*
 * Expands ${...} tokens in text by resolving each dotted expression through reflection against
 * classes loaded by one class loader. Classes registered with import_ can be named by simple name;
 * each following dot-separated word picks a nested class, public static field, no-argument static
 * method or no-argument instance method of the value before it. Resolved values are cached per
 * expression prefix, so later tokens, and replacers built by merge or clone, reuse them until
 * clear() is called. Tokens that cannot be resolved stay in the output unchanged.
 */
package com.hd123.rumba.commons.util;

import com.hd123.rumba.commons.i18n.DefaultStringValue;
import com.hd123.rumba.commons.i18n.Resources;
import com.hd123.rumba.commons.lang.Assert;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 替换字符串中形如“${...}”的表达式。
 */
public class TokenReplacer {

  public TokenReplacer() {
    // Uses the loader that loaded TokenReplacer itself.
    this(TokenReplacer.class.getClassLoader());
  }

  public TokenReplacer(ClassLoader loader) throws IllegalArgumentException {
    Assert.assertArgumentNotNull(loader, "loader");
    this.loader = loader;
  }

  public TokenReplacer(Class callerClass) throws IllegalArgumentException {
    Assert.assertArgumentNotNull(callerClass, "callerClass");
    // Resolves names with the caller's loader, so classes visible to the caller can be named in
    // tokens.
    this.loader = callerClass.getClassLoader();
  }

  /**
   * 类加载器。
   */
  private ClassLoader loader;
  /**
   * 映射类的表。
   * <p>
   * 键通常为短名称，但也允许加入全路径名称。
   */
  private Map<String, Class> classMap = new HashMap<>();
  /**
   * 表达式取值表。
   * <p>
   * 以路径表达式为键，缓存已取得的值。
   */
  private Map<String, Object> valueMap = new HashMap<>();

  public void import_(String className) throws ClassNotFoundException, IllegalArgumentException {
    try {
      // Loads with initialization, so the class's static initializers run at import time.
      Class clazz = Class.forName(className, true, loader);
      if (clazz == null)
        throw new ClassNotFoundException(className);
      // check duplication
      String simpleName = clazz.getSimpleName();
      // Re-importing the same class is allowed; a different class with the same simple name throws
      // and leaves the existing mapping in place.
      if (classMap.containsKey(simpleName)) {
        Class clazz2 = classMap.get(clazz.getSimpleName());
        if (clazz2 != null && !clazz2.equals(clazz))
          throw new IllegalArgumentException(MessageFormat.format(R.R.duplicateSimpleName(),
              simpleName));
      }
      // inject
      classMap.put(simpleName, clazz);
      // Also keyed by the name as given, so after importing "java.lang.Integer" both "Integer" and
      // the full name resolve.
      classMap.put(className, clazz);
      return;
    } catch (IllegalArgumentException e) {
      // Rethrown as is so the duplicate-name error is not wrapped; any other Exception becomes a
      // ClassNotFoundException naming the class.
      throw e;
    } catch (Exception e) {
      throw new ClassNotFoundException(className, e);
    }
  }

  public void clear() {
    classMap.clear();
    valueMap.clear();
  }

  public void merge(TokenReplacer other) throws IllegalArgumentException {
    if (other == null)
      return;
    if (!other.loader.equals(this.loader))
      throw new IllegalArgumentException(R.R.differentClassLoader());
    // Set when any key already maps to a different class than in other; cached values may have
    // been resolved through the replaced class, so the whole cache is dropped before other's cache
    // is copied in.
    boolean overwrited = false;
    for (String sname : other.classMap.keySet()) {
      Class oClass = other.classMap.get(sname);
      if (!overwrited && classMap.containsKey(sname)) {
        Class clazz = classMap.get(sname);
        if (!oClass.equals(clazz))
          overwrited = true;
      }
      // On every key, other's class wins.
      classMap.put(sname, oClass);
    }

    if (overwrited)
      valueMap.clear();
    valueMap.putAll(other.valueMap);
  }

  @Override
  public TokenReplacer clone() {
    // The copy shares the loader and the cached value objects but owns its maps, so imports or
    // clear() on one do not affect the other.
    TokenReplacer other = new TokenReplacer(this.loader);
    other.classMap.putAll(this.classMap);
    other.valueMap.putAll(this.valueMap);
    return other;
  }

  public String replace(String inputStr) {
    if (inputStr == null)
      return null;
    String outputStr = inputStr;
    // A token runs from "${" to the first "}", so a closing brace cannot appear inside one.
    Pattern pattern = Pattern.compile("\\$\\{[^\\}]*\\}");
    Matcher matcher = pattern.matcher(inputStr);
    // Matches come from the original input, so substituted text is never scanned for further
    // tokens.
    while (matcher.find()) {
      String match = inputStr.substring(matcher.start(), matcher.end());
      // Replaces every occurrence of this token text at once; later matches of the same token hit
      // the cache and find nothing left to replace.
      outputStr = outputStr.replace(match, getValue(match));
    }

    return outputStr;
  }

  /**
   * 获得表达式的值。
   * 
   * @param inputStr
   *          模板表达式。
   * @return 取得的值。
   */
  private String getValue(String inputStr) {
    assert inputStr != null;
    assert inputStr.startsWith("${") && inputStr.endsWith("}");
    // Strips "${", "}" and surrounding spaces: "${ a.b }" becomes "a.b".
    String str = inputStr.substring(2, inputStr.length() - 1).trim();

    if (valueMap.containsKey(str))
      return valueMap.get(str).toString();

    String[] words = str.split("\\.");
    String key = "";
    Object lastValue = null;
    for (int i = 0; i < words.length; i++) {
      String word = words[i];
      // Each growing prefix is its own cache key: "java.lang.Integer.MAX_VALUE" builds "java",
      // "java.lang", "java.lang.Integer", then the full expression.
      key = i == 0 ? word : key + "." + word;
      Object value = valueMap.get(key);
      if (value != null)
        lastValue = value;
      else {
        // The whole prefix is tried as a class name first, which is how a fully qualified name
        // resolves once enough words have joined; "java.lang.Integer" loads, and MAX_VALUE then
        // resolves as its static field.
        value = fetchAsClass(key);

        // Lookups run in a fixed order and the first non-null result wins; a null result,
        // including a method returning null, counts as unresolved and is not cached.
        if (value == null)
          value = fetchAsInnerClass(word, lastValue);
        if (value == null)
          value = fetchAsStaticField(word, lastValue);
        if (value == null)
          value = fetchAsStaticMethod(word, lastValue);
        if (value == null)
          value = fetchAsMethod(word, lastValue);

        if (value != null) {
          lastValue = value;
          valueMap.put(key, value);
        } else {
          // Words after an unresolved word are not looked up on an earlier value.
          lastValue = null;
        }
      }
    }

    // 最后一个词未取得值时原样返回表达式。
    if (!valueMap.containsKey(key))
      return inputStr;
    // The final prefix is in the cache only if the last word resolved, now or in an earlier call,
    // and either way lastValue holds that value.
    return lastValue.toString();
  }

  /**
   * 尝试以类的短名称或者全路径获得类。
   * 
   * @param className
   *          类的短名称或者全路径名称。
   * @return 类。
   */
  private Class fetchAsClass(String className) {
    // Imported names come first, then the loader; a failed load gives null.
    Class clazz = classMap.get(className);
    if (clazz != null)
      return clazz;

    try {
      // Loads with initialization, so naming a class in a token can run its static initializers.
      clazz = Class.forName(className, true, loader);
      return clazz;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * 以给定的短名称，尝试在给定的宿主类中寻址内部类。
   * 
   * @param word
   *          内部类短名称。
   * @param outer
   *          宿主类。
   * @return 寻址到的内部类。
   */
  private Class fetchAsInnerClass(String word, Object outer) {
    assert word != null;
    if (outer == null || !(outer instanceof Class))
      return null;
    Class outerClass = (Class) outer;
    Class foundClass = null;
    // getClasses lists only public member classes, including inherited ones.
    for (Class cls : outerClass.getClasses()) {
      if (word.equals(cls.getSimpleName())) {
        foundClass = cls;
        break;
      }
    }
    return foundClass;
  }

  private Object fetchAsStaticField(String word, Object outer) {
    assert word != null;
    if (outer == null || !(outer instanceof Class))
      return null;
    Class outerClass = (Class) outer;
    try {
      // getField finds only public fields; get(null) reads static ones, while an instance field
      // throws and falls through to null.
      Field field = outerClass.getField(word);
      return field.get(null);
    } catch (Exception e) {
      return null;
    }
  }

  private Object fetchAsStaticMethod(String word, Object outer) {
    assert word != null;
    if (outer == null || !(outer instanceof Class))
      return null;
    // Methods are written with empty parentheses, as "now()"; arguments are not supported.
    if (!word.endsWith("()"))
      return null;
    String methodName = word.substring(0, word.length() - 2);
    Class outerClass = (Class) outer;
    try {
      Method method = outerClass.getMethod(methodName);
      // invoke(null) succeeds only for a static method; any failure returns null so the
      // instance-method lookup can still be tried.
      return method.invoke(null);
    } catch (Exception e) {
      return null;
    }
  }

  private Object fetchAsMethod(String word, Object outer) {
    assert word != null;
    if (outer == null)
      return null;
    if (!word.endsWith("()"))
      return null;
    String methodName = word.substring(0, word.length() - 2);
    // Looks the method up on the value's runtime class, so methods can be chained on a resolved
    // value, as "${Integer.MAX_VALUE.toString()}".
    Class outerClass = outer.getClass();
    try {
      Method method = outerClass.getMethod(methodName);
      return method.invoke(outer);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Localized message templates obtained through Resources, with the annotations giving the
   * default texts; import_ fills the single placeholder with the duplicated simple name.
   */
  public interface R {
    static R R = Resources.create(R.class);

    @DefaultStringValue("\u7c7b\u7684\u77ed\u540d\u79f0\u201c{0}\u201d\u91cd\u590d\u3002")
    String duplicateSimpleName();
    
    @DefaultStringValue("\u6307\u5b9a\u7684\u7c7b\u52a0\u8f7d\u5668\u51b2\u7a81\u3002")
    String differentClassLoader();
  }
}
