/*
 * Tests ExceptionUtil's ready-made argument exceptions and its round trip between a Throwable and
 * an ExceptionBean. toBean records the class name, the message, the cause chain and, optionally,
 * the stack trace. toThrowable rebuilds the exception from the bean. When the named class does not
 * load, or names a Throwable that is not an Exception, the result is a StandInException that keeps
 * the recorded name.
 */
package com.hd123.rumba.commons.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

public class ExceptionUtilTest {

  @Test
  public void readyMadeExceptions() {
    // The message quotes the argument name, and for the length check it also gives the limit.
    assertEquals("参数“a”不能为null。", ExceptionUtil.nullArgument("a").getMessage());
    assertEquals("参数“s”的长度不能超过10。", ExceptionUtil.stringTooLong("s", 10).getMessage());
  }

  @Test
  public void beanRoundTripKeepsClassMessageCauseAndStack() {
    IOException cause = new IOException("disk");
    IllegalStateException e = new IllegalStateException("outer", cause);

    // The second argument true keeps the stack trace, and the cause is turned into a nested bean.
    ExceptionBean bean = ExceptionUtil.toBean(e, true);
    assertEquals(IllegalStateException.class.getName(), bean.getExceptionClass());
    assertEquals(IOException.class.getName(), bean.getCause().getExceptionClass());
    // The chain stops at the IOException because that exception has no cause of its own.
    assertNull(bean.getCause().getCause());

    // The class is found again by the name stored in the bean, and the cause is rebuilt
    // recursively.
    Throwable t = ExceptionUtil.toThrowable(bean);
    assertSame(IllegalStateException.class, t.getClass());
    assertEquals("outer", t.getMessage());
    // Each stack element keeps its class, method, line and file, so the top frame still points
    // into this test method.
    assertEquals(e.getStackTrace().length, t.getStackTrace().length);
    StackTraceElement top = t.getStackTrace()[0];
    assertEquals(getClass().getName() + ".beanRoundTripKeepsClassMessageCauseAndStack",
        top.getClassName() + "." + top.getMethodName());
    assertEquals(e.getStackTrace()[0].getLineNumber(), top.getLineNumber());
    assertEquals("ExceptionUtilTest.java", top.getFileName());
    assertSame(IOException.class, t.getCause().getClass());
    assertEquals("disk", t.getCause().getMessage());
  }

  @Test
  public void beanWithoutStackTraceGivesEmptyTrace() {
    // With false no stack trace is recorded, so the rebuilt throwable has zero frames.
    Throwable t = ExceptionUtil.toThrowable(ExceptionUtil.toBean(new RuntimeException("m"), false));
    assertEquals(0, t.getStackTrace().length);
  }

  @Test
  public void plainExceptionClassIsRebuilt() {
    // The one-argument toBean overload is used here, and plain java.lang.Exception is rebuilt as
    // exactly that class.
    Throwable t = ExceptionUtil.toThrowable(ExceptionUtil.toBean(new Exception("m")));
    assertSame(Exception.class, t.getClass());
  }

  @Test
  public void unknownClassBecomesStandIn() {
    // The bean is filled by hand with a class name that cannot be loaded.
    ExceptionBean bean = new ExceptionBean();
    bean.setExceptionClass("com.example.NoSuchException");
    bean.setMessage("lost");
    Throwable t = ExceptionUtil.toThrowable(bean);
    assertTrue(t instanceof StandInException);
    assertEquals("com.example.NoSuchException",
        ((StandInException) t).getOriginalExceptionClass());
    // toString puts the recorded class name in parentheses after "Proxy", then the message.
    assertEquals(StandInException.class.getName() + "(Proxy com.example.NoSuchException): lost",
        t.toString());
    // The stand-in is turned back into a bean under the original class name.
    assertEquals("com.example.NoSuchException", ExceptionUtil.toBean(t).getExceptionClass());
  }

  @Test
  public void nonExceptionClassBecomesStandIn() {
    // AssertionError is an Error, not an Exception, so toThrowable still returns a
    // StandInException.
    ExceptionBean bean = ExceptionUtil.toBean(new AssertionError("e"));
    assertTrue(ExceptionUtil.toThrowable(bean) instanceof StandInException);
  }
}
