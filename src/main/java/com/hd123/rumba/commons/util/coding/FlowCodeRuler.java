/*
 * Treats fixed-length codes over an ordered character set as base-N numbers, with N the set's
 * size, so that stepping, indexing and range checks become BigInteger arithmetic. getAbsoluteIndex
 * and getAbsoluteCode convert between a code and that number. When the step is negative they
 * mirror each digit, so the number still grows in the flow direction. Every constructor ends in
 * initial, which validates the settings and fixes first and last. flow, reverseFlow, indexOf and
 * getCode then work in multiples of the step's magnitude, measured from first and bounded by last.
 * After construction no method changes the fields.
 */
package com.hd123.rumba.commons.util.coding;

import com.hd123.rumba.commons.lang.Assert;

import java.io.Serializable;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 依次渐进编码规则
 * <p>
 * 所有编码长度不变，依据特定的字符集合按步长流动编排，每个字符有唯一的固定的位置。所有编码的长度是一致的，不会随位数的增加而增加长度。
 * <p>
 * 在应用时需要特别注意，不同参数而生成的编码规则不能混淆，否则可能会引起混乱。
 * <p>
 * 本类的功能：
 * <ol>
 * <li>将指定符合规则的字符串代码转换为数字序号；代码不符合规则时抛出 {@link BadCodeException}。</li>
 * <li>将符合规则的字符串代码按指定的步长、方法流动生成下一个字符串代码。</li>
 * <li>将符合规则的字符串代码按可逆的规则转换为一个整数；将整数可逆规则还原为符合规则的字符串代码。</li>
 * <li>给定代码流动基数和重复次数，则可按规则生成下一个代码列表。</li>
 * </ol>
 */
public class FlowCodeRuler implements Serializable {
  private static final long serialVersionUID = 2315482950468127304L;

  /** 默认字符集：0123456789 */
  public static final char[] DEFAULT_CHAR_SET = CodingCharSets.DECIMAL_CHAR_SET;
  /** 编码超出最大后抛出 {@link CodingOverflowException}异常 */
  public static final Overflow OVERFLOW_THROW_EXCEPTION = Overflow.throwException;
  /** 编码超出最大后转到下一组编码，即超过最大代码后变为最小代码 */
  public static final Overflow OVERFLOW_ROTATE = Overflow.rotate;

  /** 默认步长：1 */
  public static final int DEFAULT_STEP = 1;
  /** 编码最小长度：1 */
  public static final int MIN_LENGTH = 1;

  /**
   * 编码超出处理规则
   */
  public enum Overflow {
    throwException, // 抛出异常
    rotate /* 转到最小编码 */
  }

  /**
   * Leaves the fields at their defaults; only clone calls it, and clone then sets all six fields.
   */
  private FlowCodeRuler() {
  }

  /**
   * 构造函数
   * 
   * @param length
   *          编码长度。
   */
  public FlowCodeRuler(int length) {
    this(length, DEFAULT_CHAR_SET, OVERFLOW_THROW_EXCEPTION, DEFAULT_STEP);
  }

  /**
   * 构造函数
   * 
   * @param length
   *          代码长度。
   * @param charSet
   *          字符集合。
   */
  public FlowCodeRuler(int length, char[] charSet) {
    this(length, charSet, OVERFLOW_THROW_EXCEPTION, DEFAULT_STEP);
  }

  /**
   * 构造函数
   * 
   * @param length
   *          代码长度。
   * @param charSet
   *          字符集合。
   * @param overflow
   *          编码超出范围处理方式。
   */
  public FlowCodeRuler(int length, char[] charSet, Overflow overflow) {
    this(length, charSet, overflow, DEFAULT_STEP);
  }

  /**
   * 构造函数
   * 
   * @param length
   *          代码长度。
   * @param charSet
   *          字符集合。
   * @param overflow
   *          编码超出范围处理方式。
   * @param step
   *          流动的步长，非0。
   */
  public FlowCodeRuler(int length, char[] charSet, Overflow overflow, int step) {
    // With first and last null, initial only checks codes it generates itself, so BadCodeException
    // cannot occur here. IllegalArgumentException for a bad length, a too-small char set or a zero
    // step still propagates.
    try {
      initial(length, charSet, null, null, overflow, step);
    } catch (BadCodeException e) {
      assert false;
    }
  }

