/*
 * Tests JsonObject and JsonArray. They cover a lenient parser that accepts comments, single
 * quotes, unquoted keys and empty array slots, put calls that chain and keep key order, compact
 * and indented printing, and typed getters that convert strings and numbers. They also check
 * equality that ignores key order, rejection of NaN, infinity and unsupported values, and the
 * exact error messages, with positions, for malformed text.
 */
package com.hd123.rumba.commons.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class JsonTest {

  @Test
  public void parseNestedTextWithCommentsAndEscapes() {
    JsonObject o = new JsonObject("/* head */ {\"name\": \"a\\\"b\\u4e2d\\n\", // line\n"
        + " 'list': [1, 2.5, 9007199254740993, true, null, {\"x\": []}],\n" + " \"e\": {}}");
    assertEquals("a\"b中\n", o.getString("name"));
    JsonArray list = o.getJsonArray("list");
    assertEquals(6, list.length());
    // 1 reads as Integer, 2.5 as Double, and 2^53+1 as a Long that keeps its last digit.
    assertEquals(Integer.valueOf(1), list.get(0));
    assertEquals(Double.valueOf(2.5), list.get(1));
    assertEquals(Long.valueOf(9007199254740993L), list.get(2));
    assertTrue(list.getBoolean(3));
    assertTrue(list.isNull(4));
    assertEquals(0, list.getJsonObject(5).getJsonArray("x").length());
    assertEquals(new JsonObject(), o.getJsonObject("e"));

    // Empty slots read as null, so [,1,] has length 2, holding null and then 1; the trailing comma
    // adds nothing.
    JsonArray a = new JsonArray("[,1,]");
    assertTrue(a.isNull(0));
    assertEquals(2, a.length());
  }

  @Test
  public void buildChangeAndPrint() {
    JsonObject o = new JsonObject().put("b", 1).put("a", new JsonArray().put("x\ty").put(true));
    // Putting key b again replaces its value in place, so b stays first. BigDecimal prints with
    // its scale as 1.50, and JsonObject.NULL prints as null.
    o.put("c", JsonObject.NULL).put("b", new BigDecimal("1.50"));
    assertEquals("{\"b\":1.50,\"a\":[\"x\\ty\",true],\"c\":null}", o.toString());
    // The indent string is repeated once per nesting level, and an empty array prints as [] with
    // no line break.
    assertEquals("{\n  \"b\":1.50,\n  \"a\":[\n    \"x\\ty\",\n    true\n  ],\n  \"c\":null\n}",
        o.toString("  "));
    assertEquals("[]", new JsonArray().toString("  "));
    o.put("b", 1.5);
    // Tab-indented text parses back to an object equal to the original.
    assertEquals(o, new JsonObject(o.toString("\t")));
  }

  @Test
  public void typedGetters() {
    // Getters convert: "12" gives int 12, getInt truncates 3.9 to 3, 4294967297 (2^32+1) needs
    // getLong, and the string "true" counts as a boolean.
    JsonObject o = new JsonObject("{i: \"12\", d: 3.9, l: 4294967297, s: \"true\", n: \"x\"}");
    assertEquals(12, o.getInt("i"));
    assertEquals(3, o.getInt("d"));
    assertEquals(4294967297L, o.getLong("l"));
    assertEquals(12.0, o.getDouble("i"), 0);
    assertEquals(new BigDecimal("3.9"), o.getBigDecimal("d"));
    assertTrue(o.getBoolean("s"));
    try {
      o.getInt("n");
      fail();
    } catch (TypeCastException e) {
      // The message quotes both the key and the raw value.
      assertEquals("键“n”的值不是数值：x", e.getMessage());
    }
    try {
      // A number is not accepted as a boolean, and a string is not accepted as an array.
      o.getBoolean("d");
      fail();
    } catch (TypeCastException e) {
    }
    try {
      o.getJsonArray("s");
      fail();
    } catch (TypeCastException e) {
    }
    try {
      o.get("missing");
      fail();
    } catch (KeyNotFoundException e) {
      assertEquals("找不到键“missing”。", e.getMessage());
    }
    try {
      // An index out of range throws ArrayIndexOutOfBoundsException with its own message, not a
      // JSON exception.
      new JsonArray().get(1234);
      fail();
    } catch (ArrayIndexOutOfBoundsException e) {
      assertEquals("数组下标越界：1234。", e.getMessage());
    }
  }

  @Test
  public void equality() {
    // Key order and quoting style do not affect equals or hashCode, so parsed objects work as
    // HashSet members, but array order does matter.
    assertEquals(new JsonObject("{a:1,b:[2]}"), new JsonObject("{\"b\":[2],\"a\":1}"));
    assertNotEquals(new JsonObject("{a:1}"), new JsonObject("{a:2}"));
    assertNotEquals(new JsonArray("[1,2]"), new JsonArray("[2,1]"));
    assertFalse(new JsonObject().equals(null));
    assertEquals(new JsonArray("[1,{a:2}]").hashCode(), new JsonArray("[1,{\"a\":2}]").hashCode());
    assertTrue(new HashSet<Object>(Arrays.asList(new JsonObject("{a:[1]}"))).contains(
        new JsonObject("{\"a\":[1]}")));
  }

  @Test
  public void invalidValues() {
    // put rejects NaN, infinite numbers and objects with no JSON form; JsonArray.put also rejects
    // a Java null, while JsonObject.NULL stands for JSON null.
    for (Object bad : new Object[] { Double.NaN, Float.POSITIVE_INFINITY, new Object() }) {
      try {
        new JsonObject().put("k", bad);
        fail();
      } catch (IllegalArgumentException e) {
      }
    }
    try {
      new JsonArray().put(null);
      fail();
    } catch (IllegalArgumentException e) {
    }
  }

  /**
   * Parses text starting with [ as a JsonArray and anything else as a JsonObject, returns the
   * JsonSyntaxException message, and fails the test if parsing succeeds.
   */
  private static String syntaxError(String text) {
    try {
      if (text.trim().startsWith("["))
        new JsonArray(text);
      else
        new JsonObject(text);
    } catch (JsonSyntaxException e) {
      return e.getMessage();
    }
    fail("parsed: " + text);
    return null;
  }

  @Test
  public void malformedText() {
    // The position 7 is the length of the unterminated text {"a":"b, which ends where the closing
    // quote is expected.
    assertEquals("语法错误：字符串没有结束。（位置：7）", syntaxError("{\"a\":\"b"));
    assertTrue(syntaxError("{a:1 /* open").startsWith("语法错误：注释没有结束。"));
    assertTrue(syntaxError("[").startsWith("语法错误：缺少值。"));
    assertTrue(syntaxError("{a:}").startsWith("语法错误：缺少值。"));
    assertTrue(syntaxError("[1}").startsWith("语法错误：此处应为“,”或“]”。"));
    assertTrue(syntaxError("{a:1]").startsWith("语法错误：此处应为“,”或“}”。"));
    assertTrue(syntaxError("{a 1}").startsWith("语法错误：此处应为“:”。"));
    assertTrue(syntaxError("{a:1,").startsWith("语法错误：JSON对象必须以“}”结束。"));
    assertTrue(syntaxError("x").startsWith("语法错误：JSON对象必须以“{”开始。"));
    // Leading spaces are skipped, so " {" fails on the missing closing brace rather than on the
    // opening one.
    assertTrue(syntaxError(" {").startsWith("语法错误：JSON对象必须以“}”结束。"));
    assertTrue(syntaxError("[\"\\u12\"]").startsWith("语法错误：此处应为“\\uXXXX”。"));
    assertTrue(syntaxError("[\"\\u1").startsWith("语法错误：超出文本的结尾。"));
    try {
      // Object text given to JsonArray fails at its first character.
      new JsonArray("{}");
      fail();
    } catch (JsonSyntaxException e) {
      assertTrue(e.getMessage().startsWith("语法错误：JSON数组必须以“[”开始。"));
    }
  }

  @Test
  public void keyOrderIsKept() {
    JsonObject o = new JsonObject().put("z", 1).put("a", 2).put("m", 3);
    assertEquals("{\"z\":1,\"a\":2,\"m\":3}", o.toString());
    // A parsed null is the shared JsonObject.NULL instance, so identity checks work.
    assertSame(JsonObject.NULL, new JsonObject("{a:null}").get("a"));
  }
}
