package com.hd123.rumba.commons.lang;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.ResourceBundle;

public class Assert {

  /**
   * Looked up relative to ExceptionUtil with base name "R" and held for the life of the class.
   * Keys are read only when a check fails. ResourceBundle.getString throws
   * MissingResourceException for an absent key, which then replaces the IllegalArgumentException
   * the caller expects.
   */
  private final static ResourceBundle res = ResourceBundleUtil.getBundle(ExceptionUtil.class, "R");

  /**
   * The assert* methods build their exceptions through ExceptionUtil, while the later checks build
   * them from bundle keys. The two families therefore word their messages independently.
   */
  public static void assertArgumentNotNull(Object argument, String argumentName)
      throws IllegalArgumentException {
    if (argument == null) {
      throw ExceptionUtil.nullArgument(argumentName);
    }
  }

  /**
   * Same null test as assertArgumentNotNull, but declared with IllegalStateException. The thrown
   * object comes from ExceptionUtil.nullAttribute.
   */
  public static void assertAttributeNotNull(Object attribute, String attributeName)
      throws IllegalStateException {
    if (attribute == null) {
      throw ExceptionUtil.nullAttribute(attributeName);
    }
  }

  public static void assertStringNotTooLong(String argument, int maxLength, String argumentName)
      throws IllegalArgumentException {
    // Null passes, as in notTooLong. The exception object comes from ExceptionUtil.stringTooLong
    // and not from this class's bundle.
    if (argument != null && argument.length() > maxLength) {
      throw ExceptionUtil.stringTooLong(argumentName, maxLength);
    }
  }

  /**
   * There is no path that returns normally. Every call throws what ExceptionUtil.neverCallMe
   * builds for the given name.
   */
  public static void unsupportedOperation(String methodName) throws UnsupportedOperationException {
    throw ExceptionUtil.neverCallMe(methodName);
  }

  /**
   * 断言表达式为true
   * 
   * @param expression
   *          表达式
   * @param message
   *          断言失败消息。
   * @throws IllegalArgumentException
   */
  public static void isTrue(boolean expression, String message) throws IllegalArgumentException {
    // The message is passed as is, so a null message gives an exception with no detail text.
    if (!expression) {
      throw new IllegalArgumentException(message);
    }
  }

  /**
   * 断言表达式为true
   * 
   * @param expression
   *          表达式
   * @param message
   *          断言失败消息。
   * @throws IllegalStateException
   */
  public static void state(boolean expression, String message) throws IllegalStateException {
    // Same test as isTrue, but the failure is an IllegalStateException, so callers can tell bad
    // arguments from bad state.
    if (!expression) {
      throw new IllegalStateException(message);
    }
  }

  /**
   * 断言argument不为空（null）<br>
   * 如果断言失败抛出<code>IllegalArgumentException</code>。
   * 
   * @param argument
   *          被断言对象
   * @throws IllegalArgumentException
   */
  public static void notNull(Object argument) throws IllegalArgumentException {
    if (argument == null) {
      // Fixed message with no parameter. Use the two-argument overload when the message should
      // name the parameter.
      throw new IllegalArgumentException(res.getString("notNull"));
    }
  }

  /**
   * 断言argument不为空（null）<br>
   * 如果断言失败抛出<code>IllegalArgumentException</code>。
   * 
   * @param argument
   *          被断言对象
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   * @throws IllegalArgumentException
   */
  public static void notNull(Object argument, String argumentName) throws IllegalArgumentException {
    if (argument == null) {
      // MessageFormat prints a null argumentName as the text "null".
      throw new IllegalArgumentException(MessageFormat.format(res.getString("notNullArg"),
          argumentName));
    }
  }

  /**
   * 断言argument为空（null）<br>
   * 如果断言失败抛出<code>IllegalArgumentException</code>。
   * 
   * @param argument
   *          被断言对象
   * @throws IllegalArgumentException
   */
  public static void isNull(Object argument) throws IllegalArgumentException {
    if (argument != null) {
      throw new IllegalArgumentException(res.getString("isNull"));
    }
  }

  /**
   * 断言argument为空（null）<br>
   * 如果断言失败抛出<code>IllegalArgumentException</code>。
   * 
   * @param argument
   *          被断言对象
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   * @throws IllegalArgumentException
   */
  public static void isNull(Object argument, String argumentName) throws IllegalArgumentException {
    if (argument != null) {
      // Passes only for null. Any non-null value, even an empty string or empty collection, fails.
      throw new IllegalArgumentException(
          MessageFormat.format(res.getString("isNullArg"), argumentName));
    }
  }

  /**
   * 断言字符串argument不是空（null或零长度的字符串）。<br>
   * 如果断言失败抛出<code>IllegalArgumentException</code>。
   * 
   * @param argument
   *          字符串参数
   * @throws IllegalArgumentException
   */
  public static void hasLength(String argument) throws IllegalArgumentException {
    if (StringUtil.isNullOrEmpty(argument)) {
      throw new IllegalArgumentException(res.getString("hasLength"));
    }
  }

  /**
   * 断言字符串argument不是空（null或零长度的字符串）。<br>
   * 如果断言失败抛出<code>IllegalArgumentException</code>。
   * 
   * @param argument
   *          字符串参数
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   * @throws IllegalArgumentException
   */
  public static void hasLength(String argument, String argumentName) throws IllegalArgumentException {
    if (StringUtil.isNullOrEmpty(argument)) {
      throw new IllegalArgumentException(
          MessageFormat.format(res.getString("hasLengthArg"), argumentName));
    }
  }

  /**
   * 断言字符串argument不是空（null或零长度的字符串或全部由Unicode空格符组成的字符串）。<br>
   * 如果断言失败抛出<code>IllegalArgumentException</code>。
   * 
   * @param argument
   *          字符串参数
   */
  public static void hasText(String argument) throws IllegalArgumentException {
    if (StringUtil.isNullOrBlank(argument)) {
      throw new IllegalArgumentException(res.getString("hasText"));
    }
  }

  /**
   * 断言字符串argument不是空（null或零长度的字符串或全部由Unicode空格符组成的字符串）。<br>
   * 如果断言失败抛出<code>IllegalArgumentException</code>。
   * 
   * @param argument
   *          字符串参数
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void hasText(String argument, String argumentName) throws IllegalArgumentException {
    if (StringUtil.isNullOrBlank(argument)) {
      throw new IllegalArgumentException(
          MessageFormat.format(res.getString("hasTextArg"), argumentName));
    }
  }

  /**
   * 断言字符串长度不大于maxLength。<br>
   * 注意：null可以断言通过。
   * 
   * @param argument
   *          字符串参数
   * @param maxLength
   *          允许的最大长度
   * @throws IllegalArgumentException
   */
  public static void notTooLong(String argument, int maxLength) throws IllegalArgumentException {
    // length counts UTF-16 code units, so a supplementary character counts as 2. maxLength 0
    // allows only "". A negative maxLength rejects every non-null string.
    if (argument != null && argument.length() > maxLength) {
      throw new IllegalArgumentException(
          MessageFormat.format(res.getString("notTooLong"), maxLength, argument));
    }
  }

