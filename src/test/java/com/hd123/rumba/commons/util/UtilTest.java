/*
 * Tests the path classes NPath and Path, NamingMessageFormat's named parameters, and
 * TokenReplacer's expansion of class members in ${...} tokens.
 */
package com.hd123.rumba.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class UtilTest {

  @Test
  public void npath() {
    // Backslashes become slashes, spaces around elements and empty elements are dropped, and the
    // trailing slash goes.
    NPath p = new NPath("\\a/ b //c/");
    assertTrue(p.isAbsolute());
    assertEquals("/a/b/c", p.getPath());
    assertEquals("/a/b", p.upper().getPath());
    // /a/b/c plus ../../x is /a/b/c/../../x, which shrink resolves to /a/x.
    assertEquals("/a/x", p.append("../../x").shrink().getPath());
    assertTrue(new NPath("/a").isUpperOf(p));
    assertTrue(p.isLowerOf("/a/b"));
    assertEquals("/a", p.getGreatestCommonUpper("/a/d").getPath());
    // From /a/b/d, the path /a/b/c is one level up and then c.
    assertEquals("../c", p.toRelative("/a/b/d").getPath());
    assertEquals("a/b", new NPath("a/./b").shrink().getPath());
    try {
      // Rejected at construction, because the path climbs above the root.
      new NPath("/a/../..");
      fail();
    } catch (IllegalArgumentException e) {
    }
  }

  @Test
  public void path() {
    Path p = new Path("/a/b/c");
    assertTrue(p.isAbsolute());
    assertEquals(3, p.elementCount());
    assertEquals("/a/b", p.getParent().getPath());
    // concat2 resolves the .. right away: /a/b/c plus x/../d gives /a/b/c/d.
    assertEquals("/a/b/c/d", p.concat2("x/../d").getPath());
    assertEquals("c", p.toRelative2("/a/b").getPath());
    // Reaching ../a from b/c takes three steps up: two out of b/c and one more.
    assertEquals("../../../a", new Path("../a").toRelative2("b/c").getPath());
    assertTrue(new Path("/a").isAncestorOf(p));
    assertTrue(p.isDescendantOf2("/a"));
    assertEquals("/a", p.getGreatestCommonAncestor2("/a/x").getPath());
    try {
      // An element must not contain a slash.
      Path.assertLegalElement("a/b", "e");
      fail();
    } catch (IllegalArgumentException e) {
    }
  }

  @Test
  public void namingMessageFormat() {
    Map<String, Object> params = new LinkedHashMap<>();
    params.put("name", "张三");
    params.put("count", 1234);
    // A named parameter may appear more than once, and {count,number} applies number formatting to
    // 1234.
    assertEquals("张三 has 1,234 items, 张三.",
        NamingMessageFormat.format("{name} has {count,number} items, {name}.", params));
    NamingMessageFormat f = new NamingMessageFormat("x={x}");
    f.setParameter("x", 5);
    assertEquals("x=5", f.format());
    try {
      // A name containing a comma is rejected, and so is an empty name.
      f.setParameter("a,b", 1);
      fail();
    } catch (IllegalArgumentException e) {
      assertTrue(e.getMessage().startsWith("不合法的参数名“a,b”"));
    }
    try {
      f.setParameter("", 1);
      fail();
    } catch (IllegalArgumentException e) {
    }
  }

  @Test
  public void tokenReplacer() throws Exception {
    TokenReplacer r = new TokenReplacer();
    r.import_("java.lang.Integer");
    // Tokens resolve static fields and no-arg methods through imported short names or full class
    // names. Integer.getName() is called on the Class object.
    assertEquals("max=2147483647, name=java.lang.Integer, full=-2147483648",
        r.replace("max=${Integer.MAX_VALUE}, name=${Integer.getName()}, full=${java.lang.Integer.MIN_VALUE}"));
    // Tokens that cannot be resolved are left in the text unchanged.
    assertEquals("${Integer.FOO} ${nothing.here} ${Integer.FOO.MAX_VALUE}",
        r.replace("${Integer.FOO} ${nothing.here} ${Integer.FOO.MAX_VALUE}"));
    try {
      r.import_("java.awt.List");
      // Two imports with the same short name are rejected.
      r.import_("java.util.List");
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("类的短名称“List”重复。", e.getMessage());
    }
    // The earlier import still works after the failed one.
    assertFalse(r.replace("${Integer.MAX_VALUE}").startsWith("$"));
  }
}