  /***
   * 构造函数
   * 
   * @param length
   *          代码长度。
   * @param charSet
   *          字符集合。
   * @param first
   *          范围中的首个编码。
   * @param last
   *          范围中的最后一个编码。
   * @throws BadCodeException
   *           首个或最后个编码非法则抛出。
   */
  public FlowCodeRuler(int length, char[] charSet, String first, String last) throws BadCodeException {
    this(length, charSet, first, last, OVERFLOW_THROW_EXCEPTION, DEFAULT_STEP);
  }

  /***
   * 构造函数
   * 
   * @param length
   *          代码长度。
   * @param charSet
   *          字符集合。
   * @param first
   *          范围中的首个编码。
   * @param last
   *          范围中的最后一个编码。
   * @param overflow
   *          编码超出范围处理方式。
   * @throws BadCodeException
   *           首个或最后个编码非法则抛出。
   */
  public FlowCodeRuler(int length, char[] charSet, String first, String last, Overflow overflow) throws BadCodeException {
    this(length, charSet, first, last, overflow, DEFAULT_STEP);
  }

  /***
   * 构造函数
   * 
   * @param length
   *          代码长度。
   * @param charSet
   *          字符集合。
   * @param first
   *          范围中的首个编码。
   * @param last
   *          范围中的最后一个编码。
   * @param overflow
   *          编码超出范围处理方式。
   * @param step
   *          流动的步长，非0。
   * @throws BadCodeException
   *           首个或最后个编码非法则抛出。
   */
  public FlowCodeRuler(int length, char[] charSet, String first, String last, Overflow overflow, int step) throws BadCodeException {
    // Here BadCodeException reaches the caller when first or last is malformed, or when last is
    // not a whole number of steps from first.
    initial(length, charSet, first, last, overflow, step);
  }

  /** 步长 */
  private int step = DEFAULT_STEP;
  /** 代码长度 */
  private int length;
  /**
   * 字符集合，且升序排列。
   */
  private char[] charSet;
  /** 范围内的首个代码 */
  private String first;
  /** 范围内的最后一个代码 */
  private String last;
  /** 流向最后时的处理方式 */
  private Overflow overflow = OVERFLOW_THROW_EXCEPTION;

  /**
   * 获取字符集合
   * 
   * @return 返回的是本对象持有的字符集合本身。
   */
  public char[] getCharSet() {
    // The internal array itself is returned, so writing into it changes how this ruler and any
    // clone sharing it read and produce codes.
    return charSet;
  }

  /**
   * 获取编码长度
   */
  public int getLength() {
    return length;
  }

  /**
   * 获取范围中的首个代码
   */
  public String getFirst() {
    return first;
  }

  /**
   * 获取范围中的最后一个代码
   */
  public String getLast() {
    return last;
  }

  /**
   * 获取步长，非0。
   */
  public int getStep() {
    return step;
  }

  /**
   * 获取代码流动到最大代码后时的处理方式。
   */
  public Overflow getOverflow() {
    return overflow;
  }

  /** @see FlowCodeRuler#flow(String) */
  public String next(String baseCode) throws BadCodeException, CodingOverflowException {
    return flow(baseCode);
  }

  /** @see FlowCodeRuler#flow(String, int) */
  public List<String> next(String baseCode, int repeat) throws BadCodeException, CodingOverflowException {
    return flow(baseCode, repeat);
  }

