package com.hd123.rumba.commons.util.interval;

import com.hd123.rumba.commons.i18n.DefaultStringValue;
import com.hd123.rumba.commons.i18n.Resources;
import com.hd123.rumba.commons.lang.Assert;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * 区间
 * <p>
 * 在区间这个对象里，假设每一个值都是一个可区间化的有限值，没有无限大或无线小。如果使用者需要操作无限大或无线小，需要对 {@link Comparator}/{@link Cardinalizer} 进行特殊处理或者对传入的值进行映射处理。
 * <p>
 * 区间对象通过 {@link #create(Bound, Bound, Interval)} 方法进行构造的时候，务必要注意此方法中需要传入的 refer 对象的属性值。
 * <p>
 * 区间被认为是不可变对象，其所有属性都是 final 修饰的。
 * 
 * @param <T>
 *          值类型
 * 
 * @see Bound
 * @see Comparator
 */
public class Interval<T> implements Serializable, Comparable<Interval<T>> {
  private static final long serialVersionUID = -240089644554270773L;

  /**
   * Both bounds are never null. A null low becomes -∞ and a null high becomes +∞, so low is never
   * +∞ and high is never -∞.
   */
  private final Bound<T> low;
  private final Bound<T> high;
  private final Comparator<T> comparator;
  /**
   * This comes from the runtime class of low, else of high, and only otherwise from the argument.
   * Two intervals can be combined only when this and the comparator match (see isOperable).
   */
  private final Class<T> valueClass;

  /**
   * 创建一个区间对象
   * <p>
   * 如果 {@code comparator} 为 {@code null}，则 {@code low}/{@code high}/{@code valueClass} 必须实现
   * {@link Comparable} 接口；最好是保证 {@code low-high-valueClass} 中有一个非 {@code null}，且实现
   * {@link Comparable}。
   * 
   * @param low
   *          低值
   * @param lowClosed
   *          低值是否为闭区间边界。若为 {@code true} 则低值属于区间中的元素，否则低值不属于区间中的元素
   * @param high
   *          高值
   * @param highClosed
   *          高值是否为闭区间边界。若为 {@code true} 则高值属于区间中的元素，否则高值不属于区间中的元素
   * @param comparator
   *          比较器，值可以为 {@code null}
   * @param valueClass
   *          值类型
   * @throws IllegalArgumentException
   *           如果 {@code comparator}
   *           为 {@code null}，且{@code low-high-valueClass} 中有一个非 {@code null}，
   *           但没有实现 {@link Comparable} 接口；或者全部空
   * @throws IllegalArgumentException
   *           如果 {@code low} 大于 {@code high}
   */
  protected Interval(T low, boolean lowClosed, T high, boolean highClosed, Comparator<T> comparator,
      Class<T> valueClass) throws IllegalArgumentException {
    // Without a comparator, compareValue casts values to Comparable. So at least one of low, high
    // or valueClass must show that the type is Comparable.
    if (comparator == null) {
      if (valueClass == null && low == null && high == null)
        throw new IllegalArgumentException(R.R.undefinedValueClass());

      if (low != null)
        Assert.isInstanceOf(Comparable.class, low, "low");
      else if (high != null)
        Assert.isInstanceOf(Comparable.class, high, "high");
      else
        Assert.isAssignable(Comparable.class, valueClass, "valueClass");
    }

    // A null low or high becomes an infinite bound and loses its closed flag. For example, (null,
    // true, 5, false) gives (-∞,5).
    this.low = Bound.newLow(low, lowClosed);
    this.high = Bound.newHigh(high, highClosed);
    this.comparator = comparator;
    if (low != null)
      this.valueClass = (Class<T>) low.getClass();
    else if (high != null)
      this.valueClass = (Class<T>) high.getClass();
    else
      this.valueClass = valueClass;

    // This runs after comparator is assigned because compareValue uses it. Equal values pass with
    // any closedness, so (3,3) is accepted and is empty.
    if (compareValue(this.high, this.low) < 0)
      throw new IllegalArgumentException(
          MessageFormat.format(R.R.upsideDownLowAndHigh(), low, high));
  }

  /**
   * 获取低值
   */
  public T getLow() {
    return low.value;
  }

  /**
   * 低值是否为闭区间边界
   * <p>
   * 若为 {@code true} 则低值属于区间中的元素，否则低值不属于区间中的元素
   */
  public boolean isLowClosed() {
    return low.closed;
  }

  /**
   * 获取高值
   */
  public T getHigh() {
    return high.value;
  }

  /**
   * 高值是否为闭区间边界
   * <p>
   * 若为 {@code true} 则高值属于区间中的元素，否则高值不属于区间中的元素
   */
  public boolean isHighClosed() {
    return high.closed;
  }

  /**
   * 获取比较器
   */
  public Comparator<T> getComparator() {
    return comparator;
  }

  /**
   * 获取值类型
   */
  protected Class<T> getValueClass() {
    return valueClass;
  }

  /**
   * 判断区间是否为空
   * <p>
   * 当区间边界不都为闭区间且 {@code low} 和 {@code high} 相等的时候，区间为空。
   * <p>
   * 例如：[1, 1] 不为空，(1, 1] 和 [1, 1) 都为空。
   */
  public boolean isEmpty() {
    // After construction low never exceeds high, so [v,v] holds exactly one value. Infinite bounds
    // never compare equal here, because low is never +∞ and high never -∞.
    if (low.closed && high.closed)
      return false;

    return compareValue(low, high) == 0;
  }

  /**
   * 判断区间内是否检测到指定值
   * 
   * @param value
   *          值，不可以为 {@code null}
   * @throws IllegalArgumentException
   *           如果 {@code value} 为 {@code null}
   * @throws IllegalArgumentException
   *           如果 {@code value} 无法与 low/high 比较
   */
  public boolean detect(T value) throws IllegalArgumentException {
    Assert.notNull(value, "value");

    // The value is a closed point, so only the interval's own closedness decides at the ends: 1 is
    // in [1,2) but not in (1,2).
    Bound<T> vo = Bound.newValue(value);
    return detectLow(vo) && detectHigh(vo);
  }

  /**
   * (仅判断低值边界) 检测值是否不小于该区间的低值
   */
  private boolean detectLow(Bound<? extends T> vo) {
    // Only values are compared and the closedness of vo is ignored. An open bound at the same
    // value as an open low therefore counts as outside.
    int c = compareValue(low, vo);
    if (low.closed)
      return c <= 0;
    else
      return c < 0;
  }

  /**
   * (仅判断高值边界) 检测值是否不大于该区间的高值
   */
  private boolean detectHigh(Bound<? extends T> vo) {
    int c = compareValue(vo, high);
    if (high.closed)
      return c <= 0;
    else
      return c < 0;
  }

  /**
   * 判断该区间对象是否与另一个区间对象有重叠。
   * <p>
   * 注意区间不能是空对象，否则会被判为无重叠。
   * 
   * @param o
   *          区间，不可以为 {@code null}
   * @throws IllegalArgumentException
   *           如果 {@code o} 为 {@code null}
   */
  public boolean overlaps(Interval<T> o) throws IllegalArgumentException {
    Assert.notNull(o, "o");
    assertOperable(o, "o");

    if (isEmpty() || o.isEmpty())
      return false;

    // Here o starts at or above this.low. It overlaps if it also starts before this ends, or
    // touches this.high with both ends closed. So [1,3] and [3,5] overlap, but [1,3) and [3,5] do
    // not.
    if (detectLow(o.low)) {
      int c = compareValue(o.low, this.high);
      if (c < 0)
        return true;
      else if (c == 0 && o.low.closed && this.high.closed)
        return true;
    }

    if (detectHigh(o.high)) {
      int c = compareValue(this.low, o.high);
      if (c < 0)
        return true;
      else if (c == 0 && this.low.closed && o.high.closed)
        return true;
    }

    // Neither test matched. If o starts at or above this.low, it starts after this ends; if o ends
    // at or below this.high, it ends before this starts. Otherwise o starts below and ends above
    // this, so it encloses this.
    if (detectLow(o.low) || detectHigh(o.high))
      return false;
    return true;
  }

  /**
   * 取得与另一个区间对象的重叠区间对象。如果没有重叠的部分则返回 {@code null} 。
   * <p>
   * 注意区间不能是空对象，否则也返回 {@code null}。
   * <p>
   * 该区间对象代表的区间始终保持不变。
   * 
   * @param o
   *          区间，不可以为 {@code null}
   * @return 区间。如果区间不重叠，则返回 {@code null}
   * @throws IllegalArgumentException
   *           如果 {@code o} 为 {@code null}
   */
  public Interval<T> getOverlap(Interval<T> o) throws IllegalArgumentException {
    Assert.notNull(o, "o");
    assertOperable(o, "o");

    if (isEmpty() || o.isEmpty())
      return null;

    if (detectLow(o.low)) {
      int c = compareValue(o.low, this.high);
      if (c < 0 || c == 0 && o.low.closed && this.high.closed) {
        Bound<T> newLow = o.low;
        // The overlap keeps o.low and the smaller high. At equal values compareHigh ranks an open
        // end lower, so [1,5] with [3,5) gives [3,5).
        Bound<T> newHigh = compareHigh(o.high, this.high) < 0 ? o.high : this.high;
        return create(newLow, newHigh, this);
      }
    }

    if (detectHigh(o.high)) {
      int c = compareValue(this.low, o.high);
      if (c < 0 || c == 0 && this.low.closed && o.high.closed) {
        Bound<T> newHigh = o.high;
        Bound<T> newLow = compareLow(o.low, this.low) > 0 ? o.low : this.low;
        return create(newLow, newHigh, this);
      }
    }

    if (detectLow(o.low) || detectHigh(o.high))
      return null;
    // Here o encloses this, so the overlap is this instance itself rather than a new interval.
    return this;
  }

  /**
   * 判断该区间对象与另一个区间对象是否邻接（如果是，则可以合并）。
   * <p>
   * 注意区间不能是空对象，否则也会被判为邻接。
   * 
   * @param o
   *          区间，不可以为 {@code null}
   * @throws IllegalArgumentException
   *           如果 {@code o} 为 {@code null}
   */
  public boolean adjoins(Interval<T> o) throws IllegalArgumentException {
    Assert.notNull(o, "o");
    assertOperable(o, "o");

    // Adjoining means touching at one value owned by exactly one side. [1,3) and [3,5] adjoin;
    // [1,3] and [3,5] overlap instead; [1,3) and (3,5] leave 3 uncovered. Emptiness is not checked
    // here.
    if (compareValue(this.low, o.high) == 0)
      return this.low.closed != o.high.closed;
    else if (compareValue(this.high, o.low) == 0)
      return this.high.closed != o.low.closed;
    return false;
  }

  /**
   * 判断该区间对象与另一个区间对象能否合并
   * <p>
   * 当两者重叠或者邻接时返回 {@code true}
   * <p>
   * 注意区间不能是空对象，否则也会被判为能合并。
   * 
   * @param o
   *          区间，不可以为 {@code null}
   * @throws IllegalArgumentException
   *           如果 {@code o} 为 {@code null}
   */
  public boolean canMerge(Interval<T> o) throws IllegalArgumentException {
    Assert.notNull(o, "o");
    assertOperable(o, "o");

    return overlaps(o) || adjoins(o);
  }

  /**
   * 合并该区间对象与另一个区间对象，得到一个新的区间。如果不能合并则返回 {@code null} 。
   * <p>
   * 该区间对象代表的区间始终保持不变。
   * 
   * @param o
   *          区间，不可以为 {@code null}
   * @return 区间。如果区间不能合并，则返回 {@code null}
   * @throws IllegalArgumentException
   *           如果 {@code o} 为 {@code null}
   */
  public Interval<T> merge(Interval<T> o) throws IllegalArgumentException {
    Assert.notNull(o, "o");
    assertOperable(o, "o");

    if (canMerge(o) == false)
      return null;

    // At equal values a closed low ranks smaller and a closed high ranks larger. So merging [1,3)
    // and [3,5] gives [1,5], and merging [1,3) and (1,3] gives [1,3].
    Bound<T> newLow = compareLow(this.low, o.low) < 0 ? this.low : o.low;
    Bound<T> newHigh = compareHigh(this.high, o.high) > 0 ? this.high : o.high;
    return create(newLow, newHigh, this);
  }

  /**
   * 取自该目标区间对象，去除另一个区间对象的部分。
   * <p>
   * 如果去除的是区间对象中间的部分。则会得到两个区间对象，第一个区间在第二个区间前面。
   * <p>
   * 特殊的，当两个区间对象不重叠的时候，会返回自身对象；反之，返回数组长度可能为零，也可能为两个。
   * 
   * @param o
   *          区间，不可以为 {@code null}
   * @return 数组。不会为 {@code null}
   * @throws IllegalArgumentException
   *           如果 {@code o} 为 {@code null}
   */
  public Interval<T>[] subtract(Interval<T> o) throws IllegalArgumentException {
    Assert.notNull(o, "o");
    assertOperable(o, "o");

    // An empty o, or one lying wholly beside this, leaves this instance as the only element. An
    // empty this also ends up here, since overlaps returns false for it.
    if (o.isEmpty() || overlaps(o) == false)
      return new Interval[] { this };

    // [m1, m2]-[r1, r2]

    // case 1. r1<=m1, r2<m2：
    if (compareLow(o.low, low) <= 0 && compareHigh(o.high, high) < 0) {
      // Removed ends flip closedness: taking [1,2] from [1,5] leaves (2,5]. o.high is finite here
      // because it lies strictly below high; a null value would turn into -∞.
      Bound<T> newLow = Bound.newLow(o.high.value, !o.high.closed);
      Bound<T> newHigh = high;
      return new Interval[] { create(newLow, newHigh, this) };
    }
    // case 2. m1<r1, m2<=r2：
    else if (compareLow(low, o.low) < 0 && compareHigh(high, o.high) <= 0) {
      Bound<T> newLow = low;
      // o.low is finite here because it lies strictly above low. For example, [1,5] minus [3,6]
      // leaves [1,3).
      Bound<T> newHigh = Bound.newHigh(o.low.value, !o.low.closed);
      return new Interval[] { create(newLow, newHigh, this) };
    }
    // case 3. m1<r1, r2<m2:
    else if (compareLow(low, o.low) < 0 && compareHigh(o.high, high) < 0) {
      Bound<T> newLow1 = low;
      Bound<T> newHigh1 = Bound.newHigh(o.low.value, !o.low.closed);
      Bound<T> newLow2 = Bound.newLow(o.high.value, !o.high.closed);
      Bound<T> newHigh2 = high;
      // Taking [2,3] from [1,5] leaves [1,2) and (3,5], with the lower piece first.
      return new Interval[] { create(newLow1, newHigh1, this), create(newLow2, newHigh2, this) };
    }
    // case 4. m1>=r1, r2>=m2
    else {
      // Here o covers this, so nothing is left.
      return new Interval[0];
    }
  }

  /**
   * 取自该目标区间对象，去除数组中的部分。
   * <p>
   * 如果去除的是区间对象中间的部分。则会得到两个区间对象，第一个区间在第二个区间前面。
   * 
   * @param array
   *          数组，不可以为 {@code null}
   * @return 数组。不会为 {@code null}
   * @throws IllegalArgumentException
   *           如果 {@code array} 为 {@code null}
   */
  public Interval<T>[] subtract(Interval<T>... array) throws IllegalArgumentException {
    Assert.notNullElements(array, "array");

    return subtract(Arrays.asList(array));
  }

  /**
   * 取自该目标区间对象，去除集合中的部分。
   * <p>
   * 如果去除的是区间对象中间的部分。则会得到两个区间对象，第一个区间在第二个区间前面。
   * 
   * @param col
   *          区间集合，可能为 {@code null}
   * @return 数组。不会为 {@code null}
   * @throws IllegalArgumentException
   *           如果 {@code col} 中有 {@code null}
   */
  public Interval<T>[] subtract(Collection<Interval<T>> col) throws IllegalArgumentException {
    Assert.notNullElements(col, "col");

    List<Interval<T>> list = new ArrayList<>();
    list.add(this);
    if (col == null)
      return list.toArray(new Interval[0]);

    for (Interval<T> subtrahend : col) {
      assert subtrahend != null;
      // The loop walks backwards, so replacing the element at index with its 0 to 2 pieces never
      // shifts positions still to visit, and the pieces keep ascending order.
      for (int index = list.size() - 1; index >= 0; index--) {
        Interval<T> minuend = list.get(index);
        Interval<T>[] differences = minuend.subtract(subtrahend);
        list.remove(index);
        list.addAll(index, Arrays.asList(differences));
      }
      // Once nothing is left, later subtrahends cannot change the result.
      if (list.isEmpty())
        break;
    }

    return list.toArray(new Interval[0]);
  }

  /**
   * 判断该区间是否包含着另一个区间
   * <p>
   * 注意区间不能是空对象。
   * 
   * @param o
   *          区间，不可以为 {@code null}
   * @throws IllegalArgumentException
   *           如果 {@code o} 为 {@code null}
   */
  public boolean covers(Interval<T> o) throws IllegalArgumentException {
    Assert.notNull(o, "o");
    assertOperable(o, "o");

    // Only bounds are compared, so [1,5] covers (1,5) but (1,5) does not cover [1,5].
    return compareLow(low, o.low) <= 0 && compareHigh(o.high, high) <= 0;
  }

  /**
   * 判断该区间是否能被数组中的区间覆盖
   * <p>
   * 支持空对象。
   * 
   * @param array
   *          区间数组，不可以为 {@code null}
   * @throws IllegalArgumentException
   *           如果 {@code array} 为 {@code null}
   * @throws IllegalArgumentException
   *           如果 {@code array} 中有 {@code null} 元素
   */
  @SafeVarargs
  public final boolean isCoveredBy(Interval<T>... array) throws IllegalArgumentException {
    Assert.notNullElements(array, "array");

    // This interval counts as covered only when nothing is left after subtracting all of them. An
    // empty array leaves this, so the result is false.
    return subtract(array).length == 0;
  }

  /**
   * 判断该区间是否能被集合中的区间覆盖
   * <p>
   * 支持空对象。
   * 
   * @param col
   *          区间集合，可能为 {@code null}
   * @throws IllegalArgumentException
   *           如果 {@code col} 中有 {@code null}
   */
  public boolean isCoveredBy(Collection<Interval<T>> col) throws IllegalArgumentException {
    Assert.notNullElements(col, "col");

    return subtract(col).length == 0;
  }

  /**
   * 取得覆盖区间对象的最小区间，即包含了该区间对象和另一个区间对象的最小区间。
   * 
   * @param o
   *          区间，不可以为 {@code null}
   * @throws IllegalArgumentException
   *           如果 {@code o} 为 {@code null}
   */
  public Interval<T> getMinimumCover(Interval<T> o) throws IllegalArgumentException {
    Assert.notNull(o, "o");
    assertOperable(o, "o");

    // The cover also spans any gap between the two: [1,2] and [4,5] give [1,5].
    Bound<T> newLow = compareLow(this.low, o.low) <= 0 ? this.low : o.low;
    Bound<T> newHigh = compareHigh(this.high, o.high) <= 0 ? o.high : this.high;
    return create(newLow, newHigh, this);
  }

  /**
   * 判断该区间对象在区间上是否先于另一个区间对象
   * <p>
   * 要求先低值小的区间更小；若低值相等，则先过高值小的区间更小；若高值也相等，且其中一个为闭区间，一个为开区间，则开区间更小。
   * 
   * @param o
   *          区间，不可以为 {@code null}
   * @throws IllegalArgumentException
   *           如果 {@code o} 为 {@code null}
   */
  @Override
  public int compareTo(Interval<T> o) throws IllegalArgumentException {
    Assert.notNull(o, "o");
    assertOperable(o, "o");

    // Low bounds are compared first, then high bounds. At equal values a closed low sorts first
    // and an open high sorts first, so [1,3) < [1,3] < (1,3].
    int c = compareLow(low, o.low);
    if (c != 0)
      return c;
    return compareHigh(high, o.high);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof Interval))
      return false;
    Interval<?> interval = (Interval<?>) o;
    // Bound values are matched with equals, not with the comparator. valueClass is not compared;
    // hashCode uses the same fields.
    if (!low.equals(interval.low))
      return false;
    if (!high.equals(interval.high))
      return false;
    if (comparator != null ? !comparator.equals(interval.comparator) : interval.comparator != null)
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = low.hashCode();
    result = 31 * result + high.hashCode();
    result = 31 * result + (comparator != null ? comparator.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Infinite bounds are never closed, so they print with round brackets, for example (-∞,5].
    return (low.closed ? '[' : '(') + low.toString() + ',' + high.toString()
        + (high.closed ? ']' : ')');
  }

  /**
   * 构造区间对象
   * 
   * @param low
   *          边界对象
   * @param high
   *          边界对象
   * @param refer
   *          参照区间
   * @throws IllegalArgumentException
   *           如果 {@code low}/{@code high}/{@code refer} 有 {@code null}
   */
  protected Interval<T> create(Bound<T> low, Bound<T> high, Interval<T> refer)
      throws IllegalArgumentException {
    Assert.notNull(low, "low");
    Assert.notNull(high, "high");
    Assert.notNull(refer, "refer");

    // Comparator and valueClass are taken from refer so the result stays operable with it. An
    // infinite bound carries a null value and is rebuilt as the same infinity on its side.
    return new Interval<T>(low.value, low.closed, high.value, high.closed, refer.comparator,
        refer.valueClass);
  }

  /**
   * 比较值的大小
   * <p>
   * 考虑到 {@link Bound} 的特殊性，此处不使用 {@link Comparator}（在实在无法比较的时候才使用 {@link Comparator}）。
   * 
   * @throws IllegalArgumentException
   *           如果 {@code v1} 和/或 {@code v2} 为 {@code null}
   * @throws IllegalArgumentException
   *           如果 {@code comparator} 为 {@code null}，且无法进行有效比较
   */
  protected int compareValue(Bound<? extends T> v1, Bound<? extends T> v2)
      throws IllegalArgumentException {
    Assert.notNull(v1, "v1");
    Assert.notNull(v2, "v2");

    // Infinities are settled first, so the comparator and compareTo never see their null values.
    // -∞ equals only -∞.
    if (v1.negativeInfinity)
      return v2.negativeInfinity ? 0 : -1;
    else if (v1.positiveInfinity)
      return v2.positiveInfinity ? 0 : 1;
    if (v2.negativeInfinity)
      return 1;
    else if (v2.positiveInfinity)
      return -1;

    if (comparator != null)
      return comparator.compare(v1.value, v2.value);
    // The constructor checked for a Comparable type whenever no comparator is given.
    return ((Comparable<T>) v1.value).compareTo(v2.value);
  }

  /**
   * 比较低值边界
   * 
   * @throws IllegalArgumentException
   *           如果 {@code low1} 和/或 {@code low2} 为 {@code null}
   * @throws IllegalArgumentException
   *           如果 {@code comparator} 为 {@code null}，且无法进行有效比较
   */
  protected int compareLow(Bound<T> low1, Bound<T> low2) throws IllegalArgumentException {
    Assert.notNull(low1, "low1");
    Assert.notNull(low2, "low2");

    int c = compareValue(low1, low2);
    if (c != 0)
      return c;
    // At equal values a closed low starts earlier, so it ranks smaller.
    if (low1.closed && low2.closed == false) // low1=[1, low2=(1
      return -1;
    else if (low1.closed == false && low2.closed) // low1=(1, low2=[1
      return 1;
    else
      return 0;
  }

  /**
   * 比较高值边界
   * 
   * @throws IllegalArgumentException
   *           如果 {@code high1} 和/或 {@code high2} 为 {@code null}
   * @throws IllegalArgumentException
   *           如果 {@code comparator} 为 {@code null}，且无法进行有效比较
   */
  protected int compareHigh(Bound<T> high1, Bound<T> high2) throws IllegalArgumentException {
    Assert.notNull(high1, "high1");
    Assert.notNull(high2, "high2");

    int c = compareValue(high1, high2);
    if (c != 0)
      return c;
    if (high1.closed && high2.closed == false) // high1=2] > high2=2)
      return 1;
    else if (high1.closed == false && high2.closed) // high1=2) < high2=2]
      return -1;
    else
      return 0;
  }

  /**
   * Intervals with different value classes or comparators are rejected, since their values may not
   * be comparable.
   */
  protected void assertOperable(Interval<T> o, String argumentName)
      throws IllegalArgumentException {
    if (isOperable(o) == false)
      throw new IllegalArgumentException(MessageFormat.format(R.R.inoperable(),
          argumentName, o));
  }

  protected boolean isOperable(Interval<T> o) {
    if (o == null)
      return false;

    // Comparators are matched with equals. Two separately built comparators that keep identity
    // equality are therefore not operable together.
    return Objects.equals(this.valueClass, o.getValueClass())
        && Objects.equals(this.comparator, o.getComparator());
  }

  /**
   * 区间边界
   * <p>
   * 边界是包含有限值，也包括正无穷和负无穷。
   * <p>
   * 注意正无穷和负无穷的 {@code value}、{@code closed} 是无意义的。
   *
   * @param <T>
   *          值类型
   */
  protected static class Bound<T> implements Serializable {
    private static final long serialVersionUID = 6203541872096613405L;

    /**
     * A null value means -∞, and closed is then forced to false.
     */
    public static <T> Bound<T> newLow(T value, boolean closed) {
      if (value == null)
        return new Bound<T>(true, false, null, false);
      return new Bound<T>(false, false, value, closed);
    }

    public static <T> Bound<T> newHigh(T value, boolean closed) {
      if (value == null)
        return new Bound<T>(false, true, null, false);
      return new Bound<T>(false, false, value, closed);
    }

    public static <T> Bound<T> newValue(T value) throws IllegalArgumentException {
      Assert.notNull(value, "value");
      return new Bound<T>(false, false, value, true);
    }

    private Bound(boolean negativeInfinity, boolean positiveInfinity, T value, boolean closed) {
      assert !(negativeInfinity && positiveInfinity);

      this.negativeInfinity = negativeInfinity;
      this.positiveInfinity = positiveInfinity;
      // Infinite bounds always hold a null value and a false closed flag. So equals and hashCode
      // treat all -∞ bounds alike, and all +∞ bounds alike.
      this.value = negativeInfinity || positiveInfinity ? null : value;
      this.closed = negativeInfinity || positiveInfinity ? false : closed;
    }

    private final boolean negativeInfinity;
    private final boolean positiveInfinity;
    private final T value;
    private final boolean closed;

    public boolean isNegativeInfinity() {
      return negativeInfinity;
    }

    public boolean isPositiveInfinity() {
      return positiveInfinity;
    }

    public T getValue() {
      return value;
    }

    public boolean isClosed() {
      return closed;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o)
        return true;
      if (!(o instanceof Bound))
        return false;
      Bound<?> bound = (Bound<?>) o;
      if (negativeInfinity != bound.negativeInfinity)
        return false;
      if (positiveInfinity != bound.positiveInfinity)
        return false;
      if (closed != bound.closed)
        return false;
      if (value != null ? !value.equals(bound.value) : bound.value != null)
        return false;
      return true;
    }

    @Override
    public int hashCode() {
      int result = negativeInfinity ? 1 : 0;
      result = 31 * result + (positiveInfinity ? 1 : 0);
      result = 31 * result + (value != null ? value.hashCode() : 0);
      result = 31 * result + (closed ? 1 : 0);
      return result;
    }

    @Override
    public String toString() {
      if (negativeInfinity)
        return "-\u221E";
      if (positiveInfinity)
        return "\u221E";
      assert value != null;
      return value.toString();
    }
  }

  private interface R {
    R R = Resources.create(R.class);

    @DefaultStringValue("The argument \"low\", \"high\" and \"valueClass\" are null. ")
    String undefinedValueClass();

    @DefaultStringValue("The low ({0}) must be less than or equals to the high ({1}).")
    String upsideDownLowAndHigh();

    @DefaultStringValue("The argument \"{0}\" is inoperable: {1}")
    String inoperable();
  }
}
