/*
 * Twelve zodiac animals in cycle order. They convert to and from their ordinal, and their display
 * comes from the long text of FormatAnimalToken.
 */
package com.hd123.rumba.commons.time.lunar;

import java.util.ArrayList;
import java.util.List;

/**
 * 生肖。生肖与循环干支需结合而用，生肖表示一个循环干支的主要五行。例如，“甲寅”表示木虎，
 * 而“乙卯”表示木兔。
 * 
 *
 */
public enum Animal {
  mouse, ox, tiger, rabbit, dragon, snake, horse, goat, monkey, chicken, dog, pig;

  /**
   * 定义支的个数。
   */
  public static final int SIZE = 12;

  /**
   * Filled once by the static block in declaration order. allOf hands out a fresh copy, so changes
   * to a returned list never reach this one.
   */
  private static final List<Animal> ALL = new ArrayList<Animal>();

  static {
    ALL.add(mouse);
    ALL.add(ox);
    ALL.add(tiger);
    ALL.add(rabbit);
    ALL.add(dragon);
    ALL.add(snake);
    ALL.add(horse);
    ALL.add(goat);
    ALL.add(monkey);
    ALL.add(chicken);
    ALL.add(dog);
    ALL.add(pig);
  }

  /**
   * Index 0 gives mouse through 11 for pig; any other index throws ArrayIndexOutOfBoundsException.
   */
  public static Animal valueOf(int value) throws ArrayIndexOutOfBoundsException {
    return values()[value];
  }

  /**
   * 返回象数枚举集的备份。
   * 
   * @return 结果集。
   */
  public static List<Animal> allOf() {
    List<Animal> result = new ArrayList<Animal>();
    result.addAll(ALL);
    return result;
  }

  public int value() {
    return ordinal();
  }

  @Override
  public String toString() {
    return FormatAnimalToken.toDefaultText(this);
  }

}