  /**
   * 获取给定代码的下一位置的代码。
   * 
   * @param baseCode
   *          代码。可为null，为null时返回首个代码。
   * @return 下一位置代码。
   * @throws BadCodeException
   *           给定代码非法。
   * @throws CodingOverflowException
   *           代码越界。
   */
  public String flow(String baseCode) throws BadCodeException, CodingOverflowException {
    // A null base yields first itself, not the code one step after it, and skips validation.
    if (baseCode == null) {
      return first;
    }
    // Validity here means the right length and characters, inside the range, and a whole number of
    // steps from first.
    if (!isValid(baseCode)) {
      throw new BadCodeException(R.R.badFlowCode(), baseCode);
    }
    return flowStep(baseCode, false);
  }

  /**
   * 获取给定代码的下几位置的代码，这些代码并不包含给定代码。
   * 
   * @param baseCode
   *          代码。可为null，为null时先返回首个代码。
   * @param repeat
   *          重复次数。
   * @return 后续代码列表，其中的代码是全新修改的，故对其的修改不会影响本代码的状态。
   * @throws BadCodeException
   *           给定代码非法。
   * @throws CodingOverflowException
   *           代码越界。
   */
  public List<String> flow(String baseCode, int repeat) throws BadCodeException, CodingOverflowException {
    // The base is validated before repeat is looked at, so an invalid base throws even when repeat
    // is zero or negative.
    if (baseCode != null) {
      if (!isValid(baseCode)) {
        throw new BadCodeException(R.R.badFlowCode(), baseCode);
      }
    }

    List<String> list = new ArrayList<String>();
    if (repeat <= 0)
      return list;

    String code = baseCode;
    int index = 0;
    // 先添加首个代码
    if (code == null) {
      // With a null base, first itself is the first element and counts toward repeat: repeat 3
      // gives first plus the next two codes.
      code = first;
      list.add(code);
      index++;
    }

    while (index < repeat) {
      // Each step starts from the previous result. Under rotate the list wraps to first after last
      // and can repeat codes; under throwException the partly built list is discarded.
      code = flowStep(code, false);
      list.add(code);
      index++;
    }
    return list;
  }

  /** @see FlowCodeRuler#reverseFlow(String) */
  public String prior(String baseCode) throws BadCodeException, CodingOverflowException {
    return reverseFlow(baseCode);
  }

  /** @see FlowCodeRuler#reverseFlow(String) */
  public List<String> prior(String baseCode, int repeat) throws BadCodeException, CodingOverflowException {
    return reverseFlow(baseCode, repeat);
  }

  /**
   * 获取给定代码的前一位置的代码。
   * 
   * @param baseCode
   *          代码。可为null，为null时返回最后代码。
   * @return 前一位置代码。
   * @throws BadCodeException
   *           给定代码非法。
   * @throws CodingOverflowException
   *           代码越界。
   */
  public String reverseFlow(String baseCode) throws BadCodeException, CodingOverflowException {
    if (baseCode == null) {
      // Mirrors flow(null): a null base yields last without stepping.
      return last;
    }
    if (!isValid(baseCode)) {
      throw new BadCodeException(R.R.badFlowCode(), baseCode);
    }
    return flowStep(baseCode, true);
  }

  /**
   * 获取给定代码的前几位置的代码，这些代码并不包含给定代码。
   * 
   * @param baseCode
   *          代码。可为null，为null时先返回最后代码。
   * @param repeat
   *          重复次数。
   * @return 前面的代码列表。
   * @throws BadCodeException
   *           给定代码非法。
   * @throws CodingOverflowException
   *           代码越界。
   */
  public List<String> reverseFlow(String baseCode, int repeat) throws BadCodeException, CodingOverflowException {
    if (baseCode != null) {
      if (!isValid(baseCode)) {
        throw new BadCodeException(R.R.badFlowCode(), baseCode);
      }
    }

    List<String> list = new ArrayList<String>();
    if (repeat <= 0)
      return list;

    String code = baseCode;
    int index = 0;
    // 先添加最后代码
    if (code == null) {
      // As in flow, last counts toward repeat when the base is null.
      code = last;
      list.add(code);
      index++;
    }

    while (index < repeat) {
      code = flowStep(code, true);
      list.add(code);
      index++;
    }
    return list;
  }

