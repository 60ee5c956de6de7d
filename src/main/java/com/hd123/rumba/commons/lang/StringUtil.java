/*
 * Static helpers for null-aware string checks and conversions. Each converter returns null for
 * missing input, but they differ on what counts as missing: toLong also treats an empty string as
 * missing, while toInteger does not.
 */
package com.hd123.rumba.commons.lang;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串工具类
 */
public class StringUtil {

  /** 判断字符串是否为null或零长度的字符串。 */
  public static boolean isNullOrEmpty(String s) {
    return s == null || s.isEmpty();
  }

  /** 判断字符串是否为null或全部由空白字符组成。 */
  public static boolean isNullOrBlank(String s) {
    // trim drops characters up to and including space, so a string of tabs and newlines also
    // counts as blank.
    return s == null || s.trim().isEmpty();
  }

  /**
   * 将对象转换为字符串。
   * 
   * @return 对象为null时返回null。
   */
  public static String toString(Object obj) {
    return obj == null ? null : obj.toString();
  }

  /**
   * 按指定格式将日期转换为字符串。
   * 
   * @return 日期为null时返回null。
   */
  public static String dateToString(Date date, String pattern) {
    // A new SimpleDateFormat is built on every call, so no formatter state is shared between
    // callers.
    return date == null ? null : new SimpleDateFormat(pattern).format(date);
  }

  /**
   * 依次尝试各个格式，将字符串解析为日期，返回第一个解析成功的结果。
   * 
   * @return 字符串为null或空时返回null。
   * @throws ParseException
   *           所有格式都无法解析时抛出。
   */
  public static Date toDate(String s, String[] patterns) throws ParseException {
    if (isNullOrEmpty(s))
      return null;
    // Patterns are tried in array order and the first one that parses wins, so list longer, more
    // specific patterns before shorter ones. Parsing can stop before the end of the text, so a
    // short pattern may accept text that a longer pattern was meant for.
    for (String pattern : patterns) {
      try {
        return new SimpleDateFormat(pattern).parse(s);
      } catch (ParseException ignored) {
        // 尝试下一个格式
      }
    }
    // Reached only when every pattern fails, or when the array is empty; the message is the input
    // text and the error offset is 0.
    throw new ParseException(s, 0);
  }

  /**
   * 按指定进制将字符串转换为长整数。
   * 
   * @return 字符串为null或空时返回null。
   * @throws NumberFormatException
   */
  public static Long toLong(String s, int radix) throws NumberFormatException {
    return isNullOrEmpty(s) ? null : Long.valueOf(s, radix);
  }

  /**
   * 将字符串转换为整数。
   * 
   * @return 字符串为null时返回null。
   * @throws NumberFormatException
   */
  public static Integer toInteger(String s) throws NumberFormatException {
    // Only null maps to null here; an empty string reaches Integer.valueOf and throws
    // NumberFormatException.
    return s == null ? null : Integer.valueOf(s);
  }

  /**
   * 将字符串转换为int。
   * 
   * @throws NumberFormatException
   */
  public static int toPrimitiveInt(String s) throws NumberFormatException {
    // A null argument also ends in NumberFormatException.
    return Integer.parseInt(s);
  }
}
