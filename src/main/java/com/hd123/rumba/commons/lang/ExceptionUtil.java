/*
 * Builds localized argument and state exceptions from bundle message patterns, and converts any
 * throwable to and from an ExceptionBean, walking the cause chain recursively in both directions.
 * toBean records the class name, message, optional stack frames and cause. toThrowable rebuilds
 * causes first, then loads the recorded class and tries its public constructors in a fixed order
 * of parameter shapes. When the class cannot be loaded or built, a StandInException (or the given
 * subclass) carries the message and remembers the recorded class name. toBean writes that name
 * back out, so a round trip keeps it.
 */
package com.hd123.rumba.commons.lang;

import java.lang.reflect.Constructor;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.lang3.ClassUtils;

/**
 * 异常通用类
 */
public class ExceptionUtil {
  /**
   * Message patterns come from the bundle named R next to this class; each factory below looks up
   * one key and passes its arguments positionally to MessageFormat.
   */
  static private final ResourceBundle resources = ResourceBundleUtil.getBundle(ExceptionUtil.class,
      "R");

  static public IllegalArgumentException nullArgument(String argument) {
    return new IllegalArgumentException(MessageFormat.format(resources.getString("nullArgument"),
        argument));
  }

  static public IllegalStateException nullAttribute(String attribute) {
    return new IllegalStateException(MessageFormat.format(resources.getString("nullAttribute"),
        attribute));
  }

  static public UnsupportedOperationException neverCallMe(String methodName) {
    return new UnsupportedOperationException(MessageFormat.format(
        resources.getString("neverCallMe"), methodName));
  }

  static public IllegalArgumentException stringTooLong(String argument, long maxLength) {
    return new IllegalArgumentException(MessageFormat.format(
        resources.getString("stringTooLong"), argument, Long.valueOf(maxLength)));
  }

  /**
   * 将异常转换成javabean
   * <p>
   * 注：将会自动判断是否包含堆栈（{@link SystemEx#isEnableAssertions()}）
   * 
   * @param t
   *          如果为null，返回也将为null
   */
  static public ExceptionBean toBean(Throwable t) {
    return toBean(t, SystemEx.isEnableAssertions());
  }

  /**
   * 将异常转换成javabean
   * 
   * @param t
   *          如果为null，返回也将为null
   * @param includeStackTrace
   *          是否包含堆栈
   */
  static public ExceptionBean toBean(Throwable t, boolean includeStackTrace) {
    if (t == null)
      return null;

    ExceptionBean bean = new ExceptionBean();
    // A StandInException reports the class name it replaced rather than its own, so converting a
    // rebuilt exception back to a bean keeps the recorded name.
    if (t instanceof StandInException)
      bean.setExceptionClass(((StandInException)t).getOriginalExceptionClass());
    else
      bean.setExceptionClass(t.getClass().getName());
    bean.setMessage(t.getMessage());
    if (includeStackTrace) {
      List<StackTraceBean> stackTrace = new ArrayList<>();
      for (StackTraceElement element : t.getStackTrace()) {
        StackTraceBean traceBean = new StackTraceBean(element);
        stackTrace.add(traceBean);
      }
      bean.setStackTrace(stackTrace);
    }
    // Recursion ends at the last link, where getCause returns null and toBean returns null.
    bean.setCause(toBean(t.getCause(), includeStackTrace));

    return bean;
  }

  /**
   * 将javabean转换为异常对象
   * 
   * @return 如果参数为null，则返回也为null
   */
  static public Throwable toThrowable(ExceptionBean bean) {
    return toThrowable(bean, null, null);
  }

  /**
   * 将javabean转换为异常对象
   * 
   * @param standInExceptionClass
   *          用于在无法构建原始异常时的代替
   * @return 如果参数为null，则返回也为null
   */
  static public <E extends StandInException> Throwable toThrowable(ExceptionBean bean,
      Class<E> standInExceptionClass) {
    return toThrowable(bean, null, standInExceptionClass);
  }

