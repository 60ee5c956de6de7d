/*
 * Tests LunarCalendar conversion, field access, add/set arithmetic, min/max queries and solar term
 * handling, plus the texts of the related enums. The JVM default zone is set to +08:00 for the
 * whole class and restored afterwards. Constructors that take no zone therefore agree with the
 * date helper, which builds Gregorian midnights in that zone.
 */
package com.hd123.rumba.commons.time.lunar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hd123.rumba.commons.time.lunar.LunarCalendar.Field;

public class LunarCalendarTest {

  private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+08:00");
  /**
   * Holds the default zone from before the class ran, so restoreZone can put it back.
   */
  private static TimeZone defaultZone;

  @BeforeClass
  public static void setZone() {
    defaultZone = TimeZone.getDefault();
    // Changes global JVM state. The lunar constructors without a zone argument depend on it.
    TimeZone.setDefault(CHINA);
  }

  @AfterClass
  public static void restoreZone() {
    TimeZone.setDefault(defaultZone);
  }

  /**
   * Month is 1-based here and is converted to Calendar's 0-based month. clear() zeroes the time
   * fields, so the result is midnight.
   */
  static Date date(int year, int month, int day) {
    Calendar c = new GregorianCalendar(CHINA);
    c.clear();
    c.set(year, month - 1, day);
    return c.getTime();
  }

  @Test
  public void gregorianToLunarWithLeapMonth() {
    // 2023-03-22 is day 1 of the 29-day leap second month. Day of year is 60, counted from lunar
    // new year on 2023-01-22: 10 days in January, 28 in February and 22 in March.
    LunarCalendar lc = new LunarCalendar(date(2023, 3, 22), CHINA);
    assertEquals(2023, lc.get(Field.year));
    assertSame(LunarMonth.leapFebruary, lc.get2(Field.month));
    assertEquals(1, lc.get(Field.dayOfMonth));
    assertTrue(lc.isLeapYear());
    assertTrue(lc.isLeapMonth());
    assertTrue(lc.isSmallMonth());
    assertEquals(60, lc.get(Field.dayOfYear));
    assertEquals("癸卯年", lc.get2(Field.stemBranch).toString());
    assertSame(Animal.rabbit, lc.get2(Field.animal));
    assertEquals("农历 2023-闰二月-1 0:0:0.000 GMT+08:00", lc.toString());
  }

  @Test
  public void lunarToGregorian() {
    // These constructors use the default zone set in setZone.
    assertEquals(date(2024, 2, 10), new LunarCalendar(2024, LunarMonth.january, 1).getTime());
    assertEquals(date(2023, 4, 19), new LunarCalendar(2023, LunarMonth.leapFebruary, 29).getTime());
    // A date before 1970 checks that conversion also works with negative epoch milliseconds.
    assertEquals(date(1969, 12, 31), new LunarCalendar(1969, LunarMonth.november, 23).getTime());
    assertEquals(date(1900, 1, 31), new LunarCalendar(1900, LunarMonth.january, 1).getTime());
    LunarCalendar lc = new LunarCalendar(2024, LunarMonth.december, 29, 13, 45, 10);
    // Converting a full date and time to a Date and back gives an equal calendar.
    assertEquals(lc, new LunarCalendar(lc.getTime()));
  }

  @Test
  public void monthsTheYearLacksAndYearsOutsideTheData() {
    try {
      // Lunar 2024 has no leap second month. The message gives the month by its ordinal, which is
      // 3.
      new LunarCalendar(2024, LunarMonth.leapFebruary, 1);
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("农历2024年没有月份“3”。", e.getMessage());
    }
    try {
      // Gregorian 1899-06-01 lies before lunar 1900, so it falls outside the table and the
      // constructor rejects it.
      new LunarCalendar(date(1899, 6, 1), CHINA);
      fail();
    } catch (UnsupportedOperationException e) {
      assertEquals("只支持农历1900年至2100年，不支持1899年。", e.getMessage());
    }
    try {
      // Setting a field to a year past 2100 is rejected the same way as construction.
      new LunarCalendar(2024, LunarMonth.january, 1).set(Field.year, 2101);
      fail();
    } catch (UnsupportedOperationException e) {
    }
  }