  /**
   * 检查给定代码是否有效。
   * 
   * @param code
   *          代码。
   * @return 有效则返回true，否则false。
   */
  public boolean isValid(String code) {
    // Null is reported invalid before reaching indexOf. Any BadCodeException from the length,
    // character, range or step checks becomes false.
    if (code == null)
      return false;

    try {
      indexOf(code);
      return true;
    } catch (BadCodeException e) {
      return false;
    }
  }

  /**
   * 获取指定代码的序号，范围首个元素序号为0，然后为1、2、...。
   * 
   * @param code
   *          代码，不可为null。
   * @return 代码的序号。
   * @throws IllegalArgumentException
   *           code为null时抛出。
   * @throws BadCodeException
   *           若代码非法则抛出异常。
   */
  public BigInteger indexOf(String code) throws IllegalArgumentException, BadCodeException {
    Assert.assertArgumentNotNull(code, "code");

    final boolean isPositive = (step > 0);
    // Absolute indexes follow the flow direction, so even for a negative step first has the
    // smaller index and the checks below read first <= code <= last.
    BigInteger absIndex = getAbsoluteIndex(code, isPositive);

    // 检查代码是否在范围内
    assert first != null;
    BigInteger absFirstIndex = getAbsoluteIndex(first, isPositive);
    if (absIndex.compareTo(absFirstIndex) < 0)
      throw new BadCodeException(R.R.badFlowCode(), code);

    assert last != null;
    BigInteger absLastIndex = getAbsoluteIndex(last, isPositive);
    if (absIndex.compareTo(absLastIndex) > 0)
      throw new BadCodeException(R.R.badFlowCode(), code);

    // 检查代码是否符合步长，计算对应的序号
    BigInteger[] r = absIndex.subtract(absFirstIndex).divideAndRemainder(BigInteger.valueOf(Math.abs(step)));
    // The sequence number is the distance from first in units of |step|. With char set 0-9, first
    // "000" and step 5, "015" gives 15 / 5 = 3, while "017" leaves remainder 2 and is rejected.
    if (!BigInteger.ZERO.equals(r[1]))// 产生了余数
      throw new BadCodeException(R.R.badFlowCode(), code);
    return r[0];
  }

  /**
   * 获取指定序号的代码
   * 
   * @param index
   *          序号。
   * @return 代码。
   * @throws IllegalArgumentException
   *           index为null时抛出。
   * @throws IndexOutOfBoundsException
   *           index表示的代码越出合法代码范围。
   */
  public String getCode(BigInteger index) throws IllegalArgumentException, IndexOutOfBoundsException {
    Assert.assertArgumentNotNull(index, "index");
    // Only the upper bound needs checking later, because a non-negative index times |step| plus
    // first's index is never below first.
    if (index.compareTo(BigInteger.ZERO) < 0)
      throw new IndexOutOfBoundsException(MessageFormat.format(R.R.invalidIndex(), index));

    assert first != null;
    final boolean isPositive = (step > 0);
    BigInteger absFirstIndex = getAbsoluteIndex(first, isPositive);
    // Inverse of indexOf: with char set 0-9, first "000" and step 5, index 3 maps to 15 and "015".
    // Index 200 maps to 1000, beyond last "995", and is rejected.
    BigInteger absIndex = index.multiply(BigInteger.valueOf(Math.abs(step))).add(absFirstIndex);
    assert last != null;
    BigInteger absLastIndex = getAbsoluteIndex(last, isPositive);
    if (absIndex.compareTo(absLastIndex) > 0)
      throw new IndexOutOfBoundsException(MessageFormat.format(R.R.invalidIndex(), index));
    return getAbsoluteCode(absIndex, isPositive);
  }

  /**
   * 获取指定序号的代码
   * 
   * @param index
   *          序号。
   * @return 代码。
   * @throws IndexOutOfBoundsException
   *           index表示的代码越出合法代码范围。
   */
  public String getCode(long index) throws IndexOutOfBoundsException {
    return getCode(BigInteger.valueOf(index));
  }

