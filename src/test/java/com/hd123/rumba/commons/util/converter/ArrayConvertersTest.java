/*
 * Tests ArrayConverter, which turns a list or array into an array, and ArrayListConverter, which
 * turns either into a list. Each works with or without an element converter. In optimal mode equal
 * source elements share one converted result, and the mode is switched off through the chained
 * setOptimal.
 */
package com.hd123.rumba.commons.util.converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ArrayConvertersTest {

  /** Makes a new StringBuilder each call, so identity shows whether results were reused. */
  private static final Converter<Integer, StringBuilder> BUILD = new Converter<Integer, StringBuilder>() {
    @Override
    public StringBuilder convert(Integer source) {
      return new StringBuilder().append(source);
    }
  };

  @Test
  public void arrayConverter() {
    // Without an element converter, elements are copied across. Lists and Object arrays are both
    // accepted.
    ArrayConverter<String, String> plain = ArrayConverter.newConverter(String.class, new String[0]);
    String[] fromList = plain.convert(Arrays.asList("a", "b"));
    assertArrayEquals(new String[] { "a", "b" }, fromList);
    assertArrayEquals(new String[] { "c" }, plain.convert(new Object[] { "c" }));
    // A null source gives null, not an empty array.
    assertNull(plain.convert(null));

    ArrayConverter<Integer, StringBuilder> converting = ArrayConverter.newConverter(BUILD,
        new StringBuilder[0]);
    StringBuilder[] result = converting.convert(new Integer[] { 1, 2, 1 });
    assertEquals("2", result[1].toString());
    // In optimal mode both 1s map to the same StringBuilder, which the identity check proves.
    assertSame(result[0], result[2]);
    // setOptimal returns the converter, and with optimal off each element is converted again.
    result = converting.setOptimal(false).convert(Arrays.asList(1, 1));
    assertNotSame(result[0], result[1]);
    assertEquals(Arrays.asList(BUILD), converting.getConverters());

    try {
      // A plain String is neither a list nor an array, so it is rejected.
      plain.convert("text");
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("不支持source对象类型“java.lang.String”。", e.getMessage());
    }
  }

  @Test
  public void arrayListConverter() {
    ArrayListConverter<Integer, StringBuilder> converting = ArrayListConverter.newConverter(BUILD);
    List<StringBuilder> result = converting.convert(Arrays.asList(3, 3));
    assertSame(result.get(0), result.get(1));
    result = converting.setOptimal(false).convert(new Integer[] { 3, 3 });
    assertNotSame(result.get(0), result.get(1));

    @SuppressWarnings("unchecked")
    ArrayListConverter<Integer, StringBuilder> copy = (ArrayListConverter<Integer, StringBuilder>) converting
        .clone();
    assertEquals(false, copy.isOptimal());
    assertSame(BUILD, copy.getElementConverter());

    assertEquals(Arrays.asList("x"), ArrayListConverter.newConverter(String.class).convert(
        new String[] { "x" }));
    try {
      // An Integer source is rejected.
      ArrayListConverter.newConverter(String.class).convert(5);
      fail();
    } catch (IllegalArgumentException e) {
    }
  }
}
