package com.hd123.rumba.commons.time.lunar;

/**
 * 节气
 * 
 * 
 */
public enum SolarTerm {

  /**
   * 小寒
   */
  lesserCold,
  /**
   * 大寒
   */
  greaterCold,
  /**
   * 立春
   */
  beginningOfSpring,
  /**
   * 雨水
   */
  rainWater,
  /**
   * 惊蛰
   */
  wakingOfInsects,
  /**
   * 春分
   */
  springEquinox,
  /**
   * 清明
   */
  pureBrightness,
  /**
   * 谷雨
   */
  grainRain,
  /**
   * 立夏
   */
  beginningOfSummer,
  /**
   * 小满
   */
  lesserFullnessOfGrain,
  /**
   * 芒种
   */
  grainInBread,
  /**
   * 夏至
   */
  summerSolstics,
  /**
   * 小暑
   */
  lesserHeat,
  /**
   * 大暑
   */
  greaterHeat,
  /**
   * 立秋
   */
  beginningOfAutumn,
  /**
   * 处暑
   */
  endOfHeat,
  /**
   * 白露
   */
  whiteDew,
  /**
   * 秋分
   */
  autumnEquinox,
  /**
   * 寒露
   */
  coldDew,
  /**
   * 霜降
   */
  frostsDescent,
  /**
   * 立冬
   */
  beginningOfWinter,
  /**
   * 小雪
   */
  lesserSnow,
  /**
   * 大雪
   */
  greaterSnow,
  /**
   * 冬至
   */
  winterSolstics;

  /**
   * Must equal the number of constants. Values run 0-23, starting from lesserCold.
   */
  public static final int SIZE = 24;

  /**
   * 由枚举项的值返回枚举类型
   * 
   * 
   * @param value
   *          节气的值。{@link #value}
   * @return 返回枚举值。
   * @throws ArrayIndexOutOfBoundsException
   *           <code>value</code> 小于 0 或 <code>value</code> 大于 23 (
   *           <code>SolarTerm#values#length</code>)
   */
  public static SolarTerm valueOf(int value) throws ArrayIndexOutOfBoundsException {
    // A value outside 0-23 ends in ArrayIndexOutOfBoundsException.
    return values()[value];
  }

  /**
   * 返回枚举值。
   * 
   * @return 返回枚举值。
   */
  public int value() {
    // The value is the ordinal, so reordering the constants changes every stored value.
    return ordinal();
  }

  /**
   * The text comes from FormatSolarTermToken rather than from name().
   */
  @Override
  public String toString() {
    return FormatSolarTermToken.toDefaultText(this);
  }
}
