/*
 * Tests the code helpers: EAN check digits in Barcode, sequential codes from FlowCodeRuler and its
 * builder, and level codes from LevelIdRuler. The tests include the overflow and bad-code
 * exceptions with their messages.
 */
package com.hd123.rumba.commons.util.coding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.util.Arrays;

import org.junit.Test;

public class CodingTest {

  @Test
  public void ean13AndEan8() {
    // Weights 1 and 3 alternate from the left. They give 4+0+0+18+3+24+1+9+3+9+9+9 = 89, so the
    // check digit is 10 - 9 = 1.
    assertEquals("4006381333931", Barcode.toEan13("400638133393"));
    // Short input is padded to 000000000123, which gives 3+2+9 = 14 and check digit 6.
    assertEquals("0000000001236", Barcode.toEan13("123"));
    // EAN-8 weights 3 and 1 alternate from the left. They give 21+3+15+1+9+5+9 = 63, so the check
    // digit is 7.
    assertEquals("73513537", Barcode.toEan8("7351353"));
    assertEquals("96385074", Barcode.toEan8("9638507"));
    assertTrue(Barcode.isEan("4006381333931"));
    assertTrue(Barcode.isEan8("73513537"));
    // The last digit should be 7, so 0 fails the check.
    assertFalse(Barcode.isEan8("73513530"));
    assertFalse(Barcode.isEan13("40063813339a1"));
    try {
      Barcode.toEan13("12a");
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("Can't contain other characters except 0-9.", e.getMessage());
    }
    try {
      // toEan8 rejects eight digits, which already count as a full EAN-8.
      Barcode.toEan8("12345678");
      fail();
    } catch (IllegalArgumentException e) {
    }
  }

  @Test
  public void flowCodeRuler() {
    // Length 3 with the default digit characters covers 000 to 999.
    FlowCodeRuler ruler = new FlowCodeRuler(3);
    assertEquals("000", ruler.getFirst());
    assertEquals("999", ruler.getLast());
    // A null code asks for the first code.
    assertEquals("000", ruler.next(null));
    assertEquals("010", ruler.next("009"));
    assertEquals(Arrays.asList("010", "011", "012"), ruler.next("009", 3));
    assertEquals("008", ruler.prior("009"));
    assertEquals(Arrays.asList("008", "007"), ruler.prior("009", 2));
    assertEquals(BigInteger.valueOf(42), ruler.indexOf("042"));
    assertEquals("042", ruler.getCode(42));
    assertTrue(ruler.isValid("123"));
    assertFalse(ruler.isValid("12"));
    try {
      // Without rotation, going past the last code throws CodingOverflowException.
      ruler.next("999");
      fail();
    } catch (CodingOverflowException e) {
      assertEquals("流动超出了结束代码“999”。", e.getMessage());
    }
    try {
      ruler.next("12x");
      fail();
    } catch (BadCodeException e) {
      assertEquals("不合法的流水码：12x", e.getMessage());
    }
  }

  @Test
  public void flowCodeRulerBuilder() {
    // With A as 0 and B as 1, AB is 1 and BB is 3, and the step is 2. From BB the next code, 5, is
    // past the last, so rotation restarts at AB. Going back from AB restarts at BB.
    FlowCodeRuler ruler = new FlowCodeRulerBuilder(2).charSet("AB".toCharArray()).first("AB")
        .last("BB").step(2).rotate().build();
    assertEquals("AB", ruler.next(null));
    assertEquals("BB", ruler.next("AB"));
    assertEquals("AB", ruler.next("BB"));
    assertEquals(Arrays.asList("BB", "AB"), ruler.prior("AB", 2));

    try {
      // A step of 0 is rejected, and so is a length below 1.
      new FlowCodeRulerBuilder(2).step(0);
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("步长不能为0。", e.getMessage());
    }
    try {
      new FlowCodeRuler(0);
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("参数“length”的值0不能小于1。", e.getMessage());
    }
    try {
      // A character set of one character is rejected.
      new FlowCodeRuler(2, new char[] { 'a' });
      fail();
    } catch (IllegalArgumentException e) {
    }
  }

  @Test
  public void levelIdRuler() {
    // The pattern "223" means three levels of widths 2, 2 and 3, seven characters in all.
    LevelIdRuler ruler = new LevelIdRuler("223");
    assertEquals(3, ruler.getLevels());
    assertEquals(2, ruler.getCodeLevels("0102"));
    // The first child appends zeros in the next level's width, so 01 gives 0100. The last child
    // appends nines, giving 0199.
    assertEquals("0100", ruler.firstLower("01"));
    assertEquals("0199", ruler.lastLower("01"));
    assertEquals("01", ruler.upper("0102"));
    // A top-level code's parent is the empty string.
    assertEquals("", ruler.upper("01"));
    assertEquals("0103", ruler.next("0102"));
    assertEquals(Arrays.asList("0101", "0100"), ruler.prior("0102", 2));
    assertTrue(ruler.isValid("0102003"));
    // Three characters do not end on a level boundary, and six are more than the four that "22"
    // allows.
    assertFalse(ruler.isValid("010"));
    assertFalse(new LevelIdRuler("22").isValid("012345"));
    assertFalse(LevelIdRuler.isValidPattern("2a"));
    try {
      // The code already has all three levels, so there is no lower level to add.
      ruler.firstLower("0102003");
      fail();
    } catch (CodingOverflowException e) {
      assertEquals("已达到最大层级数3，没有更多的层级。", e.getMessage());
    }
    try {
      ruler.next("012");
      fail();
    } catch (BadCodeException e) {
      assertEquals("不合法的层级代码：012", e.getMessage());
    }
    try {
      // A level width of 0 makes the pattern invalid.
      new LevelIdRuler("20");
      fail();
    } catch (BadCodeException e) {
      assertEquals("不合法的层级代码格式：20", e.getMessage());
    }
  }
}
