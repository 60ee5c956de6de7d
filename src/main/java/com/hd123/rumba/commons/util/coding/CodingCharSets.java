package com.hd123.rumba.commons.util.coding;

/**
 * 编码规则使用的字符集合
 */
public class CodingCharSets {

  /** 十进制数字字符集：0123456789 */
  public static final char[] DECIMAL_CHAR_SET = "0123456789".toCharArray();
}