  /**
   * 获取指定序号的代码
   * 
   * @param index
   *          序号。
   * @return 代码。
   * @throws IndexOutOfBoundsException
   *           index表示的代码越出合法代码范围。
   */
  public String getCode(int index) throws IndexOutOfBoundsException {
    return getCode(BigInteger.valueOf(index));
  }

  @Override
  public FlowCodeRuler clone() {
    // Copies through the private constructor, not super.clone. charSet is the same array object in
    // both rulers; the strings and the enum constant are immutable.
    FlowCodeRuler that = new FlowCodeRuler();

    that.charSet = this.charSet;
    that.first = this.first;
    that.last = this.last;
    that.length = this.length;
    that.overflow = this.overflow;
    that.step = this.step;

    return that;
  }

  @Override
  public int hashCode() {
    // Uses the same six fields as equals, and hashes charSet by content, so rulers with equal but
    // distinct arrays agree.
    final int prime = 31;
    int result = 1;
    result = prime * result + Arrays.hashCode(charSet);
    result = prime * result + ((first == null) ? 0 : first.hashCode());
    result = prime * result + ((last == null) ? 0 : last.hashCode());
    result = prime * result + length;
    result = prime * result + ((overflow == null) ? 0 : overflow.hashCode());
    result = prime * result + step;
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (!(obj instanceof FlowCodeRuler))
      return false;
    FlowCodeRuler other = (FlowCodeRuler) obj;
    if (!Arrays.equals(charSet, other.charSet))
      return false;
    if (first == null) {
      if (other.first != null)
        return false;
    } else if (!first.equals(other.first))
      return false;
    if (last == null) {
      if (other.last != null)
        return false;
    } else if (!last.equals(other.last))
      return false;
    if (length != other.length)
      return false;
    if (overflow != other.overflow)
      return false;
    if (step != other.step)
      return false;
    return true;
  }

  /**
   * Steps run in a fixed order: length, char set, overflow and step are stored first. first and
   * last are then checked and compared before being stored. this.first must be set before
   * generateLast or isLastValid run, since both read it.
   */
  private void initial(int length, char[] charSet, String first, String last, Overflow overflow, int step) throws BadCodeException {
    // 代码长度
    if (length < MIN_LENGTH) {
      throw new IllegalArgumentException(MessageFormat.format(R.R.arguemntMustGreater(), "length", length, MIN_LENGTH));
    }
    this.length = length;

    // 字符集
    if (charSet != null) {
      // The private helpers assert at least two characters, since they work in base
      // charSet.length; a null set falls back to DEFAULT_CHAR_SET.
      if (charSet.length < 2)
        throw new IllegalArgumentException(R.R.charSetTooSmall());
    }
    this.charSet = (charSet == null ? DEFAULT_CHAR_SET : charSet);

    // 超出处理方式
    this.overflow = overflow == null ? OVERFLOW_THROW_EXCEPTION : overflow;

    // 步长
    if (step == 0) {
      throw new IllegalArgumentException(R.R.stepCannotBeZero());
    }
    this.step = step;
    final boolean isPositive = (step > 0);

    this.first = null;
    this.last = null;

    // Called only for its checks, with the result discarded: a wrong length or a character outside
    // the set throws BadCodeException here.
    if (first != null)
      getAbsoluteIndex(first, isPositive);
    if (last != null)
      getAbsoluteIndex(last, isPositive);
    // 范围首、末位合理性
    if (first != null && last != null) {
      // 顺序不对
      if (Overflow.throwException.equals(this.overflow)) {
        // compare scales its result by step, so this one test requires first <= last in char set
        // order for a positive step and first >= last for a negative one. Step -1 with "90" to
        // "10" passes. Under rotate the test is skipped.
        if (compare(first, last) > 0) {
          String message;
          if (this.step > 0) {
            message = MessageFormat.format(R.R.firstMustLessThanLast(), first, last);
          } else {
            message = MessageFormat.format(R.R.firstMustGreaterThanLast(), first, last);
          }
          throw new IllegalArgumentException(message);
        }
      }
    }

    // 范围首位
    this.first = first != null ? first : generateFirst();
    // 范围末位
    if (last == null) {
      // generateLast reads this.first, which the previous statement has just set.
      this.last = generateLast();
    } else {
      // Example: with char set 0-9, first "000" and step 5, last "997" is 997 away from first,
      // leaves remainder 2 and is rejected.
      if (isLastValid(last))
        this.last = last;
      else
        throw new BadCodeException(R.R.badFlowCode(), last);
    }
  }

