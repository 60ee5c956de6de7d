/*
 * Tests the static CodecUtils facade. It covers round trips for each primitive and common type
 * through a registry of codecs keyed by class, the throwing and default-taking decode forms,
 * comma-separated arrays with nulls and escaped characters, and adding and removing a codec at run
 * time. The registry is shared by the whole JVM, so the registration test removes its String codec
 * in a finally block to leave other tests unaffected.
 */
package com.hd123.rumba.commons.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class CodecUtilsTest {

  @Test
  public void everyTypeRoundTrips() throws Exception {
    assertEquals(true, CodecUtils.decodeBoolean(CodecUtils.encode(true)));
    assertEquals('x', CodecUtils.decodeChar(CodecUtils.encode('x')));
    assertEquals((byte) -3, CodecUtils.decodeByte(CodecUtils.encode((byte) -3)));
    assertEquals((short) 300, CodecUtils.decodeShort(CodecUtils.encode((short) 300)));
    assertEquals(70000, CodecUtils.decodeInt(CodecUtils.encode(70000)));
    assertEquals(1L << 40, CodecUtils.decodeLong(CodecUtils.encode(1L << 40)));
    assertEquals(2.5f, CodecUtils.decodeFloat(CodecUtils.encode(2.5f)), 0f);
    assertEquals(0.1, CodecUtils.decodeDouble(CodecUtils.encode(0.1)), 0d);
    assertEquals(BigInteger.TEN, CodecUtils.decode(CodecUtils.encode(BigInteger.TEN), BigInteger.class));
    assertEquals(new BigDecimal("3.14"),
        CodecUtils.decode(CodecUtils.encode(new BigDecimal("3.14")), BigDecimal.class));
    assertSame(Integer.class, CodecUtils.decode(CodecUtils.encode(Integer.class), Class.class));
    // A primitive class resolves to the same codec as its wrapper, so int.class decodes to an
    // Integer.
    assertEquals(Integer.valueOf(5), CodecUtils.decode("5", int.class));

    // A GregorianCalendar reaches the Calendar codec.
    Calendar c = new GregorianCalendar(2020, Calendar.FEBRUARY, 29, 23, 59, 58);
    // Comparing getTimeInMillis checks only the instant, so calendar fields that the text does not
    // carry cannot fail the test.
    assertEquals(c.getTimeInMillis(),
        CodecUtils.decode(CodecUtils.encode(c), Calendar.class).getTimeInMillis());
    // Encoding null gives null, not an empty string.
    assertNull(CodecUtils.encode((Object) null));
  }

  /**
   * Like Runnable, but it may declare DecodingException, so lambdas can call decoders that declare
   * it.
   */
  interface Decoding {
    void run() throws DecodingException;
  }

  /**
   * Fails the test unless the call throws DecodingException; any other exception propagates and
   * also fails it.
   */
  private static void assertDecodingFails(Decoding decoding) {
    try {
      decoding.run();
      fail();
    } catch (DecodingException e) {
    }
  }

  @Test
  public void throwingFormsThrowAndDefaultFormsFallBack() throws Exception {
    assertDecodingFails(() -> CodecUtils.decodeInt("abc"));
    // Unlike a codec instance with its default on, the throwing CodecUtils forms reject both null
    // and bad text.
    assertDecodingFails(() -> CodecUtils.decodeInt(null));
    assertDecodingFails(() -> CodecUtils.decodeBoolean("perhaps"));
    // 1.5 is a valid number but not an integer, so BigInteger decoding still throws.
    assertDecodingFails(() -> CodecUtils.decode("1.5", BigInteger.class));
    assertEquals(7, CodecUtils.decodeInt("abc", 7));
    assertEquals(7, CodecUtils.decodeInt(null, 7));
    assertEquals(true, CodecUtils.decodeBoolean("perhaps", true));
    assertEquals(1.5, CodecUtils.decodeDouble("x", 1.5), 0d);
    // The default-taking forms return the caller's fallback instead of throwing.
    assertEquals(Long.valueOf(4), CodecUtils.decode("x", 4L, Long.class));
    // The shared codec keeps its own default afterwards.
    assertEquals(Integer.valueOf(0), ((IntegerCodec) CodecUtils.getCodec(Integer.class)).decode("x"));
  }

  @Test
  public void arrays() throws Exception {
    Integer[] ints = { 1, null, -3 };
    String s = CodecUtils.encode(ints);
    // Elements are joined with commas and a null element becomes an empty field, so {1, null, -3}
    // encodes as 1,,-3 and decodes back with the null in place. The empty array argument supplies
    // the element type.
    assertEquals("1,,-3", s);
    assertArrayEquals(ints, CodecUtils.decodeArray(s, new Integer[0]));
    assertEquals("1,2", CodecUtils.encode(new int[] { 1, 2 }));

    Character[] chars = { ',', '\\', 'a' };
    // A comma and a backslash inside elements must survive the round trip, so the encoder has to
    // escape them.
    assertArrayEquals(chars, CodecUtils.decodeArray(CodecUtils.encode(chars), new Character[0]));
    // Empty text decodes to a zero-length array, not to an array with one empty element.
    assertEquals(0, CodecUtils.decodeArray("", new Long[0]).length);

    Integer[] fallback = { 9 };
    // With a fallback, a bad element or null text returns that same fallback array instance.
    assertSame(fallback, CodecUtils.decodeArray("1,x", fallback, new Integer[0]));
    assertSame(fallback, CodecUtils.decodeArray(null, fallback, new Integer[0]));
    assertDecodingFails(() -> CodecUtils.decodeArray("1,x", new Integer[0]));
  }

  @Test
  public void registerUnregisterAndMissingCodec() throws Exception {
    // Codecs come from a registry in which long and Long share one LongCodec instance. String has
    // no codec, so decode throws IllegalArgumentException, while encoding an Object with no codec
    // throws EncodingException.
    assertTrue(CodecUtils.getCodec(long.class) instanceof LongCodec);
    assertSame(CodecUtils.getCodec(long.class), CodecUtils.getCodec(Long.class));
    try {
      CodecUtils.decode("a", String.class);
      fail();
    } catch (IllegalArgumentException e) {
    }
    try {
      CodecUtils.encode(new Object());
      fail();
    } catch (EncodingException e) {
    }

    Codec<String> upper = new AbstractCodec<String>() {
      @Override
      protected String doDecode(String stringValue) {
        return stringValue.toUpperCase();
      }
    };
    CodecUtils.register(String.class, upper);
    try {
      assertSame(upper, CodecUtils.getCodec(String.class));
      // The registered codec decodes to upper case, but its encode, taken from AbstractCodec,
      // returns abc unchanged.
      assertEquals("ABC", CodecUtils.decode("abc", String.class));
      assertEquals("abc", CodecUtils.encode("abc"));
    } finally {
      CodecUtils.unregister(String.class);
    }
    // After unregister, lookup returns null instead of throwing.
    assertNull(CodecUtils.getCodec(String.class));
    try {
      // Registering under a null class is rejected.
      CodecUtils.register(null, upper);
      fail();
    } catch (IllegalArgumentException e) {
    }
  }
}
