/*
 * Tests LunarDateFormat formatting and parsing for each pattern letter, and the cases where
 * parsing must fail. Parsing can fail because the text does not fit the pattern, or because parsed
 * fields contradict each other. The default zone is fixed to +08:00 for the class, so dates from
 * LunarCalendarTest.date match the lunar calendars the format builds.
 */
package com.hd123.rumba.commons.time.lunar;

import static com.hd123.rumba.commons.time.lunar.LunarCalendarTest.date;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class LunarDateFormatTest {

  private static TimeZone defaultZone;

  @BeforeClass
  public static void setZone() {
    defaultZone = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
  }

  @AfterClass
  public static void restoreZone() {
    TimeZone.setDefault(defaultZone);
  }

  private static Date at(Date day, int hour, int minute, int second, int millisecond) {
    // Adds the clock time to a midnight in milliseconds. The 60L keeps the arithmetic in long.
    return new Date(day.getTime() + ((hour * 60L + minute) * 60 + second) * 1000 + millisecond);
  }

  private static String format(String pattern, Date date) {
    return new LunarDateFormat(pattern, Locale.CHINA).format(date);
  }

  private static Date parse(String pattern, String text) throws ParseException {
    return new LunarDateFormat(pattern, Locale.CHINA).parse(text);
  }

  /** Only the day, since fields missing from a pattern keep the current time. */
  private static Date day(Date date) {
    LunarCalendar lc = new LunarCalendar(date);
    // Setting year, month and day again drops the time of day, so the result compares equal to a
    // midnight from date().
    lc.set(lc.get(LunarCalendar.Field.year), lc.get(LunarCalendar.Field.month),
        lc.get(LunarCalendar.Field.dayOfMonth));
    return lc.getTime();
  }

  @Test
  public void formatEveryLetter() {
    // 2024-02-04 is still lunar 2023, day 25 of the twelfth month. It is day 379 of that year: 344
    // days from 2023-01-22 to the end of 2023, plus 35 in 2024.
    Date t = at(date(2024, 2, 4), 13, 5, 9, 7);
    assertEquals("2023-12-25 腊月廿五 癸卯年 兔 立春 下午 01:05:09.007 13 379",
        format("yyyy-MM-dd MMMMdddd BBBB AAAA TTTT aaaa hh:mm:ss.SSS H D", t));
    // The letter count picks the style: two-digit year, Chinese digits, capital digits, a month
    // name with its big/small mark, and the twelfth month as a number.
    assertEquals("23 二〇二三年 贰零贰叁 腊月大 二十五 癸卯 十二月 立春", format("yy Y年 YYYY MMMMM ddd BB MMM T", t));
    // A leap month in numeric form gets the 闰 prefix.
    assertEquals("2023-闰2-1", format("yyyy-M-d", date(2023, 3, 22)));
    // Text inside single quotes is copied as it is, not read as a pattern letter.
    assertEquals("2024-T-01", format("yyyy-'T'-MM", date(2024, 2, 10)));
    assertEquals("yyyy'T'MM", new LunarDateFormat("yyyy'T'MM").toPattern());
    assertEquals("it's", LunarDateFormat.unescape(LunarDateFormat.escape("it's")));
  }

  @Test
  public void parseEveryLetter() throws ParseException {
    // Parses a leap month written as 闰02. 2023-03-22 is day 1 of the leap second month.
    assertEquals(at(date(2023, 3, 22), 8, 30, 15, 250),
        parse("yyyy-MM-dd HH:mm:ss.SSS", "2023-闰02-01 08:30:15.250"));
    assertEquals(date(2024, 2, 10), day(parse("BBBB AAAA MMMMdddd", "甲辰年 龙 正月初一")));
    assertEquals(date(2024, 2, 10), day(parse("Y年MMMMMddd", "二〇二四年正月小一")));
    // yy 24 is read as 2024, and D gives day 1 of that lunar year.
    assertEquals(date(2024, 2, 10), day(parse("yy D", "24 1")));
    assertEquals(at(date(2024, 3, 19), 15, 30, 0, 0),
        parse("yyMMddHHmm:ss.SSS", "2402101530:00.000"));
    // A solar term with a year is enough to fix the day.
    assertEquals(date(2024, 4, 4), day(parse("yyyy TTTT", "2024 清明")));
    Date afternoon = parse("yyyy-M-d aaaa hh:mm:ss.S", "2024-1-1 下午 03:20:00.0");
    // The afternoon marker with 12-hour 03 gives 15:20.
    assertEquals(at(date(2024, 2, 10), 15, 20, 0, 0), afternoon);
  }

  private static void assertParseFails(String pattern, String text) {
    try {
      parse(pattern, text);
      fail(pattern + " parsed " + text);
    } catch (ParseException e) {
    }
  }

  @Test
  public void textThatDoesNotMatch() {
    // Each of these texts fails to fit its pattern: wrong separator, missing literal, no digits,
    // or a missing value after the space.
    assertParseFails("yyyy-MM-dd", "2024/01/01");
    assertParseFails("yyyy年", "2024");
    assertParseFails("yyyy", "abc");
    assertParseFails("yy", "-");
    assertParseFails("Y年", "年");
    assertParseFails("MMMM", "十三月");
    assertParseFails("yyyy-MM-dd HH", "2024-01-01 ");
  }

  @Test
  public void fieldsThatDisagree() {
    // Each field here contradicts the year or the date, so parsing must fail rather than let one
    // field win.
    assertParseFails("yyyy BBBB", "2024 甲子年");
    assertParseFails("yyyy AAAA", "2024 鼠");
    assertParseFails("yyyy-MM-dd D", "2024-01-02 1");
    assertParseFails("yyyy-MM-dd TTTT", "2024-01-01 清明");
    assertParseFails("yyyy-MM M", "2024-01 2");
    try {
      // A leap month the year lacks raises IllegalArgumentException, not ParseException.
      parse("yyyy-MM-dd", "2024-闰02-01");
      fail();
    } catch (IllegalArgumentException | ParseException e) {
      assertEquals(IllegalArgumentException.class, e.getClass());
    }
  }
}