  /** 生成初位 */
  private String generateFirst() {
    assert length > 0;
    assert charSet.length >= 2;
    assert step != 0;

    // The starting code is the set's first character repeated for a positive step and its last
    // character for a negative one, both absolute index 0: "000" or "999" for char set 0-9 and
    // length 3.
    int index = 0;
    if (step < 0)
      index = charSet.length - 1;
    char ch = charSet[index];
    return StringUtils.repeat(ch, length);
  }

  /** 生成末位 */
  private String generateLast() {
    assert first != null;
    assert length > 0;
    assert charSet.length >= 2;
    assert step != 0;

    final boolean isPositive = (step > 0);
    // 与初位等长，且是字符集在流动方向上的最末值
    int index = charSet.length - 1;
    if (!isPositive)
      index = 0;
    // This code is the far end in flow direction, absolute index N^length - 1, before being
    // aligned to the step.
    char ch = charSet[index];
    String last = StringUtils.repeat(ch, length);
    BigInteger firstIndex = getAbsoluteIndex(first, isPositive);
    BigInteger lastIndex = getAbsoluteIndex(last, isPositive);

    // 修正之
    BigInteger absStep = BigInteger.valueOf(Math.abs(step));
    // Rounds down to the last code reachable from first in whole steps. With char set 0-9, length
    // 2, first "03" and step 5: (99 - 3) / 5 = 19, 19 * 5 + 3 = 98, giving "98".
    lastIndex = lastIndex.subtract(firstIndex).divide(absStep).multiply(absStep).add(firstIndex);
    return getAbsoluteCode(lastIndex, isPositive);
  }

  /** 判断最大值是否符合规则 */
  private boolean isLastValid(String last) {
    assert first != null;
    assert last != null;
    assert step != 0;

    final boolean isPositive = (step > 0);
    BigInteger firstIndex = getAbsoluteIndex(first, isPositive);
    BigInteger lastIndex = getAbsoluteIndex(last, isPositive);
    // 符合规则
    BigInteger[] r = lastIndex.subtract(firstIndex).divideAndRemainder(BigInteger.valueOf(Math.abs(step)));
    return BigInteger.ZERO.equals(r[1]);
  }

  /** 比较两个长度相同的编码 */
  private int compare(String code1, String code2) {
    assert charSet != null;
    assert code1 != null;
    assert code2 != null;
    assert code1.length() == code2.length();

    char[] chs1 = code1.toCharArray();
    char[] chs2 = code2.toCharArray();
    for (int i = 0; i < chs1.length; i++) {
      char ch1 = chs1[i];
      char ch2 = chs2[i];

      int idx1 = ArrayUtils.indexOf(charSet, ch1);
      assert idx1 >= 0;
      int idx2 = ArrayUtils.indexOf(charSet, ch2);
      assert idx2 >= 0;
      // The first differing position decides. The result's sign flips for a negative step, and its
      // magnitude is |step| rather than 1; callers only test the sign.
      if (idx1 < idx2)
        return -1 * step;
      if (idx1 > idx2)
        return 1 * step;
    }
    return 0;
  }

