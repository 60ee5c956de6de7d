/*
 * Unit tests that fix the behaviour of the number, boolean, character, class and calendar codecs.
 * They cover parsing with surrounding spaces and grouping separators, encode patterns, falling
 * back to a default on bad text unless useDefaultValue is turned off, and which default is used
 * when two threads share one codec. Every test builds fresh codecs; only the threading test shares
 * a single anonymous AbstractCodec between threads.
 */
package com.hd123.rumba.commons.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class CodecTest {

  @Test
  public void numberCodecsEncodeAndDecode() throws Exception {
    assertEquals("12", new ByteCodec().encode((byte) 12));
    // Decoding trims surrounding spaces, and the integer codec accepts grouping commas, so
    // 1,234,567 reads as 1234567.
    assertEquals(Short.valueOf((short) -7), new ShortCodec().decode(" -7 "));
    assertEquals(Integer.valueOf(1234567), new IntegerCodec().decode("1,234,567"));
    // Long.MAX_VALUE is too large for a double to hold exactly, so this checks that the full long
    // precision survives decoding.
    assertEquals(Long.valueOf(Long.MAX_VALUE), new LongCodec().decode(Long.toString(Long.MAX_VALUE)));
    assertEquals(Float.valueOf(1.5f), new FloatCodec().decode("1.5"));
    assertEquals(Double.valueOf(-0.25), new DoubleCodec().decode("-0.25"));
    assertEquals(new BigInteger("123456789012345678901"),
        new BigIntegerCodec().decode("123456789012345678901"));
    assertEquals(new BigDecimal("1.50"), new BigDecimalCodec().decode("1.50"));
  }

  @Test
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public void everyNumberCodecWithPatternAndDefault() throws Exception {
    NumberCodec[] codecs = { new ByteCodec(), new ShortCodec(), new IntegerCodec(), new LongCodec(),
        new FloatCodec(), new DoubleCodec(), new BigIntegerCodec(), new BigDecimalCodec() };
    for (NumberCodec codec : codecs) {
      String name = codec.getClass().getSimpleName();
      // With pattern 000, the value decoded from " 12 " encodes with a leading zero as 012 for
      // every numeric type, including float and BigDecimal.
      codec.setEncodePattern("000");
      assertEquals(name, "012", codec.encode(codec.decode(" 12 ")));
      // With default settings, bad text decodes to a value whose intValue is 0; after
      // setUseDefaultValue(false), the same text must throw DecodingException.
      assertEquals(name, 0, ((Number) codec.decode("twelve")).intValue());
      codec.setUseDefaultValue(false);
      try {
        codec.decode("twelve");
        fail(name);
      } catch (DecodingException e) {
      }
    }
  }

  @Test
  public void encodePatternRoundTrips() throws Exception {
    LongCodec longCodec = new LongCodec();
    longCodec.setEncodePattern("#,##0");
    // 9007199254740993 is 2^53+1, which a double cannot hold, so encoding and decoding with
    // grouping must keep its last digit 3.
    assertEquals("9,007,199,254,740,993", longCodec.encode(9007199254740993L));
    assertEquals(Long.valueOf(9007199254740993L), longCodec.decode("9,007,199,254,740,993"));

    BigDecimalCodec decimalCodec = new BigDecimalCodec();
    decimalCodec.setEncodePattern("#,##0.00");
    // 1234.5 encodes with two decimals as 1,234.50 and decodes back with scale 2;
    // BigDecimal.equals compares scale, so the expected value is written as 1234.50.
    String s = decimalCodec.encode(new BigDecimal("1234.5"));
    assertEquals("1,234.50", s);
    assertEquals(new BigDecimal("1234.50"), decimalCodec.decode(s));
    // A 19-digit value with two decimals checks that the decimal codec formats without losing
    // digits.
    assertEquals("12,345,678,901,234,567.89",
        decimalCodec.encode(new BigDecimal("12345678901234567.89")));

    BigIntegerCodec integerCodec = new BigIntegerCodec();
    integerCodec.setEncodePattern("#,##0");
    // A 21-digit value checks the same for the big integer codec, whose values exceed the long
    // range.
    assertEquals("123,456,789,012,345,678,901",
        integerCodec.encode(new BigInteger("123456789012345678901")));
  }

  @Test
  public void callerDefaultDoesNotHideTheConfiguredDefaultFromAnotherThread() throws Exception {
    final CountDownLatch decoding = new CountDownLatch(1);
    final CountDownLatch release = new CountDownLatch(1);
    final AbstractCodec<String> codec = new AbstractCodec<String>() {
      @Override
      protected String doDecode(String stringValue) throws DecodingException {
        decoding.countDown();
        try {
          release.await();
        } catch (InterruptedException e) {
        }
        throw new DecodingException(stringValue, String.class);
      }
    };
    codec.setDefaultValue("configured");
    Thread caller = new Thread(() -> codec.decode("x", "caller's"));
    caller.start();
    // Waits until the caller is inside doDecode, so its per-call default is in effect when the
    // reader starts.
    decoding.await();
    final String[] other = new String[1];
    Thread reader = new Thread(() -> {
      try {
        other[0] = codec.decode(null);
      } catch (DecodingException e) {
      }
    });
    reader.start();
    // The reader runs while the caller is still held; the wait is bounded so the test cannot hang
    // if the reader also blocks, and release frees the caller afterwards.
    reader.join(200);
    release.countDown();
    caller.join();
    reader.join();
    // other[0] stays null only if decode(null) threw; the test requires the configured value.
    assertEquals("configured", other[0]);
  }

  @Test
  public void invalidTextWithAndWithoutDefaults() throws Exception {
    IntegerCodec codec = new IntegerCodec();
    // A fresh IntegerCodec uses a default, so both bad text and null give 0, while decode(text, 9)
    // gives 9 in both cases.
    assertEquals(Integer.valueOf(0), codec.decode("x"));
    assertEquals(Integer.valueOf(0), codec.decode(null));
    assertEquals(Integer.valueOf(9), codec.decode("x", 9));
    assertEquals(Integer.valueOf(9), codec.decode(null, 9));
    codec.setUseDefaultValue(false);
    // With defaults off, null decodes to null instead of throwing, while bad text throws
    // DecodingException with the NumberFormatException as its cause.
    assertNull(codec.decode(null));
    try {
      codec.decode("x");
      fail();
    } catch (DecodingException e) {
      assertSame(NumberFormatException.class, e.getCause().getClass());
    }
    // out of range
    assertEquals(Byte.valueOf((byte) 0), new ByteCodec().decode("128"));
  }

  @Test
  public void typeFlags() {
    assertEquals("BI", new BigIntegerCodec().getTypeFlag());
    assertEquals("J", new LongCodec().getTypeFlag());
    assertEquals("I", new IntegerCodec().getTypeFlag());
  }

  @Test
  public void booleanStringsIgnoreCase() throws Exception {
    BooleanCodec codec = new BooleanCodec();
    // Matching ignores case and surrounding spaces; the built-in word lists include YES and 否, and
    // setTrueStrings and setFalseStrings replace them. decode(text, true) returns the given
    // default for a word found in neither list.
    assertEquals(Boolean.TRUE, codec.decode(" YES "));
    assertEquals(Boolean.FALSE, codec.decode("否"));
    codec.setTrueStrings(new String[] { "OK" });
    codec.setFalseStrings(new String[] { "Nope" });
    assertEquals(Boolean.TRUE, codec.decode("ok"));
    assertEquals(Boolean.FALSE, codec.decode("NOPE"));
    assertEquals(Boolean.TRUE, codec.decode("maybe", true));
  }

  @Test
  public void characterAndClass() throws Exception {
    // The first character of the text is taken; empty text is expected to give a space.
    assertEquals(Character.valueOf('a'), new CharacterCodec().decode("abc"));
    assertEquals(Character.valueOf(' '), new CharacterCodec().decode(""));
    ClassCodec classCodec = new ClassCodec();
    assertEquals("java.lang.String", classCodec.encode(String.class));
    // The class name is trimmed before lookup, and an unknown class is reported as
    // DecodingException.
    assertSame(String.class, classCodec.decode(" java.lang.String "));
    try {
      classCodec.decode("no.Such");
      fail();
    } catch (DecodingException e) {
    }
  }

  @Test
  public void calendarWithZone() throws Exception {
    CalendarCodec codec = new CalendarCodec();
    // The calendar is in GMT+08:00 and the Z in the pattern writes the offset, so decoding
    // restores the same instant whatever the default zone is.
    Calendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT+08:00"));
    c.clear();
    c.set(2024, Calendar.MARCH, 5, 8, 30, 15);
    codec.setEncodePattern("yyyy-M-d H:mm:ss Z");
    String s = codec.encode(c);
    Calendar back = codec.decode(s);
    assertEquals(c.getTimeInMillis(), back.getTimeInMillis());
    // Text with no time or zone still decodes, matching midnight in the default zone, so the codec
    // accepts a shorter form than its encode pattern.
    assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 5).getTimeInMillis(),
        codec.decode("2024-3-5").getTimeInMillis());
    try {
      codec.decode("not a date");
      fail();
    } catch (DecodingException e) {
    }
    // The pattern contains unquoted letters that SimpleDateFormat does not define, such as q, so
    // encode is expected to report EncodingException.
    codec.setEncodePattern("bad pattern q");
    try {
      codec.encode(c);
      fail();
    } catch (EncodingException e) {
    }
  }
}