  /**
   * 断言字符串长度不大于maxLength。<br>
   * 注意：null可以断言通过。
   * 
   * @param argument
   *          字符串参数
   * @param maxLength
   *          允许的最大长度
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   * @throws IllegalArgumentException
   */
  public static void notTooLong(String argument, int maxLength, String argumentName)
      throws IllegalArgumentException {
    if (argument != null && argument.length() > maxLength) {
      throw new IllegalArgumentException(
          MessageFormat.format(res.getString("notTooLongArg"), argumentName, maxLength, argument));
    }
  }

  /**
   * 断言字符串argument不包含子串substring。<br>
   * 注意：null可以断言通过。<br>
   * 
   * @param argument
   *          字符串参数
   * @param substring
   *          子串。
   */
  public static void doesNotContain(String argument, String substring)
      throws IllegalArgumentException {
    // An empty substring is contained in every string. So doesNotContain(s, "") fails for any
    // non-null s, including "" itself.
    if (argument != null && substring != null && argument.contains(substring)) {
      throw new IllegalArgumentException(
          MessageFormat.format(res.getString("doesNotContain"), substring));
    }
  }

  /**
   * 断言字符串argument不包含子串substring。<br>
   * 注意：null可以断言通过。<br>
   * 
   * @param argument
   *          字符串参数
   * @param substring
   *          子串。
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void doesNotContain(String argument, String substring, String argumentName)
      throws IllegalArgumentException {
    if (argument != null && substring != null && argument.contains(substring)) {
      throw new IllegalArgumentException(
          MessageFormat.format(res.getString("doesNotContainArg"), argumentName, substring));
    }
  }

  /**
   * 断言subType是superType的子类<br>
   * 
   * @param superType
   * @param subType
   */
  public static void isAssignable(Class<?> superType, Class<?> subType)
      throws IllegalArgumentException {
    // An empty prefix, so only the bundle message appears.
    isAssignable(superType, subType, "");// $NON-NLS-1$
  }

  /**
   * 断言subType是superType的子类<br>
   * 
   * @param superType
   * @param subType
   * @param message
   *          附加断言提示消息，将附加在标准的提示消息之前。
   */
  public static void isAssignable(Class<?> superType, Class<?> subType, String message)
      throws IllegalArgumentException {
    // A null superType fails with the notNull message naming "superType". The caller's message is
    // not used in that case.
    notNull(superType, "superType"); // $NON-NLS-1$
    // Unlike most checks here, a null subType fails rather than passes. The same class passes. A
    // primitive and its wrapper, such as int.class and Integer.class, are not assignable and fail.
    if (subType != null && superType.isAssignableFrom(subType)) {
      return;
    }
    // The caller's message is concatenated with no separator. The two-argument overload passes "",
    // which leaves the standard text alone. A null message is turned into the text "null" by
    // string concatenation.
    throw new IllegalArgumentException(
        message + MessageFormat.format(res.getString("isAssignable"), subType, superType));
  }

  /**
   * 断言argument是clazz或者其子类的实例<br>
   * 
   * @param clazz
   * @param argument
   */
  public static void isInstanceOf(Class<?> clazz, Object argument) throws IllegalArgumentException {
    notNull(clazz, "clazz"); // $NON-NLS-1$
    // Class.isInstance(null) is false, so a null argument fails here. This differs from the range
    // and length checks, which let null pass. A null clazz fails first through notNull.
    if (!clazz.isInstance(argument)) {
      throw new IllegalArgumentException(
          MessageFormat.format(res.getString("isInstanceOf"), clazz, argument));
    }
  }

  /**
   * 断言argument是clazz或者其子类的实例<br>
   * 
   * @param clazz
   * @param argument
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void isInstanceOf(Class<?> clazz, Object argument, String argumentName)
      throws IllegalArgumentException {
    notNull(clazz, "clazz"); // $NON-NLS-1$
    if (!clazz.isInstance(argument)) {
      throw new IllegalArgumentException(
          MessageFormat.format(res.getString("isInstanceOfArg"), argumentName, clazz, argument));
    }
  }

  /**
   * 断言数组非空<br>
   * <font color="red">备注：</font>数组中只有null也被认为非空，开发者需要自行确保剩余的元素是非空的。
   * 
   * @param argument
   *          目标数组
   */
  public static void notEmpty(Object[] argument) throws IllegalArgumentException {
    // Both null and a zero-length array fail. Elements are not inspected, so new Object[] { null }
    // passes.
    if (argument == null || argument.length == 0) {
      throw new IllegalArgumentException(res.getString("notEmpty"));
    }
  }

  /**
   * 断言数组非空<br>
   * <font color="red">备注：</font>数组中只有null也被认为非空，开发者需要自行确保剩余的元素是非空的。
   * 
   * @param argument
   *          目标数组
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void notEmpty(Object[] argument, String argumentName)
      throws IllegalArgumentException {
    if (argument == null || argument.length == 0) {
      throw new IllegalArgumentException(
          MessageFormat.format(res.getString("notEmptyArg"), argumentName));
    }
  }

  /**
   * 断言集合非空<br>
   * <font color="red">备注：</font>集合中只有null也被认为非空，开发者需要自行确保剩余的元素是非空的。
   * 
   * @param argument
   *          目标集合
   */
  public static void notEmpty(Collection<?> argument) throws IllegalArgumentException {
    // Null and isEmpty() both fail. A collection holding only null still has size 1 and passes.
    if (argument == null || argument.isEmpty()) {
      throw new IllegalArgumentException(res.getString("notEmpty"));
    }
  }

  /**
   * 断言集合非空<br>
   * <font color="red">备注：</font>集合中只有null也被认为非空，开发者需要自行确保剩余的元素是非空的。
   * 
   * @param argument
   *          目标集合
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void notEmpty(Collection<?> argument, String argumentName)
      throws IllegalArgumentException {
    if (argument == null || argument.isEmpty()) {
      throw new IllegalArgumentException(
          MessageFormat.format(res.getString("notEmptyArg"), argumentName));
    }
  }

  /**
   * 断言Map非空<br>
   * <font color="red">备注：</font>Map中只有null也被认为非空，开发者需要自行确保剩余的元素是非空的。
   * 
   * @param argument
   *          目标集合
   */
  public static void notEmpty(Map<?, ?> argument) throws IllegalArgumentException {
    // A map whose only entry has a null key or value is not empty and passes.
    if (argument == null || argument.isEmpty()) {
      throw new IllegalArgumentException(res.getString("notEmpty"));
    }
  }

  /**
   * 断言Map非空<br>
   * <font color="red">备注：</font>Map中只有null也被认为非空，开发者需要自行确保剩余的元素是非空的。
   * 
   * @param argument
   *          目标Map
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void notEmpty(Map<?, ?> argument, String argumentName)
      throws IllegalArgumentException {
    if (argument == null || argument.isEmpty()) {
      throw new IllegalArgumentException(
          MessageFormat.format(res.getString("notEmptyArg"), argumentName));
    }
  }

  /**
   * 断言数组中无null元素<br>
   * 备注：如果数组本身为null，则断言直接成功。
   * 
   * @param argument
   *          数组
   */
  public static void notNullElements(Object[] argument) throws IllegalArgumentException {
    // A null array and an empty array both pass. The loop stops at the first null element and does
    // not report its position.
    if (argument == null)
      return;
    for (Object item : argument) {
      if (item == null) {
        throw new IllegalArgumentException(res.getString("notNullElements"));
      }
    }
  }

