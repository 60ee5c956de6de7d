/*
 * Tests interval building, comparison, subtraction, merging, conversion and serialization for
 * plain integer intervals, discrete (cardinal) intervals, date intervals and fixed-length code
 * intervals. It also tests the sorted interval collections and the date and time-of-day
 * cardinalizers. The two static builders are shared across the test methods, and each test checks
 * expected values that are worked out by hand.
 */
package com.hd123.rumba.commons.util.interval;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

import com.hd123.rumba.commons.time.DateUtil;
import com.hd123.rumba.commons.util.coding.FlowCodeRuler;

public class IntervalTest {

  /**
   * Builds plain intervals, where an open end excludes only the boundary value.
   */
  private static final IntervalBuilder<Integer> INTS = new IntervalBuilder<>(Integer.class);
  /**
   * Builds cardinal intervals over consecutive integers, so open and closed ends can be converted
   * into each other.
   */
  private static final CardinalIntervalBuilder<Integer> CARDINALS =
      new CardinalIntervalBuilder<>(Integer.class);

  @Test
  public void intervalAlgebra() {
    Interval<Integer> a = INTS.buildCloseOpen(1, 5);
    Interval<Integer> b = INTS.buildCloseClose(3, 8);
    assertTrue(a.detect(1));
    assertFalse(a.detect(5));
    assertTrue(a.overlaps(b));
    // The overlap keeps b's closed low 3 and a's open high 5.
    assertEquals(INTS.buildCloseOpen(3, 5), a.getOverlap(b));
    assertEquals(INTS.buildCloseClose(1, 8), a.merge(b));
    // Removing [3,8] from [1,5) leaves one piece, open at 3 because 3 itself was removed.
    assertArrayEquals(new Object[] { INTS.buildCloseOpen(1, 3) }, a.subtract(b));
    // [1,5) and [5,6] share the boundary 5 without overlapping, so they adjoin.
    assertTrue(a.adjoins(INTS.buildCloseClose(5, 6)));
    // Null bounds act as unbounded, so this interval covers everything.
    assertTrue(INTS.buildOpenOpen(null, null).covers(a));
    assertTrue(INTS.buildOpenOpen(2, 2).isEmpty());
    try {
      INTS.buildCloseClose(5, 1);
      fail();
    } catch (IllegalArgumentException e) {
      // The exact message text is asserted, so rewording it in the builder breaks this test.
      assertEquals("The low (5) must be less than or equals to the high (1).", e.getMessage());
    }
  }

  @Test
  public void cardinalIntervalAlgebra() {
    CardinalInterval<Integer> a = CARDINALS.buildOpenOpen(1, 5);
    // For integers, each open end moves one step inward: (1,5) becomes [2,4].
    assertEquals(CARDINALS.buildCloseClose(2, 4), a.toCloseClose());
    // Cardinal intervals also adjoin when their ends are consecutive, here 4 and 5, which lets
    // them merge into [1,9].
    assertTrue(CARDINALS.buildCloseClose(1, 4).adjoins(CARDINALS.buildCloseClose(5, 9)));
    assertEquals(CARDINALS.buildCloseClose(1, 9),
        CARDINALS.buildCloseClose(1, 4).merge(CARDINALS.buildCloseClose(5, 9)));
    assertArrayEquals(new Object[] { CARDINALS.buildCloseClose(1, 2), CARDINALS.buildCloseClose(6, 9) },
        CARDINALS.buildCloseClose(1, 9).subtract(CARDINALS.buildCloseClose(3, 5)));
    // Converting to open moves each end one step outward: [3,3] becomes (2,4).
    assertEquals(CARDINALS.buildOpenOpen(2, 4), CARDINALS.buildCloseClose(3, 3).toOpenOpen());
  }

