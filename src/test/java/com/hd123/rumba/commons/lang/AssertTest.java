/*
 * Tests the Assert argument checks. Passing checks return normally, and each failing check throws
 * IllegalArgumentException whose message names the parameter when one is given and shows the bad
 * value. Attribute checks throw IllegalStateException instead, and unsupportedOperation throws
 * UnsupportedOperationException.
 */
package com.hd123.rumba.commons.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class AssertTest {

  /**
   * Runs the check and returns the IllegalArgumentException message; any other exception escapes,
   * and no exception at all fails the test.
   */
  private static String messageOf(Runnable check) {
    try {
      check.run();
    } catch (IllegalArgumentException e) {
      return e.getMessage();
    }
    fail("no exception");
    return null;
  }

  @Test
  public void passingChecksReturn() {
    Assert.notNull("a", "a");
    Assert.hasText(" x ", "x");
    Assert.notTooLong("abc", 3, "s");
    // between includes both ends, so 5 passes for [1, 5].
    Assert.between(5, 1, 5, "n");
    Assert.between2("b", "a", "c", "s");
    Assert.notNullElements(new Object[] { 1 }, "array");
    // isFuture accepts null.
    Assert.isFuture(null);
  }

  @Test
  public void failuresCarryTheirMessages() {
    assertEquals("参数“name”不能为null。", messageOf(() -> Assert.notNull(null, "name")));
    assertEquals("参数不能为null或空白字符串。", messageOf(() -> Assert.hasText("  ")));
    assertEquals("参数“s”的长度不能超过2：abc", messageOf(() -> Assert.notTooLong("abc", 2, "s")));
    assertEquals("参数“list”不能包含null元素。",
        messageOf(() -> Assert.notNullElements(Arrays.asList(1, null), "list")));
    assertEquals("class java.lang.Object不是class java.lang.String的子类。",
        messageOf(() -> Assert.isAssignable(String.class, Object.class)));
    assertEquals("参数“n”必须在区间[1, 5]内：6", messageOf(() -> Assert.between(6, 1, 5, "n")));
    // The byte overload uses the open interval (1, 5) and rejects 1 itself, unlike the closed [1,
    // 5] of the int form.
    assertEquals("参数必须在区间(1, 5)内：1",
        messageOf(() -> Assert.between(1, (byte) 1, (byte) 5)));
    // With true as its third argument, greater allows equality, so the message reads greater than
    // or equal to 3.
    assertEquals("参数“n”必须大于或等于3：2", messageOf(() -> Assert.greater(2, 3, true, "n")));
    assertEquals("参数“n”有2个元素，不能超过1个。",
        messageOf(() -> Assert.notTooMany(Arrays.asList(1, 2), 1, "n")));
    // Only the prefix is checked, because the rest of the message shows the rejected time.
    String message = messageOf(() -> Assert.isFuture(new Date(0), "d"));
    assertEquals(true, message.startsWith("参数“d”的时间必须在未来："));
  }

  @Test
  public void assertFamilyUsesExceptionUtil() {
    assertEquals("参数“x”不能为null。", messageOf(() -> Assert.assertArgumentNotNull(null, "x")));
    try {
      Assert.assertAttributeNotNull(null, "owner");
      fail();
    } catch (IllegalStateException e) {
      assertEquals("属性“owner”不能为null。", e.getMessage());
    }
    try {
      Assert.unsupportedOperation("run");
      fail();
    } catch (UnsupportedOperationException e) {
      assertEquals("不应调用方法“run”。", e.getMessage());
    }
  }
}
