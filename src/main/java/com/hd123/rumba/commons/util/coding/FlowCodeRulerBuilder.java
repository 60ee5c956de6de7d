/*
 * Gathers FlowCodeRuler settings through chained setters. It starts from DECIMAL_CHAR_SET, step 1
 * and exception on overflow, and build passes everything to the six-argument constructor. first
 * and last stay null unless set, so the ruler generates them. Char set size, code format and range
 * order are only checked when build runs. build can be called more than once, and each call makes
 * a new ruler from the current settings.
 */
package com.hd123.rumba.commons.util.coding;

import com.hd123.rumba.commons.lang.Assert;

/**
 * {@link FlowCodeRuler}编码方案建造者
 */
public class FlowCodeRulerBuilder {

  /** 默认编码溢出异常处理 */
  public static final FlowCodeRuler.Overflow DEFAULT_OVERFLOW = FlowCodeRuler.OVERFLOW_THROW_EXCEPTION;

  /** 默认字符集：0123456789 */
  public static final char[] DEFAULT_CHAR_SET = CodingCharSets.DECIMAL_CHAR_SET;

  /**
   * 默认构造
   * 
   * @param length
   *          代码长度。
   */
  public FlowCodeRulerBuilder(int length) throws IllegalArgumentException {
    Assert.greater(length, FlowCodeRuler.MIN_LENGTH, true, "length");

    this.length = length;
  }

  private int length;
  /**
   * 字符集合，且升序排列。
   */
  private char[] charSet = CodingCharSets.DECIMAL_CHAR_SET;
  /** 范围内的首个代码 */
  private String first;
  /** 范围内的最后一个代码 */
  private String last;
  /** 步长 */
  private int step = FlowCodeRuler.DEFAULT_STEP;
  /** 流向最后时的处理方式 */
  private FlowCodeRuler.Overflow overflow = DEFAULT_OVERFLOW;

  /** 构造编码方案 */
  public FlowCodeRuler build() throws BadCodeException {
    // The charSet array is handed over as is, so each built ruler shares it with this builder and
    // with the other rulers it builds.
    return new FlowCodeRuler(length, charSet, first, last, overflow, step);
  }

  /**
   * 设定编码长度
   * 
   * @throws IllegalArgumentException
   *           length小于 {@link FlowCodeRuler#MIN_LENGTH}时抛出。
   */
  public FlowCodeRulerBuilder length(int length) throws IllegalArgumentException {
    Assert.greater(length, FlowCodeRuler.MIN_LENGTH, true);
    this.length = length;
    return this;
  }

  /**
   * 设定（用于排列编码的）符号集合
   * 
   * @throws IllegalArgumentException
   *           charSet为null时抛出。
   */
  public FlowCodeRulerBuilder charSet(char[] charSet) throws IllegalArgumentException {
    // Null is rejected here, although the ruler itself would accept a null set and fall back to
    // its default.
    Assert.notNull(charSet);
    this.charSet = charSet;
    return this;
  }

  /**
   * 设定编码范围的首位编码，可为null，则首位编码默认为此编码规则下最小值。
   */
  public FlowCodeRulerBuilder first(String first) {
    this.first = first;
    return this;
  }

  /**
   * 设定编码范围的末位编码，可为null，则末位编码默认为此编码规则下最大值。
   */
  public FlowCodeRulerBuilder last(String last) {
    this.last = last;
    return this;
  }

  /**
   * 设定编码步长，非0。
   */
  public FlowCodeRulerBuilder step(int step) throws IllegalArgumentException {
    // Zero is rejected at once, with the same message the ruler uses, instead of waiting for
    // build.
    if (step == 0)
      throw new IllegalArgumentException(R.R.stepCannotBeZero());
    this.step = step;
    return this;
  }

  /**
   * 设定编码超过范围之后的处理方式。
   * <p>
   * 若为 {@link FlowCodeRuler#OVERFLOW_ROTATE}则编码是某种意义上的环，超过最大编码后从最小编码开始。
   * 
   * @param overflow
   *          处理方式，为null时取 {@link #DEFAULT_OVERFLOW}。
   */
  public FlowCodeRulerBuilder overflow(FlowCodeRuler.Overflow overflow) {
    // Null falls back to DEFAULT_OVERFLOW, matching the ruler's own handling of a null overflow.
    this.overflow = (overflow == null ? DEFAULT_OVERFLOW : overflow);
    return this;
  }

  /**
   * 指定抛出异常
   * 
   * @see FlowCodeRuler#OVERFLOW_THROW_EXCEPTION
   */
  public FlowCodeRulerBuilder throwException() {
    this.overflow = FlowCodeRuler.OVERFLOW_THROW_EXCEPTION;
    return this;
  }

  /**
   * 指定环形首位相连
   * 
   * @see FlowCodeRuler#OVERFLOW_ROTATE
   */
  public FlowCodeRulerBuilder rotate() {
    // Shortcut for overflow(OVERFLOW_ROTATE); as with throwException, whichever setter is called
    // last wins.
    this.overflow = FlowCodeRuler.OVERFLOW_ROTATE;
    return this;
  }

}
