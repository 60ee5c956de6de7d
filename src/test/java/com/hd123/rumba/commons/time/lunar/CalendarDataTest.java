/*
 * Compares the library's lunar month table and solar term table with time4j for every year the
 * data covers. The first test steps from each Chinese New Year to the next, one month at a time.
 * For each month it checks the Gregorian start day, the length, and the number of months in the
 * year. The second test checks that each of the 24 terms falls on the same Gregorian day in both
 * libraries.
 */
package com.hd123.rumba.commons.time.lunar;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

import com.hd123.rumba.commons.time.lunar.LunarCalendar.Field;

import net.time4j.PlainDate;
import net.time4j.calendar.ChineseCalendar;
import net.time4j.engine.CalendarDays;

/** Checks the data files against time4j's Chinese calendar, year by year. */
public class CalendarDataTest {

  /**
   * A fixed +08:00 offset with no daylight saving, so day boundaries match the Chinese calendar.
   */
  private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+08:00");

  private static String text(PlainDate date) {
    return date.toString();
  }

  private static String text(Calendar c) {
    return String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
        c.get(Calendar.DATE));
  }

  @Test
  public void everyLunarMonthStartsAndEndsAsTime4jSays() {
    // The data must cover exactly lunar years 1900 to 2100, which the loop below relies on.
    assertEquals(1900, LunarMonthData.getMinimumYear());
    assertEquals(2100, LunarMonthData.getMaximumYear());
    LunarCalendar lc = new LunarCalendar(CHINA);
    Calendar gregorian = Calendar.getInstance(CHINA);
    for (int year = 1900; year <= 2100; year++) {
      ChineseCalendar month = ChineseCalendar.ofNewYear(year);
      ChineseCalendar next = ChineseCalendar.ofNewYear(year + 1);
      int count = 0;
      while (!month.equals(next)) {
        // Maps a time4j month to LunarMonth by ordinal: (number - 1) * 2, plus 1 for a leap month.
        // For example, leap second month gives (2 - 1) * 2 + 1 = 3.
        LunarMonth m = LunarMonth.valueOf((month.getMonth().getNumber() - 1) * 2
            + (month.getMonth().isLeap() ? 1 : 0));
        // Day 1 of the month, so the converted time is the month's first Gregorian day.
        lc.set(year, m, 1);
        gregorian.setTime(lc.getTime());
        assertEquals(year + " " + m, text(month.transform(PlainDate.axis())), text(gregorian));
        assertEquals(year + " " + m, month.lengthOfMonth(), lc.getMaximum(Field.dayOfMonth));
        // Adding the month's length in days lands on day 1 of the next month, leap months
        // included.
        month = month.plus(CalendarDays.of(month.lengthOfMonth()));
        count++;
      }
      // The month count, 12 or 13, must match the year's entry in LunarMonthData.
      assertEquals(year + "", count, LunarMonthData.get(year).getMonthsOfYear());
    }
  }

  @Test
  public void everySolarTermFallsOnTime4jsDay() {
    net.time4j.calendar.SolarTerm[] terms = net.time4j.calendar.SolarTerm.values();
    // The loop runs through Gregorian 2101, one year past the last lunar year checked above.
    for (int year = 1900; year <= 2101; year++) {
      ChineseCalendar start = PlainDate.of(year, 1, 1).transform(ChineseCalendar.axis());
      SolarTermData data = SolarTermData.get(year);
      for (SolarTerm term : SolarTerm.values()) {
        // time4j counts from the beginning of spring, this library from the lesser cold.
        ChineseCalendar day = terms[(term.ordinal() + 22) % 24].onOrAfter(start);
        assertEquals(year + " " + term.name(), text(day.transform(PlainDate.axis())),
            text(data.toCalendar(term)));
      }
    }
  }
}