  @Test
  public void addAndSetFields() {
    LunarCalendar lc = new LunarCalendar(2023, LunarMonth.february, 30);
    lc.add(Field.month, 1);
    // Into the 29-day leap month, the day is clamped.
    assertSame(LunarMonth.leapFebruary, lc.get2(Field.month));
    assertEquals(29, lc.get(Field.dayOfMonth));
    // Leap second month day 29 is 2023-04-19, so one more day gives 2023-04-20, day 1 of the third
    // month.
    lc.add(Field.dayOfMonth, 1);
    assertEquals(date(2023, 4, 20), lc.getTime());
    // Stepping back four months counts the leap month as one: leap second, second, first, then
    // twelfth of 2022.
    lc.add(Field.month, -4);
    assertEquals(2022, lc.get(Field.year));
    assertSame(LunarMonth.december, lc.get2(Field.month));
    lc.add(Field.year, 1);
    assertEquals(2023, lc.get(Field.year));
    lc.set(Field.hourOfDay, 15);
    // A minute value of 75 carries over: 15:75 becomes 16:15.
    lc.set(Field.minute, 75);
    assertEquals(16, lc.get(Field.hourOfDay));
    assertEquals(15, lc.get(Field.minute));
    // Switching to am keeps the 12-hour clock position, so 16:15 becomes 04:15.
    lc.set(Field.ampm, Ampm.am);
    assertEquals(4, lc.get(Field.hourOfDay));
    // Day 1 of lunar 2023 is 2023-01-22, and the time of day set above is kept.
    lc.set(Field.dayOfYear, 1);
    assertEquals(date(2023, 1, 22).getTime() + 4 * 3600000L + 15 * 60000L, lc.getTime().getTime());
    lc.set(Field.animal, Animal.dragon);
    assertEquals(2024, lc.get(Field.year));
    // Stem-branch value 0 moves the year to 1984 here, not to a later year with the same value.
    lc.set(Field.stemBranch, StemBranch.valueOf(0));
    assertEquals(1984, lc.get(Field.year));
    try {
      // A value of the wrong enum type for the field is rejected with IllegalArgumentException.
      lc.set(Field.month, Animal.dragon);
      fail();
    } catch (IllegalArgumentException e) {
    }
  }

  @Test
  public void minimaAndMaxima() {
    // Lunar 2023 has 13 months, which gives it 384 days.
    LunarCalendar lc = new LunarCalendar(2023, LunarMonth.leapFebruary, 5);
    assertEquals(29, lc.getMaximum(Field.dayOfMonth));
    assertEquals(384, lc.getMaximum(Field.dayOfYear));
    // The largest month is december even in a leap year, because the leap month here is
    // leapFebruary.
    assertSame(LunarMonth.december, lc.getMaximum2(Field.month));
    assertEquals(1900, lc.getMinimum(Field.year));
    assertEquals(2100, lc.getMaximum(Field.year));
    // The smallest term is the first one that falls inside lunar 2023, not lesserCold, the first
    // in the enum.
    assertSame(SolarTerm.beginningOfSpring, lc.getMinimum2(Field.solarTerm));
    // The leap year runs to 2024-02-09, past the next beginning of spring.
    assertSame(SolarTerm.beginningOfSpring, lc.getMaximum2(Field.solarTerm));
    assertSame(Ampm.pm, lc.getMaximum2(Field.ampm));
  }