  /** 自动流动 */
  private String flowStep(String baseCode, boolean isBackward) throws CodingOverflowException {
    assert baseCode != null;
    assert step != 0;
    assert first != null;
    assert last != null;

    // In absolute indexes a step is always +|step| forward or -|step| backward. With char set 0-9,
    // length 1 and step -2, "7" is 9 - 7 = 2; forward gives 4, which maps back to "5".
    final boolean isPositive = (step > 0);
    BigInteger baseIndex = getAbsoluteIndex(baseCode, isPositive);
    BigInteger firstIndex = getAbsoluteIndex(first, isPositive);
    BigInteger lastIndex = getAbsoluteIndex(last, isPositive);

    if (isBackward) {
      BigInteger index = baseIndex.subtract(BigInteger.valueOf(Math.abs(step)));
      if (index.compareTo(firstIndex) >= 0)
        return getAbsoluteCode(index, isPositive);
    } else {
      BigInteger index = baseIndex.add(BigInteger.valueOf(Math.abs(step)));
      if (index.compareTo(lastIndex) <= 0)
        return getAbsoluteCode(index, isPositive);
    }

    // 超越边界
    if (Overflow.throwException.equals(overflow)) {
      // The message names the bound that the step would have crossed.
      if (isBackward)
        throw new CodingOverflowException(R.R.flowOutOfFirstCode(), first);
      else
        throw new CodingOverflowException(R.R.flowOutOfLastCode(), last);
    }
    // 超越边界后转到另一端，即形成一个环。
    else if (Overflow.rotate.equals(overflow)) {
      // Lands exactly on the opposite end, not offset by the overshoot. With char set 0-9, length
      // 2, step 3 and range "00" to "99", stepping forward from "99" gives "00".
      return isBackward ? last : first;
    } else {
      // initial replaces a null overflow with the default, and the enum has two constants, so
      // constructed rulers do not reach this branch.
      assert false;
      throw new UnsupportedOperationException();
    }
  }

  /**
   * 获取绝对序号。
   * 
   * @param code
   *          代码。
   * @param isPositive
   *          是否顺序。
   * @return 绝对序号。
   * @throws BadCodeException
   *           若不是合法代码则抛出。
   */
  private BigInteger getAbsoluteIndex(String code, boolean isPositive) throws BadCodeException {
    assert code != null;
    assert charSet.length >= 2;

    char[] chs = code.toCharArray();
    if (chs.length != length)
      throw new BadCodeException(R.R.badFlowCode(), code);

    // Every character is checked before the arithmetic, so ArrayUtils.indexOf below never returns
    // -1.
    for (char ch : chs) {
      if (!ArrayUtils.contains(charSet, ch))
        throw new BadCodeException(R.R.badFlowCode(), code);
    }

    // Reads the code as base N with the leftmost character most significant, mirroring each digit
    // for a negative step. With char set 0-9, "042" is 42 for a positive step and 957 (9-0, 9-4,
    // 9-2) for a negative one.
    BigInteger index = BigInteger.ZERO;
    for (char ch : chs) {
      index = index.multiply(BigInteger.valueOf(charSet.length));

      int idx = ArrayUtils.indexOf(charSet, ch);
      // 逆序
      if (!isPositive) {
        idx = charSet.length - 1 - idx;
      }
      index = index.add(BigInteger.valueOf(idx));
    }

    return index;
  }

  /**
   * 获取绝对代码
   * 
   * @param index
   *          绝对序号
   * @param isPositive
   *          是否顺序。
   * @return 返回绝对代码。
   */
  private String getAbsoluteCode(BigInteger index, boolean isPositive) {
    assert index != null;
    assert length > 0;
    assert charSet.length >= 2;

    StringBuilder sb = new StringBuilder();
    BigInteger cd = index;
    // Emits exactly length digits, least significant first, then reverses them. Higher digits of
    // index are dropped, and short numbers are padded with the zero character (charSet[0], or the
    // last character for a negative step). Example: 15 at length 3 over 0-9 gives "015".
    while (sb.length() < length) {
      BigInteger[] arr = cd.divideAndRemainder(BigInteger.valueOf(charSet.length));
      int idx = arr[1].intValue();
      // 逆序
      if (!isPositive) {
        idx = charSet.length - 1 - idx;
      }
      sb.append(charSet[idx]);
      cd = arr[0];
    }

    return StringUtils.reverse(sb.toString());
  }
}
