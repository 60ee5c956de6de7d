package com.hd123.rumba.commons.time.lunar;

import com.hd123.rumba.commons.lang.ExceptionUtil;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 六十甲子。
 * <p>
 * 用天干和地支的任意组合计数的用法可以追溯到殷商晚期。当时计数以六十为周期。
 * </p>
 * <blockquote> 甲子 乙丑 丙寅 丁卯 戊辰 己巳 庚午 辛未 壬申 癸酉<br>
 * 甲戌 乙亥 丙子 丁丑 戊寅 己卯 庚辰 辛巳 壬午 癸未<br>
 * 甲申 乙酉 丙戌 丁亥 戊子 己丑 庚寅 辛卯 壬辰 癸巳<br>
 * 甲午 乙未 丙申 丁酉 戊戌 己亥 庚子 辛丑 壬寅 癸卯<br>
 * 甲辰 乙巳 丙午 丁未 戊申 己酉 庚戌 辛亥 壬子 癸丑<br>
 * 甲寅 乙卯 丙辰 丁巳 戊午 己未 庚申 辛酉 壬戌 癸亥<br>
 * </blockquote>
 * <p>
 * 它的值为该六十甲子在 60 个排列中的位置值（0..59），该值除以 10 的余数为天干序号，除以 12 的余数为地支序号。
 * </p>
 */
public class StemBranch implements Serializable, Comparable<StemBranch> {
  private static final long serialVersionUID = 6855545544533264475L;

  /** 六十甲子数 */
  public static final int COUNT_OF_ALL = 60;

  /** 最小值数 */
  public static final int MINIMUM_VALUE = 0;

  /** 最大值数 */
  public static final int MAXIMUM_VALUE = 59;

  /** 所有的六十甲子 */
  private static List<StemBranch> all = null;

  private Stem stem;
  private Branch branch;

  private int value;

  /**
   * 以一个数计算六十甲子。
   * 
   * @param value
   *          用以计算六十甲子的一个数
   * @return 六十甲子
   * @throws IllegalArgumentException
   *           value 不是一个 0..59 的值时发生此异常。
   */
  public static StemBranch valueOf(int value) throws IllegalArgumentException {
    if (value < MINIMUM_VALUE || value > MAXIMUM_VALUE)
      throw new IllegalArgumentException(MessageFormat.format(
          R.R.invalidStemBranchValue(), value));

    // The position modulo 10 gives the stem and modulo 12 the branch; for example, 25 gives sixth
    // and second. A new instance is returned, equal to the cached one.
    Stem stem = Stem.values()[value % Stem.SIZE];
    Branch branch = Branch.values()[value % Branch.SIZE];
    return new StemBranch(stem, branch);
  }

  /**
   * 以天干和地支的组合确定六十甲子。
   * 
   * @param stem
   *          天干
   * @param branch
   *          地支
   * @return 六十甲子
   * @throws IllegalArgumentException
   *           stem
   *         或 branch 为空时发生此异常，或 stem 和 branch 不能组成六十甲子时发生此异常。
   */
  public static StemBranch valueOf(Stem stem, Branch branch)
      throws IllegalArgumentException {
    if (stem == null)
      throw ExceptionUtil.nullArgument("stem");
    if (branch == null)
      throw ExceptionUtil.nullArgument("branch");

    // Indexing works because getAll stores each combination at the list position equal to its
    // value.
    int value = calcValue(stem, branch);
    return getAll().get(value);
  }

  /**
   * 枚举所有的六十甲子。
   * 
   * @return 所有的六十甲子。
   */
  public static Iterator<StemBranch> allOf() {
    return StemBranch.getAll().iterator();
  }

  /**
   * 获取所有的六十甲子。
   * 
   * @return 所有的六十甲子。
   */
  private static synchronized List<StemBranch> getAll() {
    // Built once on first use, in value order 0..59.
    if (all == null) {
      all = new ArrayList<StemBranch>();
      for (int value = MINIMUM_VALUE; value <= MAXIMUM_VALUE; value++) {
        Stem stem = Stem.values()[value % Stem.SIZE];
        Branch branch = Branch.values()[value % Branch.SIZE];
        all.add(new StemBranch(stem, branch));
      }
    }
    return all;
  }

  /**
   * 计算一个天干和地支组合的六十甲子的所有排列中的位置值。
   * <p>
   * 对一个指定的值k，满足 k = stem.ordinal() + 10 * i; 且 k % 12 = branch.ordinal()，
   * 其中i=[0,5]。
   * </p>
   * 
   * @param stem
   *          天干, 不为空。
   * @param branch
   *          地支, 不为空。
   * @return 一个天干和地支组成的六十甲子的位置值。
   * @throws IllegalArgumentException
   *           stem 和 branch 不能正确组合时发生此异常。
   */
  private static int calcValue(Stem stem, Branch branch) throws IllegalArgumentException {
    assert stem != null;
    assert branch != null;

    int stemValue = stem.ordinal();
    int branchValue = branch.ordinal();
    // Tries the six candidates stem, stem+10, ..., stem+50. Because 10 and 12 are both even, stem
    // and branch ordinals must share parity, so first with second never matches and throws. For
    // sixth and second, 5, 15, 25 gives 25.
    for (int v = stemValue; v < COUNT_OF_ALL; v += Stem.SIZE) {
      if (v % Branch.SIZE == branchValue)
        return v;
    }

    throw new IllegalArgumentException(MessageFormat.format(R.R.invalidStemBranch(), stem,
        branch));
  }

  private StemBranch(Stem stem, Branch branch) throws IllegalArgumentException {
    if (stem == null)
      throw ExceptionUtil.nullArgument("stem");
    if (branch == null)
      throw ExceptionUtil.nullArgument("branch");

    this.stem = stem;
    this.branch = branch;
    // Recomputed rather than passed in, so value always agrees with stem and branch.
    this.value = calcValue(stem, branch);
  }

  /**
   * 获取天干。
   */
  public Stem getStem() {
    return stem;
  }

  /**
   * 获取地支。
   */
  public Branch getBranch() {
    return branch;
  }

  /**
   * 返回在六十甲子排列中的位置值（0..59）。
   */
  public int value() {
    return value;
  }

  /**
   * 按位置值比较。
   * 
   * @param o
   *          六十甲子。
   * @return 本对象与 o 的位置值之差。
   */
  @Override
  public int compareTo(StemBranch o) {
    // Values lie in 0..59, so the difference cannot overflow.
    return this.value - o.value;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((branch == null) ? 0 : branch.hashCode());
    result = prime * result + ((stem == null) ? 0 : stem.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (!(obj instanceof StemBranch))
      return false;
    StemBranch other = (StemBranch) obj;
    if (branch != other.branch)
      return false;
    if (stem != other.stem)
      return false;
    return true;
  }

  @Override
  public String toString() {
    return FormatStemBranchToken.toDefaultText(this);
  }
}