  @Test
  public void dateAndFlowCodeIntervals() throws Exception {
    DateInterval d = new DateInterval(DateUtil.newDate(2024, 0, 1), DateUtil.newDate(2024, 0, 10));
    // A point one hour past the high date is still detected, so the closed high covers that whole
    // day.
    assertTrue(d.detect(new Date(DateUtil.newDate(2024, 0, 10).getTime() + 3600000)));
    // The open low lies one day before the closed low.
    assertEquals(DateUtil.newDate(2023, 11, 31), d.toOpenOpen().getLow());
    assertEquals(d, d.toOpenOpen().toCloseClose());
    assertTrue(d.adjoins(new DateInterval(DateUtil.newDate(2024, 0, 11), null)));

    FlowCodeIntervalBuilder builder = new FlowCodeIntervalBuilder(new FlowCodeRuler(3));
    // length(4) replaces the ruler's 3, so codes must be four characters long.
    FlowCodeInterval f = builder.length(4).build("0010", "0020");
    // Incrementing "0020" by one step gives the open high "0021".
    assertEquals("0021", f.toOpenOpen().getHigh());
    assertArrayEquals(new Object[] { builder.build("0010", "0014"), builder.build("0016", "0020") },
        f.subtract(builder.build("0015", "0015")));
    try {
      // Three-character codes don't fit length 4 and are rejected with CardinalizingException.
      builder.build("001", "002");
      fail();
    } catch (CardinalizingException e) {
    }
    // Each interval kind must survive a Java serialization round trip and stay equal.
    for (Interval<?> interval : Arrays.asList(INTS.buildCloseOpen(1, 5), d, f)) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      new ObjectOutputStream(bytes).writeObject(interval);
      assertEquals(interval, new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
          .readObject());
    }
    FlowCodeRuler abc = new FlowCodeRuler(2, new char[] { 'a', 'b', 'c' });
    // With digits a, b, c, "ac" plus one carries over to "ba".
    assertEquals("ba", new FlowCodeIntervalBuilder(abc).first("ab").build("ab", "ac").toOpenOpen()
        .getHigh());
  }

  @Test
  public void intervalSets() {
    CardinalIntervals<Integer> set = new CardinalIntervals<>();
    set.add(CARDINALS.buildCloseClose(8, 9));
    set.add(CARDINALS.buildCloseClose(1, 2));
    set.add(CARDINALS.buildCloseClose(5, 6));
    // Intervals added out of order are kept sorted ascending by the collection.
    assertEquals(Arrays.asList(CARDINALS.buildCloseClose(1, 2), CARDINALS.buildCloseClose(5, 6),
        CARDINALS.buildCloseClose(8, 9)), set);
    assertTrue(set.detect(5));
    assertFalse(set.detect(7));
    // The minimum cover runs from the lowest low, 1, to the highest high, 9.
    assertEquals(CARDINALS.buildCloseClose(1, 9), set.getMinimumCover());

    set.setOrder(AbstractIntervals.DESC);
    assertEquals(Arrays.asList(CARDINALS.buildCloseClose(8, 9), CARDINALS.buildCloseClose(5, 6),
        CARDINALS.buildCloseClose(1, 2)), set);
    // Restores ascending order so the expected lists below hold.
    set.setOrder(AbstractIntervals.ASC);

    CardinalIntervals<Integer> rest = set.subtract(CARDINALS.buildCloseClose(2, 8));
    assertEquals(Arrays.asList(CARDINALS.buildCloseClose(1, 1), CARDINALS.buildCloseClose(9, 9)), rest);
    assertTrue(set.covers(CARDINALS.buildCloseClose(5, 6)));

    set.add(CARDINALS.buildCloseClose(3, 4));
    // [1,2], [3,4] and [5,6] are consecutive and merge into [1,6]; [8,9] stays separate because 7
    // is missing.
    set.shrink();
    assertEquals(Arrays.asList(CARDINALS.buildCloseClose(1, 6), CARDINALS.buildCloseClose(8, 9)), set);

    Intervals<Integer> ints = new Intervals<>();
    ints.add(INTS.buildCloseClose(1, 10));
    ints.add(INTS.buildCloseClose(2, 3));
    ints.add(INTS.buildCloseClose(5, 6));
    // [2,3] and [5,6] lie inside [1,10] and are absorbed into it.
    ints.shrink();
    assertEquals(Arrays.asList(INTS.buildCloseClose(1, 10)), ints);
    // set returns the element it replaced.
    assertEquals(INTS.buildCloseClose(1, 10), ints.set(0, INTS.buildCloseClose(1, 3)));
    ints.add(INTS.buildCloseOpen(2, 2));
    ints.add(INTS.buildCloseClose(3, 5));
    // [1,3] and [3,5] share 3 and merge into [1,5]; the empty [2,2) adds nothing.
    ints.shrink();
    assertEquals(Arrays.asList(INTS.buildCloseClose(1, 5)), ints);
  }

  @Test
  public void dateAndFlowCodeIntervalSets() {
    DateIntervals days = new DateIntervals();
    days.add(new DateInterval(DateUtil.newDate(2024, 0, 1), DateUtil.newDate(2024, 0, 31)));
    DateIntervals rest = days.subtract(new DateInterval(DateUtil.newDate(2024, 0, 10), null));
    assertEquals(Arrays.asList(new DateInterval(DateUtil.newDate(2024, 0, 1),
        DateUtil.newDate(2024, 0, 9))), rest);

    FlowCodeIntervalBuilder builder = new FlowCodeIntervalBuilder(3);
    FlowCodeIntervals codes = new FlowCodeIntervals();
    codes.add(builder.build("000", "009"));
    codes.add(builder.build("020", "029"));
    assertEquals(Arrays.asList(builder.build("020", "025")),
        codes.listOverlaps(builder.build("015", "025")));
    assertFalse(codes.detect("015"));
  }

  @Test
  public void dateCardinalizer() {
    DateCardinalizer hours = new DateCardinalizer(null, DateUnit.HOURS);
    // A date 1 ms before the origin floors to cardinal -1 rather than truncating to 0, and
    // normalizing floors it to -3600000.
    assertEquals(BigInteger.valueOf(-1), hours.toCardinal(new Date(-1)));
    assertEquals(new Date(-3600000), hours.normalize(new Date(-1)));
    assertEquals(BigInteger.valueOf(2), hours.toCardinal(new Date(2 * 3600000 + 5)));
    // The origin is floored to a whole hour: 5400000 (1.5 h) becomes 3600000.
    assertEquals(new Date(5400000 / 3600000 * 3600000),
        new DateCardinalizer(new Date(5400000), DateUnit.HOURS).getOrigin());
    DateCardinalizer days = new DateCardinalizer(DateUtil.newDate(2024, 0, 1), DateUnit.DAYS);
    assertEquals(BigInteger.valueOf(31), days.toCardinal(DateUtil.newDate(2024, 1, 1)));
    assertEquals(DateUtil.newDate(2024, 2, 1), days.fromCardinal(BigInteger.valueOf(60)));
  }

  @Test
  public void timeCardinalizer() {
    TimeCardinalizer minutes = new TimeCardinalizer(null);
    // Cardinals are minutes of the day, so the maximum is 24*60-1 = 1439.
    assertEquals(BigInteger.valueOf(1439), minutes.getMaximum());
    Date t = new Date(DateUtil.newDate(2024, 5, 1).getTime() + (9 * 60 + 30) * 60000 + 45000);
    // 9:30:45 gives 9*60+30 = 570; the 45 seconds are dropped.
    assertEquals(BigInteger.valueOf(570), minutes.toCardinal(t));
    CardinalIntervalBuilder<Date> times = new CardinalIntervalBuilder<>(Date.class)
        .cardinalizer(minutes);
    Date eight = minutes.fromCardinal(BigInteger.valueOf(480));
    Date last = minutes.fromCardinal(BigInteger.valueOf(1439));
    // Opening [480,1439] puts the low at 479, and the high beyond the maximum becomes null.
    CardinalInterval<Date> open = times.buildCloseClose(eight, last).toOpenOpen();
    assertEquals(minutes.fromCardinal(BigInteger.valueOf(479)), open.getLow());
    assertNull(open.getHigh());
    try {
      // A day unit is rejected for a time-of-day cardinalizer.
      new TimeCardinalizer(DateUnit.DAYS);
      fail();
    } catch (IllegalArgumentException e) {
    }
    assertNull(minutes.normalize(null));
  }
}
