/*
 * Builds and checks EAN-13 and EAN-8 barcodes. toEan13 and toEan8 left-pad the input with zeros to
 * 12 or 7 digits and append a check digit. isEan13 and isEan8 recompute that digit from the
 * leading characters and compare it with the last one. All four go through calcCheckDigit, which
 * is where non-digit characters are rejected with IllegalArgumentException.
 */
package com.hd123.rumba.commons.util.coding;

import com.hd123.rumba.commons.i18n.DefaultStringValue;
import com.hd123.rumba.commons.i18n.Resources;
import com.hd123.rumba.commons.lang.Assert;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 条码
 */
public abstract class Barcode {

  /**
   * 按13位标准EAN13来生成条码。
   * <p>
   * 入参input不足12位时在左侧补“0”，然后在末尾追加校验位。
   * 
   * @param input
   *          仅含0-9字符，长度小于等于12位。
   * @return 13位标准EAN码。
   */
  public static String toEan13(String input) throws IllegalArgumentException {
    Assert.notNull(input, "input");
    Assert.notTooLong(input, 12, "input");
    // Padding comes before the check digit, so "123" becomes "000000000123" and then
    // "0000000001236".
    if (input.length() < 12)
      input = StringUtils.leftPad(input, 12, '0');

    char checkDigit = calcCheckDigit(input);
    return input + checkDigit;
  }

  /**
   * 按8位标准EAN来生成条码。
   * <p>
   * 入参input不足7位时在左侧补“0”，然后在末尾追加校验位。
   * 
   * @param input
   *          仅含0-9字符，长度小于等于7位。
   * @return 8位标准EAN码。
   */
  public static String toEan8(String input) {
    Assert.notNull(input, "input");
    Assert.notTooLong(input, 7, "input");
    if (input.length() < 7)
      input = StringUtils.leftPad(input, 7, '0');

    // Example: "123" pads to "0000123"; weights 3,1,3,1,3,1,3 give 0+0+0+0+3+2+9 = 14, so the
    // digit is 10 - 4 = 6 and the result is "00001236".
    char checkDigit = calcCheckDigit(input);
    return input + checkDigit;
  }

  /**
   * 是否标准EAN条码检验
   * 
   * @param barcode
   *          条码
   * @return true-条码是合法的标准EAN码 ，
   */
  public static boolean isEan(String barcode) {
    // The required lengths differ, so at most one of the two checks can succeed.
    return isEan13(barcode) || isEan8(barcode);
  }

  /**
   * 是否标准EAN13条码检验
   * 
   * @param barcode
   *          条码
   * @return true-条码是合法的标准EAN13码 ，
   */
  public static boolean isEan13(String barcode) {
    if (barcode == null)
      return false;
    if (barcode.length() != 13)
      return false;
    // The last character is not checked as a digit, but a non-digit can never equal the computed
    // digit, so it yields false.
    char actual = barcode.charAt(12);
    try {
      // A non-digit in the leading part makes calcCheckDigit throw, and that exception becomes
      // false here instead of reaching the caller.
      char expected = calcCheckDigit(barcode.substring(0, 12));
      return expected == actual;
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  /**
   * 是否标准EAN8条码检验
   * 
   * @param barcode
   *          条码
   * @return true-条码是合法的标准EAN8码 ，
   */
  public static boolean isEan8(String barcode) {
    if (barcode == null)
      return false;
    if (barcode.length() != 8)
      return false;
    char actual = barcode.charAt(7);
    try {
      char expected = calcCheckDigit(barcode.substring(0, 7));
      return expected == actual;
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  private static char calcCheckDigit(String ean) throws IllegalArgumentException {
    assert ean != null && (ean.length() == 12 || ean.length() == 7);

    int evenSum = 0;
    int oddSum = 0;
    for (int i = 0; i < ean.length(); i++) {
      char ch = ean.charAt(i);
      if (!ArrayUtils.contains(CodingCharSets.DECIMAL_CHAR_SET, ch))
        throw new IllegalArgumentException(R.R.notOnlyNumeric());

      // Weights count leftwards from the check digit: the char next to it weighs 3, the one
      // before that 1, and so on.
      if ((ean.length() - i) % 2 == 0)
        evenSum += ch - '0';
      else {
        oddSum += ch - '0';
      }
    }

    // 校验位算法
    int checkSum = evenSum + oddSum * 3;
    // The check digit brings the sum up to a multiple of 10: for 400638133393 the sum is 20 + 23 *
    // 3 = 89, 89 % 10 = 9, so the digit is 1. A remainder of 0 gives 0, not 10.
    int checkDigit = checkSum % 10;
    checkDigit = (checkDigit == 0) ? 0 : (10 - checkDigit);
    return CodingCharSets.DECIMAL_CHAR_SET[checkDigit];
  }

  /**
   * Holds the instance that Resources.create makes for this interface; notOnlyNumeric supplies the
   * text thrown for non-digit input.
   */
  private interface R {
    R R = Resources.create(R.class);

    @DefaultStringValue("Can't contain other characters except 0-9.")
    String notOnlyNumeric();

  }

}