  /**
   * 将javabean转换为异常对象
   * 
   * @param classLoader
   *          用于构建异常的加载器
   * @param standInExceptionClass
   *          在无法构建原始异常时的代替
   * @return 如果参数为null，则返回也为null
   */
  static public <E extends StandInException> Throwable toThrowable(ExceptionBean bean,
      ClassLoader classLoader, Class<E> standInExceptionClass) {
    if (bean == null)
      return null;

    // Without a loader, the loader of this class resolves the recorded class names.
    ClassLoader cl = classLoader == null ? ExceptionUtil.class.getClassLoader() : classLoader;

    // 转换cause
    Throwable cause = null;
    // The cause is rebuilt before the exception itself because constructors that take a Throwable
    // need it at creation.
    if (bean.getCause() != null) {
      cause = toThrowable(bean.getCause(), cl, standInExceptionClass);
    }

    // 转换异常本身
    Throwable t = newException(cl, bean.getExceptionClass(), bean.getMessage(), cause);
    // A null result means the class could not be loaded, is not an Exception subtype, or had no
    // usable public constructor. The substitute class is then built instead (a plain
    // StandInException when none is given) and is told the recorded name.
    if (t == null) {
      t = newException(standInExceptionClass, bean.getMessage(), cause);
      assert t != null;
      ((StandInException)t).setOriginalExceptionClass(bean.getExceptionClass());
    }

    // 转换调用堆栈
    injectStackTrace(t, bean.getStackTrace());

    return t;
  }

  private static Throwable newException(ClassLoader classLoader, String className, String message,
      Throwable cause) {
    assert classLoader != null;
    assert className != null;
    try {
      Class cls = classLoader.loadClass(className);
      // Only Exception subtypes are built; an Error or any other class gives null, and the caller
      // falls back.
      if (!ClassUtils.isAssignable(cls, Exception.class))
        return null;
      return newException(cls, message, cause);
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * Public constructor shapes, tried in order, preferring those that take both message and cause;
   * the empty pattern comes last and matches a no-arg constructor, which drops the message.
   */
  private static final Class[][] EXCEPTION_CONSTRUCTOR_PARAMETERS_PATTERNS = {
      { String.class, Throwable.class, Object[].class }, { String.class, Throwable.class },
      { Throwable.class, String.class, Object[].class }, { Throwable.class, String.class },
      { String.class, Object[].class }, { String.class }, { Throwable.class, Object[].class },
      { Throwable.class }, {} };

  private static Throwable newException(Class exceptionClass, String message, Throwable cause) {
    // A null class means the caller gave no substitute type, so a plain StandInException is used.
    if (exceptionClass == null || StandInException.class.equals(exceptionClass)) {
      Throwable t = new StandInException(message);
      if (cause != null)
        t.initCause(cause);
      return t;
    }

    for (Class[] pattern : EXCEPTION_CONSTRUCTOR_PARAMETERS_PATTERNS) {
      Constructor c = null;
      try {
        c = exceptionClass.getConstructor(pattern);
      } catch (NoSuchMethodException ignored) {
        // next
        continue;
      }

      // Arguments follow the pattern: String gets the message, Throwable gets the cause, and
      // Object[] gets an empty array. For example, a class with only a (String) constructor fails
      // the first five patterns, takes the message, and gets the cause through initCause
      // afterwards.
      List paramList = new ArrayList();
      boolean causeUsed = false;
      for (Class type : pattern) {
        if (type == String.class)
          paramList.add(message);
        else if (type == Throwable.class) {
          paramList.add(cause);
          causeUsed = true;
        } else if (type == Object[].class)
          paramList.add(new Object[0]);
        else
          assert false;
      }
      try {
        // If the constructor throws, the loop moves on to the next pattern.
        Throwable t = (Throwable)c.newInstance(paramList.toArray());
        // initCause runs only when no constructor argument took the cause, since Throwable rejects
        // a second cause assignment with IllegalStateException, even after null was passed to the
        // constructor.
        if (!causeUsed && cause != null)
          t.initCause(cause);
        return t;
      } catch (Exception ignored) {
      }
    }

    return null;
  }

  private static void injectStackTrace(Throwable t, List<StackTraceBean> stackTrace) {
    assert t != null;
    assert stackTrace != null;
    // An empty list clears the frames captured when the exception was created here, so the rebuilt
    // exception shows no local frames.
    if (stackTrace.isEmpty()) {
      t.setStackTrace(new StackTraceElement[0]);
      return;
    }

    // Frames keep the recorded order, innermost first as getStackTrace returned them.
    StackTraceElement[] elements = new StackTraceElement[stackTrace.size()];
    for (int index = 0; index < stackTrace.size(); index++) {
      StackTraceBean bean = stackTrace.get(index);
      assert bean != null;
      elements[index] = bean.toStackTraceElement();
    }

    t.setStackTrace(elements);
  }
}