  /**
   * 断言数组无null元素<br>
   * 
   * @param argument
   *          参数
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void notNullElements(Object[] argument, String argumentName)
      throws IllegalArgumentException {
    // Same rule as the unnamed overload. The message carries only the name, not the index of the
    // null element.
    if (argument == null)
      return;
    for (Object item : argument) {
      if (item == null) {
        throw new IllegalArgumentException(
            MessageFormat.format(res.getString("notNullElementsArg"), argumentName));
      }
    }
  }

  /**
   * 断言集合中无null元素<br>
   * 备注：如果集合为null，则断言直接成功。
   * 
   * @param argument
   *          集合
   */
  @SuppressWarnings("rawtypes")
  public static void notNullElements(Collection argument) throws IllegalArgumentException {
    if (argument == null)
      return;
    // Relies on the collection's own contains, so its equality rules decide what counts as a null
    // element.
    if (argument.contains(null)) {
      throw new IllegalArgumentException(res.getString("notNullElements"));
    }
  }

  /**
   * 断言集合无null元素<br>
   * 备注：如果集合为null，则断言直接成功。
   * 
   * @param argument
   *          参数
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  @SuppressWarnings("rawtypes")
  public static void notNullElements(Collection argument, String argumentName)
      throws IllegalArgumentException {
    if (argument == null)
      return;
    if (argument.contains(null)) {
      throw new IllegalArgumentException(
          MessageFormat.format(res.getString("notNullElementsArg"), argumentName));
    }
  }

  /**
   * 断言数组的大小不超过maxSize<br>
   * 
   * @param argument
   *          数组
   * @param maxSize
   *          最大允许的长度
   */
  public static void notTooMany(Object[] argument, int maxSize) throws IllegalArgumentException {
    // A null array passes. maxSize 0 allows only an empty array. A negative maxSize rejects every
    // non-null array, including an empty one. The pattern receives the actual length, then the
    // limit.
    if (argument != null && argument.length > maxSize) {
      throw new IllegalArgumentException(
          MessageFormat.format(res.getString("notTooManyArray"), argument.length, maxSize));
    }
  }

  /**
   * 断言数组的大小不超过maxSize<br>
   * 
   * @param argument
   *          数组
   * @param maxSize
   *          最大允许的长度
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void notTooMany(Object[] argument, int maxSize, String argumentName)
      throws IllegalArgumentException {
    if (argument != null && argument.length > maxSize) {
      throw new IllegalArgumentException(
          MessageFormat.format(res.getString("notTooManyArrayArg"), argumentName, argument.length,
              maxSize));
    }
  }

  /**
   * 断言集合的大小不超过maxSize<br>
   * 
   * @param argument
   *          集合
   * @param maxSize
   *          最大允许的长度
   */
  @SuppressWarnings("rawtypes")
  public static void notTooMany(Collection argument, int maxSize) throws IllegalArgumentException {
    // Same limits as the array form, measured by size(). A collection whose size is reported as
    // Integer.MAX_VALUE is compared at that value.
    if (argument != null && argument.size() > maxSize) {
      throw new IllegalArgumentException(
          MessageFormat.format(res.getString("notTooManyCollection"), argument.size(), maxSize));
    }
  }

  /**
   * 断言集合的大小不超过maxSize<br>
   * 
   * @param argument
   *          集合
   * @param maxSize
   *          最大允许的长度
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  @SuppressWarnings("rawtypes")
  public static void notTooMany(Collection argument, int maxSize, String argumentName)
      throws IllegalArgumentException {
    if (argument != null && argument.size() > maxSize) {
      throw new IllegalArgumentException(
          MessageFormat.format(res.getString("notTooManyCollectionArg"), argumentName,
              argument.size(), maxSize));
    }
  }

  /**
   * 断言Map的大小不超过maxSize<br>
   * 
   * @param argument
   *          Map
   * @param maxSize
   *          最大允许的长度
   */
  @SuppressWarnings("rawtypes")
  public static void notTooMany(Map argument, int maxSize) throws IllegalArgumentException {
    // size() counts entries, not keys and values separately, so a map with 3 entries and maxSize 2
    // fails.
    if (argument != null && argument.size() > maxSize) {
      throw new IllegalArgumentException(
          MessageFormat.format(res.getString("notTooManyMap"), argument.size(), maxSize));
    }
  }

