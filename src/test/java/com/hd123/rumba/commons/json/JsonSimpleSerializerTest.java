/*
 * Tests JsonSimpleSerializer, which writes a value as a JSON object tagged with a type field and
 * reads it back. It covers round trips for scalars, BigDecimal, strings with quotes, dates with
 * milliseconds, enums (including a constant with its own body and a lunar month enum), arrays and
 * collections. It also fixes the exact text of two forms and checks that bad input raises
 * SerializationException or another exception.
 */
package com.hd123.rumba.commons.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Test;

import com.hd123.rumba.commons.time.lunar.LunarMonth;

public class JsonSimpleSerializerTest {

  /**
   * CIRCLE has a class body and overrides toString, so the serializer must record the constant
   * name and the declaring enum type rather than the runtime class or toString.
   */
  enum Shape {
    CIRCLE {
      @Override
      public String toString() {
        return "圆";
      }
    },
    SQUARE;
  }

  private static Object roundTrip(Object value) {
    return JsonSimpleSerializer.deserialize(JsonSimpleSerializer.serialize(value));
  }

  @Test
  public void everyTypeRoundTrips() {
    assertNull(roundTrip(null));
    assertEquals(Boolean.TRUE, roundTrip(true));
    assertEquals(Integer.valueOf(-5), roundTrip(-5));
    // 2^53+1 cannot be held exactly by a double, so the long must not pass through one.
    assertEquals(Long.valueOf(1L << 53 | 1), roundTrip(1L << 53 | 1));
    assertEquals(Double.valueOf(0.1), roundTrip(0.1));
    // compareTo ignores scale, so only the numeric value must survive here, not the trailing zero.
    assertEquals(0, new BigDecimal("12.340").compareTo((BigDecimal) roundTrip(new BigDecimal("12.340"))));
    assertEquals("引号\"", roundTrip("引号\""));
    Date date = new GregorianCalendar(2024, 1, 29, 13, 5, 9).getTime();
    // Adding 123 ms checks that milliseconds survive the text form.
    date.setTime(date.getTime() + 123);
    assertEquals(date, roundTrip(date));
    assertSame(Shape.CIRCLE, roundTrip(Shape.CIRCLE));
    assertSame(LunarMonth.leapMay, roundTrip(LunarMonth.leapMay));
    assertSame(Shape.SQUARE, JsonSimpleSerializer.deserialize(
        JsonSimpleSerializer.serialize(Shape.SQUARE), Shape.class));
    assertArrayEquals(new Object[] { "a", null, 1 }, (Object[]) roundTrip(new Object[] { "a", null,
        1 }));
    // A set comes back as a List in its original iteration order.
    List<?> list = (List<?>) roundTrip(new LinkedHashSet<Object>(Arrays.asList(1, "b")));
    assertEquals(Arrays.asList(1, "b"), list);
  }

  @Test
  public void serializedForm() {
    assertEquals("{\"type\":\"enum\",\"enumType\":\"" + Shape.class.getName()
        + "\",\"value\":\"CIRCLE\"}", JsonSimpleSerializer.serialize(Shape.CIRCLE));
    assertEquals("{\"type\":\"null\"}", JsonSimpleSerializer.serialize(null));
  }

  @Test
  public void errors() {
    try {
      JsonSimpleSerializer.serialize(new Object());
      fail();
    } catch (UnsupportedOperationException e) {
    }
    // Each string is broken in a different way: an unknown constant, an unknown type, a list value
    // the reader rejects, unparsable date text, truncated JSON and a missing enum class. Every one
    // must raise SerializationException.
    for (String bad : new String[] { "{type:\"enum\",enumType:\"" + Shape.class.getName()
        + "\",value:\"TRIANGLE\"}", "{type:\"bogus\"}", "{type:\"list\",value:[1]}",
        "{type:\"date\",value:\"yesterday\"}", "{type:", "{type:\"enum\",enumType:\"no.Such\",value:\"A\"}" }) {
      try {
        JsonSimpleSerializer.deserialize(bad);
        fail(bad);
      } catch (SerializationException e) {
      }
    }
    try {
      // null text is an argument error, not a serialization error.
      JsonSimpleSerializer.deserialize(null);
      fail();
    } catch (IllegalArgumentException e) {
    }
  }
}