  @Test
  public void solarTermsGetSetAndAdd() {
    // 2024-12-21 is the winter solstice day, so the next day has no term and gets null.
    LunarCalendar lc = new LunarCalendar(date(2024, 12, 21), CHINA);
    assertSame(SolarTerm.winterSolstics, lc.get2(Field.solarTerm));
    lc.add(Field.dayOfMonth, 1);
    assertNull(lc.get2(Field.solarTerm));

    lc = new LunarCalendar(date(2024, 12, 25), CHINA);
    // Adding terms jumps to the day of the next term: from 12-25 to lesser cold on 2025-01-05.
    // Going back two terms from there passes the solstice and lands on 2024-12-06.
    lc.add(Field.solarTerm, 1);
    assertEquals(date(2025, 1, 5), lc.getTime());
    lc.add(Field.solarTerm, -2);
    assertEquals(date(2024, 12, 6), lc.getTime());
    lc = new LunarCalendar(date(2025, 1, 3), CHINA);
    // From a day with no term, -1 lands on the latest earlier term, the solstice on 12-21.
    lc.add(Field.solarTerm, -1);
    assertEquals(date(2024, 12, 21), lc.getTime());

    // 2025-01-03 is still in lunar 2024.
    lc.set(Field.solarTerm, SolarTerm.pureBrightness);
    assertEquals(date(2024, 4, 4), lc.getTime());
    // Greater cold of lunar 2024 falls in Gregorian 2025, still before that lunar year ends.
    lc.set(Field.solarTerm, SolarTerm.greaterCold);
    assertEquals(date(2025, 1, 20), lc.getTime());
  }

  @Test
  public void solarTermIsReadInTheCalendarsZone() {
    // With UTC as the default, a wrong zone choice would put the term on the day before.
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    try {
      // 07:00 in Shanghai is still the day before in UTC.
      LunarCalendar lc = new LunarCalendar(new Date(date(2024, 12, 21).getTime() + 7 * 3600000L),
          CHINA);
      assertSame(SolarTerm.winterSolstics, lc.get2(Field.solarTerm));

      // Set and add land on the term's day in the calendar's zone, not in UTC's.
      TimeZone la = TimeZone.getTimeZone("America/Los_Angeles");
      Calendar c = new GregorianCalendar(la);
      c.clear();
      c.set(2024, Calendar.FEBRUARY, 20, 12, 0);
      lc = new LunarCalendar(c.getTime(), la);
      // Setting the term moves the date to the term's day at 00:00 in Los Angeles. The 12:00 time
      // of the starting value is not kept.
      lc.set(Field.solarTerm, SolarTerm.springEquinox);
      assertSame(SolarTerm.springEquinox, lc.get2(Field.solarTerm));
      Date springEquinox = lc.getTime();
      c.set(2024, Calendar.MARCH, 20, 0, 0);
      assertEquals(c.getTime(), springEquinox);
      c.set(2024, Calendar.MARCH, 10, 12, 0);
      lc = new LunarCalendar(c.getTime(), la);
      // Adding one term from noon on March 10 gives the same midnight as setting the term.
      lc.add(Field.solarTerm, 1);
      assertEquals(springEquinox, lc.getTime());
    } finally {
      // Puts back +08:00, the class-wide default, rather than the zone saved in setZone.
      TimeZone.setDefault(CHINA);
    }
  }

  @Test
  public void stemBranchLookups() {
    assertEquals("甲子年", StemBranch.valueOf(0).toString());
    // Stem index 5 and branch index 1 give 25, since 25 % 10 = 5 and 25 % 12 = 1.
    StemBranch sb = StemBranch.valueOf(Stem.sixth, Branch.second);
    assertEquals(25, sb.value());
    assertEquals(sb, StemBranch.valueOf(25));
    assertEquals("癸亥年", StemBranch.valueOf(59).toString());
    try {
      // No value fits this pair: it would need value % 10 = 0 and value % 12 = 1, and these two
      // differ in parity.
      StemBranch.valueOf(Stem.first, Branch.second);
      fail();
    } catch (IllegalArgumentException e) {
    }
    try {
      // Valid values run from 0 to 59, so 60 is rejected.
      StemBranch.valueOf(60);
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("无效的干支值：60", e.getMessage());
    }
  }

  @Test
  public void enumTexts() {
    assertEquals("甲", Stem.first.toString());
    assertEquals("亥", Branch.twelfth.toString());
    assertEquals("龙", Animal.dragon.toString());
    assertEquals("闰腊月", LunarMonth.leapDecember.toString());
    assertEquals("冬至", SolarTerm.winterSolstics.toString());
    assertEquals("下午", Ampm.pm.toString());
    assertEquals("节气", Field.solarTerm.toString());
    assertFalse(LunarMonth.december.isLeap());
  }
}
