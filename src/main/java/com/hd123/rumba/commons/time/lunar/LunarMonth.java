/*
 * Names the 24 possible lunar months, with each regular month followed by its leap counterpart, so
 * that a month's ordinal is also its integer value: even ordinals are regular months and odd ones
 * are leap months. The int constants, valueOf(int) and value() convert between the enum and int
 * forms. The two static lists supply fresh copies of the regular and leap months in calendar
 * order, which callers such as the per-year month data extend and sort.
 */
package com.hd123.rumba.commons.time.lunar;

import java.util.ArrayList;
import java.util.List;

/**
 * 农历月份
 * 
 * 
 */
public enum LunarMonth {
  /**
   * Declaration order is the sort order, so sorting a list of these places a leap month directly
   * after its regular month, e.g. leapMay (9) between may (8) and june (10). Reordering the
   * entries changes every int value and every bit test that relies on odd ordinals.
   */
  january, leapJanuary, february, leapFebruary, march, leapMarch, april, leapApril, may, leapMay, june, leapJune, //
  july, leapJuly, august, leapAugust, september, leapSeptember, october, leapOctober, november, leapNovember, december, leapDecember;

  /**
   * Regular months take even ordinals, from JANUARY = 0 to DECEMBER = 22.
   */
  public static final int JANUARY = january.ordinal();
  public static final int FEBRUARY = february.ordinal();
  public static final int MARCH = march.ordinal();
  public static final int APRIL = april.ordinal();
  public static final int MAY = may.ordinal();
  public static final int JUNE = june.ordinal();
  public static final int JULY = july.ordinal();
  public static final int AUGUST = august.ordinal();
  public static final int SEPTEMBER = september.ordinal();
  public static final int OCTOBER = october.ordinal();
  public static final int NOVEMBER = november.ordinal();
  public static final int DECEMBER = december.ordinal();
  /**
   * Leap months take odd ordinals, one above their regular month, from LEAP_JANUARY = 1 up to
   * LEAP_DECEMBER = 23.
   */
  public static final int LEAP_JANUARY = leapJanuary.ordinal();
  public static final int LEAP_FEBRUARY = leapFebruary.ordinal();
  public static final int LEAP_MARCH = leapMarch.ordinal();
  public static final int LEAP_APRIL = leapApril.ordinal();
  public static final int LEAP_MAY = leapMay.ordinal();
  public static final int LEAP_JUNE = leapJune.ordinal();
  public static final int LEAP_JULY = leapJuly.ordinal();
  public static final int LEAP_AUGUST = leapAugust.ordinal();
  public static final int LEAP_SEPTEMBER = leapSeptember.ordinal();
  public static final int LEAP_OCTOBER = leapOctober.ordinal();
  public static final int LEAP_NOVEMBER = leapNovember.ordinal();
  public static final int LEAP_DECEMBER = leapDecember.ordinal();

  public static final int COUNT_OF_NON_LEAP_MONTHS = 12;
  /**
   * Filled once in the static block and never handed out directly, since nonLeapMonths() returns
   * copies.
   */
  private static final List<LunarMonth> NON_LEAP_MONTHS = new ArrayList<LunarMonth>();
  static {
    NON_LEAP_MONTHS.add(january);
    NON_LEAP_MONTHS.add(february);
    NON_LEAP_MONTHS.add(march);
    NON_LEAP_MONTHS.add(april);
    NON_LEAP_MONTHS.add(may);
    NON_LEAP_MONTHS.add(june);
    NON_LEAP_MONTHS.add(july);
    NON_LEAP_MONTHS.add(august);
    NON_LEAP_MONTHS.add(september);
    NON_LEAP_MONTHS.add(october);
    NON_LEAP_MONTHS.add(november);
    NON_LEAP_MONTHS.add(december);
  }

  public static final int COUNT_OF_LEAP_MONTHS = 12;
  private static final List<LunarMonth> LEAP_MONTHS = new ArrayList<LunarMonth>();
  static {
    LEAP_MONTHS.add(leapJanuary);
    LEAP_MONTHS.add(leapFebruary);
    LEAP_MONTHS.add(leapMarch);
    LEAP_MONTHS.add(leapApril);
    LEAP_MONTHS.add(leapMay);
    LEAP_MONTHS.add(leapJune);
    LEAP_MONTHS.add(leapJuly);
    LEAP_MONTHS.add(leapAugust);
    LEAP_MONTHS.add(leapSeptember);
    LEAP_MONTHS.add(leapOctober);
    LEAP_MONTHS.add(leapNovember);
    LEAP_MONTHS.add(leapDecember);
  }

  /**
   * 由枚举项的值返回枚举类型
   * 
   * @param value
   *          农历月份的值，见 {@link LunarMonth#JANUARY} 等。
   * @return 返回枚举值。
   * @throws ArrayIndexOutOfBoundsException
   *           <code>value</code> 小于 0 或 <code>value</code> 大于或等于
   *           <code>LunarMonth#values#length</code>
   */
  public static LunarMonth valueOf(int value) throws ArrayIndexOutOfBoundsException {
    // Works because value() is the ordinal. values() returns a new array on each call, and
    // out-of-range input throws ArrayIndexOutOfBoundsException.
    return values()[value];
  }

  /**
   * 通过平年（无闰月）的月份列表
   * 
   * @return 返回普通月份列表
   */
  public static List<LunarMonth> nonLeapMonths() {
    // Returns a new list on each call, so callers may add to it or sort it without changing the
    // shared constant.
    List<LunarMonth> results = new ArrayList<LunarMonth>();
    results.addAll(NON_LEAP_MONTHS);
    return results;
  }

  /**
   * 返回闰年（带闰月）的月份列表
   * 
   * @return 返回带闰月的月份列表
   */
  public static List<LunarMonth> leapMonths() {
    List<LunarMonth> results = new ArrayList<LunarMonth>();
    results.addAll(LEAP_MONTHS);
    return results;
  }

  /**
   * 当月为闰月则返回 <b>true</b>
   * 
   * @return 当月为闰月则返回 <b>true</b>
   */
  public boolean isLeap() {
    // Tests the lowest ordinal bit, relying on the alternating order; e.g. leapMarch has ordinal
    // 5, which is odd, so the result is true.
    return (ordinal() & 1) != 0;
  }

  /**
   * 返回枚举值。
   * 
   * @return 返回枚举值。
   */
  public int value() {
    return ordinal();
  }

  @Override
  public String toString() {
    // The text comes from FormatMonthToken, not from the constant's name.
    return FormatMonthToken.toDefaultText(this);
  }
}