  /**
   * 断言Map的大小不超过maxSize<br>
   * 
   * @param argument
   *          Map
   * @param maxSize
   *          最大允许的长度
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  @SuppressWarnings("rawtypes")
  public static void notTooMany(Map argument, int maxSize, String argumentName)
      throws IllegalArgumentException {
    if (argument != null && argument.size() > maxSize) {
      throw new IllegalArgumentException(
          MessageFormat.format(res.getString("notTooManyMapArg"), argumentName, argument.size(),
              maxSize));
    }
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   */
  public static void greater(Number argument, byte low) throws IllegalArgumentException {
    // Every byte, short, int, long and float overload only widens low to double and delegates.
    // When allowEquals is not given it defaults to false, so equality fails.
    greater(argument, (double) low, false);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void greater(Number argument, byte low, String argumentName)
      throws IllegalArgumentException {
    greater(argument, (double) low, false, argumentName);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   */
  public static void greater(Number argument, byte low, boolean allowEquals)
      throws IllegalArgumentException {
    greater(argument, (double) low, allowEquals);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void greater(Number argument, byte low, boolean allowEquals, String argumentName)
      throws IllegalArgumentException {
    greater(argument, (double) low, allowEquals, argumentName);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   */
  public static void greater(Number argument, short low) throws IllegalArgumentException {
    greater(argument, (double) low, false);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void greater(Number argument, short low, String argumentName)
      throws IllegalArgumentException {
    greater(argument, (double) low, false, argumentName);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   */
  public static void greater(Number argument, short low, boolean allowEquals)
      throws IllegalArgumentException {
    greater(argument, (double) low, allowEquals);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void greater(Number argument, short low, boolean allowEquals, String argumentName)
      throws IllegalArgumentException {
    greater(argument, (double) low, allowEquals, argumentName);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   */
  public static void greater(Number argument, int low) throws IllegalArgumentException {
    greater(argument, (double) low, false);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void greater(Number argument, int low, String argumentName)
      throws IllegalArgumentException {
    greater(argument, (double) low, false, argumentName);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   */
  public static void greater(Number argument, int low, boolean allowEquals)
      throws IllegalArgumentException {
    greater(argument, (double) low, allowEquals);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void greater(Number argument, int low, boolean allowEquals, String argumentName)
      throws IllegalArgumentException {
    greater(argument, (double) low, allowEquals, argumentName);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   */
  public static void greater(Number argument, long low) throws IllegalArgumentException {
    // Widening a long to double is exact only up to 2^53 in magnitude. Beyond that, nearby bounds
    // collapse to the same double.
    greater(argument, (double) low, false);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void greater(Number argument, long low, String argumentName)
      throws IllegalArgumentException {
    greater(argument, (double) low, false, argumentName);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   */
  public static void greater(Number argument, long low, boolean allowEquals)
      throws IllegalArgumentException {
    greater(argument, (double) low, allowEquals);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void greater(Number argument, long low, boolean allowEquals, String argumentName)
      throws IllegalArgumentException {
    greater(argument, (double) low, allowEquals, argumentName);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   */
  public static void greater(Number argument, float low) throws IllegalArgumentException {
    greater(argument, (double) low, false);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void greater(Number argument, float low, String argumentName)
      throws IllegalArgumentException {
    greater(argument, (double) low, false, argumentName);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   */
  public static void greater(Number argument, float low, boolean allowEquals)
      throws IllegalArgumentException {
    greater(argument, (double) low, allowEquals);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void greater(Number argument, float low, boolean allowEquals, String argumentName)
      throws IllegalArgumentException {
    greater(argument, (double) low, allowEquals, argumentName);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   */
  public static void greater(Number argument, double low) throws IllegalArgumentException {
    greater(argument, low, false);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void greater(Number argument, double low, String argumentName)
      throws IllegalArgumentException {
    greater(argument, low, false, argumentName);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   */
  public static void greater(Number argument, double low, boolean allowEquals)
      throws IllegalArgumentException {
    // A null argument always passes. A NaN argument also passes both branches, because every
    // comparison with NaN is false.
    if (argument == null) {
      return;
    }
    if (allowEquals) {
      // Only this branch lets an argument equal to low pass. The comparison is made in double, so
      // large long values are rounded first. For example, 9007199254740993L becomes
      // 9007199254740992.0, and greater(9007199254740993L, 9007199254740992L) fails the strict
      // check.
      if (argument.doubleValue() < low) {
        // The pattern receives low, then argument. low is a Double at this point, so a byte bound
        // of 5 prints as "5", and 1234 prints with locale grouping, such as "1,234".
        throw new IllegalArgumentException(MessageFormat.format(res.getString("greaterOrEquals"),
            low, argument));
      }
    } else {
      if (argument.doubleValue() <= low) {
        throw new IllegalArgumentException(MessageFormat.format(res.getString("greater"), low,
            argument));
      }
    }
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param argument
   * @param low
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void greater(Number argument, double low, boolean allowEquals, String argumentName)
      throws IllegalArgumentException {
    if (argument == null) {
      return;
    }
    // Mirrors the unnamed version, with argumentName placed first in the message arguments.
    if (allowEquals) {
      if (argument.doubleValue() < low) {
        throw new IllegalArgumentException(MessageFormat.format(
            res.getString("greaterOrEqualsArg"), argumentName, low, argument));
      }
    } else {
      if (argument.doubleValue() <= low) {
        throw new IllegalArgumentException(MessageFormat.format(res.getString("greaterArg"),
            argumentName, low, argument));
      }
    }
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param low
   */
  public static <T extends Comparable<T>> void greater2(T argument, T low)
      throws IllegalArgumentException {
    greater2(argument, low, false);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param low
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static <T extends Comparable<T>> void greater2(T argument, T low, String argumentName)
      throws IllegalArgumentException {
    greater2(argument, low, false, argumentName);
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param low
   */
  public static <T extends Comparable<T>> void greater2(T argument, T low, boolean allowEquals)
      throws IllegalArgumentException {
    // Only a null argument short-circuits. low is handed to argument.compareTo as given, so its
    // handling of null belongs to T.
    if (argument == null) {
      return;
    }
    if (allowEquals) {
      // compareTo results are tested only by sign, so any negative value counts as "below low".
      if (argument.compareTo(low) < 0) {
        throw new IllegalArgumentException(MessageFormat.format(res.getString("greaterOrEquals"),
            low, argument));
      }
    } else {
      if (argument.compareTo(low) <= 0) {
        throw new IllegalArgumentException(MessageFormat.format(res.getString("greater"), low,
            argument));
      }
    }
  }

  /**
   * 断言数值argument应该大于low
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param low
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static <T extends Comparable<T>> void greater2(T argument, T low, boolean allowEquals,
      String argumentName) throws IllegalArgumentException {
    if (argument == null) {
      return;
    }
    if (allowEquals) {
      if (argument.compareTo(low) < 0) {
        throw new IllegalArgumentException(MessageFormat.format(
            res.getString("greaterOrEqualsArg"), argumentName, low, argument));
      }
    } else {
      if (argument.compareTo(low) <= 0) {
        throw new IllegalArgumentException(MessageFormat.format(res.getString("greaterArg"),
            argumentName, low, argument));
      }
    }
  }

  /**
   * 断言数值argument应该大于等于low
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param low
   */
  public static <T extends Comparable<T>> void greaterOrEquals(T argument, T low)
      throws IllegalArgumentException {
    // Equivalent to greater2 with equality allowed. On failure it uses the "greaterOrEquals"
    // message key rather than "greater".
    greater2(argument, low, true);
  }

  /**
   * 断言数值argument应该大于等于low
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param low
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static <T extends Comparable<T>> void greaterOrEquals(T argument, T low,
      String argumentName) throws IllegalArgumentException {
    greater2(argument, low, true, argumentName);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   */
  public static void less(Number argument, byte high) throws IllegalArgumentException {
    less(argument, (double) high, false);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void less(Number argument, byte high, String argumentName)
      throws IllegalArgumentException {
    less(argument, (double) high, false, argumentName);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   */
  public static void less(Number argument, byte high, boolean allowEquals)
      throws IllegalArgumentException {
    less(argument, (double) high, allowEquals);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void less(Number argument, byte high, boolean allowEquals, String argumentName)
      throws IllegalArgumentException {
    less(argument, (double) high, allowEquals, argumentName);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   */
  public static void less(Number argument, short high) throws IllegalArgumentException {
    less(argument, (double) high, false);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void less(Number argument, short high, String argumentName)
      throws IllegalArgumentException {
    less(argument, (double) high, false, argumentName);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   */
  public static void less(Number argument, short high, boolean allowEquals)
      throws IllegalArgumentException {
    less(argument, (double) high, allowEquals);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void less(Number argument, short high, boolean allowEquals, String argumentName)
      throws IllegalArgumentException {
    less(argument, (double) high, allowEquals, argumentName);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   */
  public static void less(Number argument, int high) throws IllegalArgumentException {
    less(argument, (double) high, false);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void less(Number argument, int high, String argumentName)
      throws IllegalArgumentException {
    less(argument, (double) high, false, argumentName);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   */
  public static void less(Number argument, int high, boolean allowEquals)
      throws IllegalArgumentException {
    less(argument, (double) high, allowEquals);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void less(Number argument, int high, boolean allowEquals, String argumentName)
      throws IllegalArgumentException {
    less(argument, (double) high, allowEquals, argumentName);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   */
  public static void less(Number argument, long high) throws IllegalArgumentException {
    // Same widening rule as for greater: a long bound above 2^53 is compared in its rounded double
    // form.
    less(argument, (double) high, false);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void less(Number argument, long high, String argumentName)
      throws IllegalArgumentException {
    less(argument, (double) high, false, argumentName);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   */
  public static void less(Number argument, long high, boolean allowEquals)
      throws IllegalArgumentException {
    less(argument, (double) high, allowEquals);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void less(Number argument, long high, boolean allowEquals, String argumentName)
      throws IllegalArgumentException {
    less(argument, (double) high, allowEquals, argumentName);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   */
  public static void less(Number argument, float high) throws IllegalArgumentException {
    less(argument, (double) high, false);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void less(Number argument, float high, String argumentName)
      throws IllegalArgumentException {
    less(argument, (double) high, false, argumentName);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   */
  public static void less(Number argument, float high, boolean allowEquals)
      throws IllegalArgumentException {
    less(argument, (double) high, allowEquals);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void less(Number argument, float high, boolean allowEquals, String argumentName)
      throws IllegalArgumentException {
    less(argument, (double) high, allowEquals, argumentName);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   */
  public static void less(Number argument, double high) throws IllegalArgumentException {
    less(argument, high, false);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void less(Number argument, double high, String argumentName)
      throws IllegalArgumentException {
    less(argument, high, false, argumentName);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   */
  public static void less(Number argument, double high, boolean allowEquals)
      throws IllegalArgumentException {
    // A null or NaN argument passes. With allowEquals, an argument equal to high passes. Without
    // it, the argument must be strictly below high.
    if (argument == null) {
      return;
    }
    if (allowEquals) {
      if (argument.doubleValue() > high) {
        // The pattern receives high first, then argument, matching the order used by greater.
        throw new IllegalArgumentException(MessageFormat.format(res.getString("lessOrEquals"),
            high, argument));
      }
    } else {
      if (argument.doubleValue() >= high) {
        throw new IllegalArgumentException(MessageFormat.format(res.getString("less"), high,
            argument));
      }
    }
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param argument
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void less(Number argument, double high, boolean allowEquals, String argumentName)
      throws IllegalArgumentException {
    if (argument == null) {
      return;
    }
    if (allowEquals) {
      if (argument.doubleValue() > high) {
        throw new IllegalArgumentException(MessageFormat.format(res.getString("lessOrEqualsArg"),
            argumentName, high, argument));
      }
    } else {
      if (argument.doubleValue() >= high) {
        throw new IllegalArgumentException(MessageFormat.format(res.getString("lessArg"),
            argumentName, high, argument));
      }
    }
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param high
   */
  public static <T extends Comparable<T>> void less2(T argument, T high)
      throws IllegalArgumentException {
    less2(argument, high, false);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static <T extends Comparable<T>> void less2(T argument, T high, String argumentName)
      throws IllegalArgumentException {
    less2(argument, high, false, argumentName);
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param high
   */
  public static <T extends Comparable<T>> void less2(T argument, T high, boolean allowEquals)
      throws IllegalArgumentException {
    // Mirrors greater2: a null argument passes, and only the sign of compareTo is used.
    if (argument == null) {
      return;
    }
    if (allowEquals) {
      if (argument.compareTo(high) > 0) {
        throw new IllegalArgumentException(MessageFormat.format(res.getString("lessOrEquals"),
            high, argument));
      }
    } else {
      if (argument.compareTo(high) >= 0) {
        throw new IllegalArgumentException(MessageFormat.format(res.getString("less"), high,
            argument));
      }
    }
  }

  /**
   * 断言数值argument应该小于high
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static <T extends Comparable<T>> void less2(T argument, T high, boolean allowEquals,
      String argumentName) throws IllegalArgumentException {
    if (argument == null) {
      return;
    }
    if (allowEquals) {
      if (argument.compareTo(high) > 0) {
        throw new IllegalArgumentException(MessageFormat.format(res.getString("lessOrEqualsArg"),
            argumentName, high, argument));
      }
    } else {
      if (argument.compareTo(high) >= 0) {
        throw new IllegalArgumentException(MessageFormat.format(res.getString("lessArg"),
            argumentName, high, argument));
      }
    }
  }

  /**
   * 断言数值argument应该小于等于high
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param high
   */
  public static <T extends Comparable<T>> void lessOrEquals(T argument, T high)
      throws IllegalArgumentException {
    // Equivalent to less2 with equality allowed. On failure it uses the "lessOrEquals" key.
    less2(argument, high, true);
  }

  /**
   * 断言数值argument应该小于等于high
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static <T extends Comparable<T>> void lessOrEquals(T argument, T high, String argumentName)
      throws IllegalArgumentException {
    less2(argument, high, true, argumentName);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 等同于betweenOpenOpen
   * 
   * @param argument
   * @param low
   * @param high
   */
  public static void between(Number argument, byte low, byte high) throws IllegalArgumentException {
    // Unlike the int, long, float and double overloads, the byte and short two-bound forms use an
    // open interval. For example, between(x, (byte) 1, (byte) 5) rejects 1 and 5, while between(x,
    // 1, 5) resolves to the int overload and accepts both. Integer literals reach this overload
    // only when cast.
    between(argument, (double) low, false, (double) high, false);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 等同于betweenOpenOpen
   * 
   * @param argument
   * @param low
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void between(Number argument, byte low, byte high, String argumentName)
      throws IllegalArgumentException {
    between(argument, (double) low, false, (double) high, false, argumentName);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 
   * @param argument
   * @param low
   * @param allowEqualsLow
   * @param high
   * @param allowEqualsHigh
   */
  public static void between(Number argument, byte low, boolean allowEqualsLow, byte high,
      boolean allowEqualsHigh) throws IllegalArgumentException {
    // The caller picks each end here. Only the overloads without flags differ by bound type: open
    // for byte and short, closed otherwise.
    between(argument, (double) low, allowEqualsLow, (double) high, allowEqualsHigh);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 
   * @param argument
   * @param low
   * @param allowEqualsLow
   * @param high
   * @param allowEqualsHigh
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void between(Number argument, byte low, boolean allowEqualsLow, byte high,
      boolean allowEqualsHigh, String argumentName) throws IllegalArgumentException {
    between(argument, (double) low, allowEqualsLow, (double) high, allowEqualsHigh, argumentName);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 等同于betweenOpenOpen
   * 
   * @param argument
   * @param low
   * @param high
   */
  public static void between(Number argument, short low, short high) throws IllegalArgumentException {
    // Open on both ends, like the byte form: between(x, (short) 0, (short) 10) rejects exactly 0
    // and exactly 10.
    between(argument, (double) low, false, (double) high, false);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 等同于betweenOpenOpen
   * 
   * @param argument
   * @param low
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void between(Number argument, short low, short high, String argumentName)
      throws IllegalArgumentException {
    between(argument, (double) low, false, (double) high, false, argumentName);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 
   * @param argument
   * @param low
   * @param allowEqualsLow
   * @param high
   * @param allowEqualsHigh
   */
  public static void between(Number argument, short low, boolean allowEqualsLow, short high,
      boolean allowEqualsHigh) throws IllegalArgumentException {
    between(argument, (double) low, allowEqualsLow, (double) high, allowEqualsHigh);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 
   * @param argument
   * @param low
   * @param allowEqualsLow
   * @param high
   * @param allowEqualsHigh
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void between(Number argument, short low, boolean allowEqualsLow, short high,
      boolean allowEqualsHigh, String argumentName) throws IllegalArgumentException {
    between(argument, (double) low, allowEqualsLow, (double) high, allowEqualsHigh, argumentName);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * <font color="red">备注：</font><tt>int,long,float,double</tt>型的<tt>between</tt>默认是闭区间
   * 
   * @param argument
   * @param low
   * @param high
   */
  public static void between(Number argument, int low, int high) throws IllegalArgumentException {
    // Closed on both ends. With int literals, between(x, 1, 5) accepts 1 and 5 themselves.
    between(argument, (double) low, true, (double) high, true);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * <font color="red">备注：</font><tt>int,long,float,double</tt>型的<tt>between</tt>默认是闭区间
   * 
   * @param argument
   * @param low
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void between(Number argument, int low, int high, String argumentName)
      throws IllegalArgumentException {
    between(argument, (double) low, true, (double) high, true, argumentName);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 
   * @param argument
   * @param low
   * @param allowEqualsLow
   * @param high
   * @param allowEqualsHigh
   */
  public static void between(Number argument, int low, boolean allowEqualsLow, int high,
      boolean allowEqualsHigh) throws IllegalArgumentException {
    between(argument, (double) low, allowEqualsLow, (double) high, allowEqualsHigh);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 
   * @param argument
   * @param low
   * @param allowEqualsLow
   * @param high
   * @param allowEqualsHigh
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void between(Number argument, int low, boolean allowEqualsLow, int high,
      boolean allowEqualsHigh, String argumentName) throws IllegalArgumentException {
    between(argument, (double) low, allowEqualsLow, (double) high, allowEqualsHigh, argumentName);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * <font color="red">备注：</font><tt>int,long,float,double</tt>型的<tt>between</tt>默认是闭区间
   * 
   * @param argument
   * @param low
   * @param high
   */
  public static void between(Number argument, long low, long high) throws IllegalArgumentException {
    between(argument, (double) low, true, (double) high, true);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * <font color="red">备注：</font><tt>int,long,float,double</tt>型的<tt>between</tt>默认是闭区间
   * 
   * @param argument
   * @param low
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void between(Number argument, long low, long high, String argumentName)
      throws IllegalArgumentException {
    between(argument, (double) low, true, (double) high, true, argumentName);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 
   * @param argument
   * @param low
   * @param allowEqualsLow
   * @param high
   * @param allowEqualsHigh
   */
  public static void between(Number argument, long low, boolean allowEqualsLow, long high,
      boolean allowEqualsHigh) throws IllegalArgumentException {
    between(argument, (double) low, allowEqualsLow, (double) high, allowEqualsHigh);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 
   * @param argument
   * @param low
   * @param allowEqualsLow
   * @param high
   * @param allowEqualsHigh
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void between(Number argument, long low, boolean allowEqualsLow, long high,
      boolean allowEqualsHigh, String argumentName) throws IllegalArgumentException {
    between(argument, (double) low, allowEqualsLow, (double) high, allowEqualsHigh, argumentName);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * <font color="red">备注：</font><tt>int,long,float,double</tt>型的<tt>between</tt>默认是闭区间
   * 
   * @param argument
   * @param low
   * @param high
   */
  public static void between(Number argument, float low, float high) throws IllegalArgumentException {
    between(argument, (double) low, true, (double) high, true);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * <font color="red">备注：</font><tt>int,long,float,double</tt>型的<tt>between</tt>默认是闭区间
   * 
   * @param argument
   * @param low
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void between(Number argument, float low, float high, String argumentName)
      throws IllegalArgumentException {
    between(argument, (double) low, true, (double) high, true, argumentName);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 
   * @param argument
   * @param low
   * @param allowEqualsLow
   * @param high
   * @param allowEqualsHigh
   */
  public static void between(Number argument, float low, boolean allowEqualsLow, float high,
      boolean allowEqualsHigh) throws IllegalArgumentException {
    between(argument, (double) low, allowEqualsLow, (double) high, allowEqualsHigh);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 
   * @param argument
   * @param low
   * @param allowEqualsLow
   * @param high
   * @param allowEqualsHigh
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void between(Number argument, float low, boolean allowEqualsLow, float high,
      boolean allowEqualsHigh, String argumentName) throws IllegalArgumentException {
    between(argument, (double) low, allowEqualsLow, (double) high, allowEqualsHigh, argumentName);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * <font color="red">备注：</font><tt>int,long,float,double</tt>型的<tt>between</tt>默认是闭区间
   * 
   * @param argument
   * @param low
   * @param high
   */
  public static void between(Number argument, double low, double high)
      throws IllegalArgumentException {
    between(argument, low, true, high, true);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * <font color="red">备注：</font><tt>int,long,float,double</tt>型的<tt>between</tt>默认是闭区间
   * 
   * @param argument
   * @param low
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void between(Number argument, double low, double high, String argumentName)
      throws IllegalArgumentException {
    between(argument, low, true, high, true, argumentName);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 
   * @param argument
   * @param low
   * @param allowEqualsLow
   * @param high
   * @param allowEqualsHigh
   */
  public static void between(Number argument, double low, boolean allowEqualsLow, double high,
      boolean allowEqualsHigh) throws IllegalArgumentException {
    // The low bound is checked first. Whichever bound fails, its exception is caught and dropped,
    // and a message keyed on the interval shape is thrown instead. A null argument passes both
    // checks, because greater and less return early on null. A NaN argument makes every double
    // comparison false, so it passes as well. If low is above high, for example low 5 and high 1
    // with closed ends, no non-null number can pass.
    try {
      greater(argument, low, allowEqualsLow);
      less(argument, high, allowEqualsHigh);
    } catch (IllegalArgumentException e) {
      // The key is "between" plus Close or Open for the low end, then Close or Open for the high
      // end. For example, allowEqualsLow true and allowEqualsHigh false give "betweenCloseOpen".
      // All four keys must exist in the bundle, or getString throws MissingResourceException in
      // place of the IllegalArgumentException.
      StringBuilder key = new StringBuilder();
      key.append("between");
      if (allowEqualsLow) {
        key.append("Close");
      } else {
        key.append("Open");
      }
      if (allowEqualsHigh) {
        key.append("Close");
      } else {
        key.append("Open");
      }
      // low and high have already been widened to double. MessageFormat prints them through
      // NumberFormat, so 1.0 shows as "1".
      throw new IllegalArgumentException(MessageFormat.format(res.getString(key.toString()), low,
          high, argument));
    }
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 
   * @param argument
   * @param low
   * @param allowEqualsLow
   * @param high
   * @param allowEqualsHigh
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void between(Number argument, double low, boolean allowEqualsLow, double high,
      boolean allowEqualsHigh, String argumentName) throws IllegalArgumentException {
    try {
      // These calls use the unnamed greater and less. Their messages never reach the caller
      // because the catch below replaces them, so argumentName appears only in the rebuilt
      // message.
      greater(argument, low, allowEqualsLow);
      less(argument, high, allowEqualsHigh);
    } catch (IllegalArgumentException e) {
      StringBuilder key = new StringBuilder();
      key.append("between");
      if (allowEqualsLow) {
        key.append("Close");
      } else {
        key.append("Open");
      }
      if (allowEqualsHigh) {
        key.append("Close");
      } else {
        key.append("Open");
      }
      // The named variant reads keys such as "betweenOpenOpenArg". Its pattern receives the name
      // first, then low, high and argument, one place later than in the unnamed variant.
      key.append("Arg");
      throw new IllegalArgumentException(MessageFormat.format(res.getString(key.toString()),
          argumentName, low, high, argument));
    }
  }

  /**
   * 断言argument应该在low和high之间<br>
   * <font color="red">备注：</font><tt>int,long,float,double</tt>型的<tt>between</tt>默认是闭区间
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param low
   * @param high
   */
  public static <T extends Comparable<T>> void between2(T argument, T low, T high)
      throws IllegalArgumentException {
    // Closed on both ends for every Comparable type. This differs from the byte and short Number
    // overloads, which default to open.
    between2(argument, low, true, high, true);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * <font color="red">备注：</font><tt>int,long,float,double</tt>型的<tt>between</tt>默认是闭区间
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param low
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static <T extends Comparable<T>> void between2(T argument, T low, T high,
      String argumentName) throws IllegalArgumentException {
    between2(argument, low, true, high, true, argumentName);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param low
   * @param allowEqualsLow
   * @param high
   * @param allowEqualsHigh
   */
  public static <T extends Comparable<T>> void between2(T argument, T low, boolean allowEqualsLow,
      T high, boolean allowEqualsHigh) throws IllegalArgumentException {
    // Same flow as the Number version but through compareTo, so no widening to double happens. A
    // null argument passes. low and high are passed to compareTo as given.
    try {
      greater2(argument, low, allowEqualsLow);
      less2(argument, high, allowEqualsHigh);
    } catch (IllegalArgumentException e) {
      StringBuilder key = new StringBuilder();
      key.append("between");
      if (allowEqualsLow) {
        key.append("Close");
      } else {
        key.append("Open");
      }
      if (allowEqualsHigh) {
        key.append("Close");
      } else {
        key.append("Open");
      }
      throw new IllegalArgumentException(MessageFormat.format(res.getString(key.toString()), low,
          high, argument));
    }
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param low
   * @param allowEqualsLow
   * @param high
   * @param allowEqualsHigh
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static <T extends Comparable<T>> void between2(T argument, T low, boolean allowEqualsLow,
      T high, boolean allowEqualsHigh, String argumentName) throws IllegalArgumentException {
    try {
      // As in the Number version, the inner greater2 and less2 messages are discarded in favour of
      // the "Arg" key built below.
      greater2(argument, low, allowEqualsLow);
      less2(argument, high, allowEqualsHigh);
    } catch (IllegalArgumentException e) {
      StringBuilder key = new StringBuilder();
      key.append("between");
      if (allowEqualsLow) {
        key.append("Close");
      } else {
        key.append("Open");
      }
      if (allowEqualsHigh) {
        key.append("Close");
      } else {
        key.append("Open");
      }
      key.append("Arg");
      throw new IllegalArgumentException(MessageFormat.format(res.getString(key.toString()),
          argumentName, low, high, argument));
    }
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 开区间
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param low
   * @param high
   */
  public static <T extends Comparable<T>> void betweenOpenOpen(T argument, T low, T high)
      throws IllegalArgumentException {
    // Both ends are excluded. With bounds 1 and 5, only values strictly between them pass.
    between2(argument, low, false, high, false);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 开区间
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param low
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static <T extends Comparable<T>> void betweenOpenOpen(T argument, T low, T high,
      String argumentName) throws IllegalArgumentException {
    between2(argument, low, false, high, false, argumentName);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 左开右闭区间
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param low
   * @param high
   */
  public static <T extends Comparable<T>> void betweenOpenClose(T argument, T low, T high)
      throws IllegalArgumentException {
    // With bounds 1 and 5, the value 5 passes and 1 fails.
    between2(argument, low, false, high, true);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 左开右闭区间
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param low
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static <T extends Comparable<T>> void betweenOpenClose(T argument, T low, T high,
      String argumentName) throws IllegalArgumentException {
    between2(argument, low, false, high, true, argumentName);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 左闭右开区间
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param low
   * @param high
   */
  public static <T extends Comparable<T>> void betweenCloseOpen(T argument, T low, T high)
      throws IllegalArgumentException {
    // With bounds 1 and 5, the value 1 passes and 5 fails.
    between2(argument, low, true, high, false);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 左闭右开区间
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param low
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static <T extends Comparable<T>> void betweenCloseOpen(T argument, T low, T high,
      String argumentName) throws IllegalArgumentException {
    between2(argument, low, true, high, false, argumentName);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 闭区间
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param low
   * @param high
   */
  public static <T extends Comparable<T>> void betweenCloseClose(T argument, T low, T high)
      throws IllegalArgumentException {
    between2(argument, low, true, high, true);
  }

  /**
   * 断言argument应该在low和high之间<br>
   * 闭区间
   * 
   * @param <T>
   *          任何实现了Comparable接口的对象都可以断言大小
   * @param argument
   * @param low
   * @param high
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static <T extends Comparable<T>> void betweenCloseClose(T argument, T low, T high,
      String argumentName) throws IllegalArgumentException {
    between2(argument, low, true, high, true, argumentName);
  }

  /**
   * 断言argument时间应该在base时刻之后，<br>
   * 若base为null，则默认base就是系统当前时间
   * 
   * @param argument
   * @param base
   */
  public static void after(Date argument, Date base) throws IllegalArgumentException {
    after(argument, base, false);
  }

  /**
   * 断言argument时间应该在base时刻之后，<br>
   * 若base为null，则默认base就是系统当前时间
   * 
   * @param argument
   * @param base
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void after(Date argument, Date base, String argumentName)
      throws IllegalArgumentException {
    after(argument, base, false, argumentName);
  }

  /**
   * 断言argument时间应该在base时刻之后，<br>
   * 若base为null，则默认base就是系统当前时间
   * 
   * @param argument
   * @param base
   */
  public static void after(Date argument, Date base, boolean allowEquals)
      throws IllegalArgumentException {
    if (argument == null) {
      return;
    }
    // The clock is read once per call, so after(x, null) compares against the moment of the check.
    // The same Date can pass now and fail later.
    Date ripeBase = base == null ? new Date() : base;
    try {
      // getTime values are boxed to Long, so the comparison is exact to the millisecond. The
      // generic greater2 message is replaced by a date-specific one in the catch.
      greater2(argument.getTime(), ripeBase.getTime(), allowEquals);
    } catch (IllegalArgumentException e) {
      if (allowEquals) {
        // The pattern receives the base, then the argument. MessageFormat prints a Date in short
        // date-time style, so two instants within the same minute can look identical in a failing
        // message.
        throw new IllegalArgumentException(MessageFormat.format(res.getString("afterOrEquals"),
            ripeBase, argument));
      }
      throw new IllegalArgumentException(MessageFormat.format(res.getString("after"), ripeBase,
          argument));
    }
  }

  /**
   * 断言argument时间应该在base时刻之后，<br>
   * 若base为null，则默认base就是系统当前时间
   * 
   * @param argument
   * @param base
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void after(Date argument, Date base, boolean allowEquals, String argumentName)
      throws IllegalArgumentException {
    if (argument == null) {
      return;
    }
    // Same rule as the unnamed version: a null base means the current time, read once for this
    // call.
    Date ripeBase = base == null ? new Date() : base;
    try {
      greater2(argument.getTime(), ripeBase.getTime(), allowEquals);
    } catch (IllegalArgumentException e) {
      if (allowEquals) {
        throw new IllegalArgumentException(MessageFormat.format(
            res.getString("afterOrEqualsArg"), argumentName, ripeBase, argument));
      }
      throw new IllegalArgumentException(MessageFormat.format(res.getString("afterArg"),
          argumentName, ripeBase, argument));
    }
  }

  /**
   * 断言argument时间应该在base时刻之后或相等，<br>
   * 若base为null，则默认base就是系统当前时间
   * 
   * @param argument
   * @param base
   */
  public static void afterOrEquals(Date argument, Date base) throws IllegalArgumentException {
    // An argument at exactly the same millisecond as base passes here but fails after(argument,
    // base).
    after(argument, base, true);
  }

  /**
   * 断言argument时间应该在base时刻之后或相等，<br>
   * 若base为null，则默认base就是系统当前时间
   * 
   * @param argument
   * @param base
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void afterOrEquals(Date argument, Date base, String argumentName)
      throws IllegalArgumentException {
    after(argument, base, true, argumentName);
  }

  /**
   * 断言argument时间应该在base时刻之前，<br>
   * 若base为null，则默认base就是系统当前时间
   * 
   * @param argument
   * @param base
   */
  public static void before(Date argument, Date base) throws IllegalArgumentException {
    before(argument, base, false);
  }

  /**
   * 断言argument时间应该在base时刻之前，<br>
   * 若base为null，则默认base就是系统当前时间
   * 
   * @param argument
   * @param base
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void before(Date argument, Date base, String argumentName)
      throws IllegalArgumentException {
    before(argument, base, false, argumentName);
  }

  /**
   * 断言argument时间应该在base时刻之前，<br>
   * 若base为null，则默认base就是系统当前时间
   * 
   * @param argument
   * @param base
   * @param allowEquals
   */
  public static void before(Date argument, Date base, boolean allowEquals)
      throws IllegalArgumentException {
    if (argument == null) {
      return;
    }
    // Mirrors after: a null base means the current time, read once, and the comparison is in
    // milliseconds through less2.
    Date ripeBase = base == null ? new Date() : base;
    try {
      // Strict unless allowEquals is set. An argument equal to the base millisecond fails
      // before(argument, base).
      less2(argument.getTime(), ripeBase.getTime(), allowEquals);
    } catch (IllegalArgumentException e) {
      if (allowEquals) {
        throw new IllegalArgumentException(MessageFormat.format(res.getString("beforeOrEquals"),
            ripeBase, argument));
      }
      throw new IllegalArgumentException(MessageFormat.format(res.getString("before"), ripeBase,
          argument));
    }
  }

  /**
   * 断言argument时间应该在base时刻之前，<br>
   * 若base为null，则默认base就是系统当前时间
   * 
   * @param argument
   * @param base
   * @param allowEquals
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void before(Date argument, Date base, boolean allowEquals, String argumentName)
      throws IllegalArgumentException {
    if (argument == null) {
      return;
    }
    // Same null-base rule as the unnamed before.
    Date ripeBase = base == null ? new Date() : base;
    try {
      less2(argument.getTime(), ripeBase.getTime(), allowEquals);
    } catch (IllegalArgumentException e) {
      if (allowEquals) {
        throw new IllegalArgumentException(MessageFormat.format(
            res.getString("beforeOrEqualsArg"), argumentName, ripeBase, argument));
      }
      throw new IllegalArgumentException(MessageFormat.format(res.getString("beforeArg"),
          argumentName, ripeBase, argument));
    }
  }

  /**
   * 断言argument时间应该在base时刻之前或相等，<br>
   * 若base为null，则默认base就是系统当前时间
   * 
   * @param argument
   * @param base
   */
  public static void beforeOrEquals(Date argument, Date base) throws IllegalArgumentException {
    before(argument, base, true);
  }

  /**
   * 断言argument时间应该在base时刻之前或相等，<br>
   * 若base为null，则默认base就是系统当前时间
   * 
   * @param argument
   * @param base
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void beforeOrEquals(Date argument, Date base, String argumentName)
      throws IllegalArgumentException {
    before(argument, base, true, argumentName);
  }

  /**
   * 断言argument时间应该在未来，允许为null。<br>
   * 即argument应该在系统当前时间之后
   * 
   * @param argument
   */
  public static void isFuture(Date argument) throws IllegalArgumentException {
    if (argument == null) {
      return;
    }
    try {
      // Strict comparison against one clock reading. A Date equal to the current millisecond
      // fails. The outcome depends on when the check runs.
      greater2(argument.getTime(), System.currentTimeMillis(), false);
    } catch (IllegalArgumentException e) {
      throw new IllegalArgumentException(MessageFormat.format(res.getString("isFuture"), argument));
    }
  }

  /**
   * 断言argument时间应该在未来，允许为null。<br>
   * 即argument应该在系统当前时间之后
   * 
   * @param argument
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void isFuture(Date argument, String argumentName) throws IllegalArgumentException {
    if (argument == null) {
      return;
    }
    try {
      // Same strict rule as the unnamed isFuture. Only argumentName is added to the message.
      greater2(argument.getTime(), System.currentTimeMillis(), false);
    } catch (IllegalArgumentException e) {
      throw new IllegalArgumentException(MessageFormat.format(res.getString("isFutureArg"),
          argumentName, argument));
    }
  }

  /**
   * 断言argument时间应该在历史，允许为null。<br>
   * 即argument应该在系统当前时间之前
   * 
   * @param argument
   */
  public static void isHistory(Date argument) throws IllegalArgumentException {
    if (argument == null) {
      return;
    }
    try {
      // Strict as well: a Date equal to the current millisecond is not history and fails.
      less2(argument.getTime(), System.currentTimeMillis(), false);
    } catch (IllegalArgumentException e) {
      throw new IllegalArgumentException(MessageFormat.format(res.getString("isHistory"), argument));
    }
  }

  /**
   * 断言argument时间应该在历史，允许为null。<br>
   * 即argument应该在系统当前时间之前
   * 
   * @param argument
   * @param argumentName
   *          参数名称。在制作提示消息时使用。
   */
  public static void isHistory(Date argument, String argumentName) throws IllegalArgumentException {
    if (argument == null) {
      return;
    }
    try {
      less2(argument.getTime(), System.currentTimeMillis(), false);
    } catch (IllegalArgumentException e) {
      throw new IllegalArgumentException(MessageFormat.format(res.getString("isHistoryArg"),
          argumentName, argument));
    }
  }
}
