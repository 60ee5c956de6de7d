package com.hd123.rumba.commons.time;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

  /**
   * 构造本地时区指定日期零时的时间。
   * 
   * @param year
   *          年。
   * @param month
   *          月，与{@link Calendar#MONTH}相同，从0开始。
   * @param day
   *          日。
   */
  public static Date newDate(int year, int month, int day) {
    Calendar c = Calendar.getInstance();
    c.clear();
    c.set(year, month, day);
    return c.getTime();
  }
}
