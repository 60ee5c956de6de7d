package com.hd123.rumba.commons.util.interval;

import com.hd123.rumba.commons.lang.Assert;

import java.util.Comparator;

/**
 * 区间对象的构造器
 * 
 * @param <T>
 *          值类型
 * 
 */
public class IntervalBuilder<T> {
  /**
   * These match the one-argument setters: low(value) closes the low end and high(value) leaves the
   * high end open, giving [low,high).
   */
  public static final boolean DEFAULT_LOW_CLOSED = true;
  public static final boolean DEFAULT_HIGH_CLOSED = false;

  /**
   * 构造器
   * 
   * @param valueClass
   *          值类型，不可以为 {@code null}
   * @throws IllegalArgumentException
   *           如果 {@code valueClass} 为 {@code null}
   */
  public IntervalBuilder(Class<T> valueClass) throws IllegalArgumentException {
    Assert.notNull(valueClass, "valueClass");
    this.valueClass = valueClass;
  }

  /**
   * An unset low or high builds an infinite bound, whose closed flag Bound ignores. So build()
   * without any setter gives (-∞,+∞), provided the value class is Comparable or a comparator is
   * set.
   */
  private T low = null;
  private boolean lowClosed = false;
  private T high = null;
  private boolean highClosed = DEFAULT_HIGH_CLOSED;
  private Comparator<T> comparator;
  /**
   * This is never null, so build() never fails for lack of a value class. Interval still prefers
   * the runtime class of low or high when one is given.
   */
  private final Class<T> valueClass;

  /**
   * 构造区间对象
   * <p>
   * 根据当前的参数值构造区间对象。
   */
  public Interval<T> build() throws IllegalArgumentException {
    // This uses the stored low, high and flags. The other build methods ignore them and take only
    // the stored comparator.
    return new Interval<T>(low, lowClosed, high, highClosed, comparator, valueClass);
  }

  /**
   * 构造左闭右开的区间对象
   * <p>
   * 构造 [low,high) 的区间对象。
   * 
   * @param low
   *          低值
   * @param high
   *          高值
   * @throws IllegalArgumentException
   *           如果 {@code low} 和 {@code high} 无法比较
   * @throws IllegalArgumentException
   *           如果 {@code low} 大于 {@code high}
   */
  public Interval<T> build(T low, T high) throws IllegalArgumentException {
    return new Interval<T>(low, true, high, false, comparator, valueClass);
  }

  /**
   * 构造区间对象
   * <p>
   * 构造区间对象。
   * 
   * @param low
   *          低值
   * @param lowClosed
   *          低值是否为闭区间边界。若为 {@code true} 则低值属于区间中的元素，否则低值不属于区间中的元素
   * @param high
   *          高值
   * @param highClosed
   *          高值是否为闭区间边界。若为 {@code true} 则高值属于区间中的元素，否则高值不属于区间中的元素
   * @throws IllegalArgumentException
   *           如果 {@code low} 和 {@code high} 无法比较
   * @throws IllegalArgumentException
   *           如果 {@code low} 大于 {@code high}
   */
  public Interval<T> build(T low, boolean lowClosed, T high, boolean highClosed)
      throws IllegalArgumentException {
    return new Interval<T>(low, lowClosed, high, highClosed, comparator, valueClass);
  }

  /**
   * 构造开区间的区间对象
   * <p>
   * 构造 (low,high) 的区间对象，边界为开边界。
   * 
   * @param low
   *          低值
   * @param high
   *          高值
   * @throws IllegalArgumentException
   *           如果 {@code low} 和 {@code high} 无法比较
   * @throws IllegalArgumentException
   *           如果 {@code low} 大于 {@code high}
   */
  public Interval<T> buildOpenOpen(T low, T high) throws IllegalArgumentException {
    return new Interval<T>(low, false, high, false, comparator, valueClass);
  }

  /**
   * 构造左开右闭的区间对象
   * <p>
   * 构造 (low,high] 的区间对象。
   * 
   * @param low
   *          低值
   * @param high
   *          高值
   * @throws IllegalArgumentException
   *           如果 {@code low} 和 {@code high} 无法比较
   * @throws IllegalArgumentException
   *           如果 {@code low} 大于 {@code high}
   */
  public Interval<T> buildOpenClose(T low, T high) throws IllegalArgumentException {
    return new Interval<T>(low, false, high, true, comparator, valueClass);
  }
  
  /**
   * 构造左闭右开的区间对象
   * <p>
   * 构造 [low,high) 的区间对象。
   * 
   * @param low
   *          低值
   * @param high
   *          高值
   * @throws IllegalArgumentException
   *           如果 {@code low} 和 {@code high} 无法比较
   * @throws IllegalArgumentException
   *           如果 {@code low} 大于 {@code high}
   */
  public Interval<T> buildCloseOpen(T low, T high) throws IllegalArgumentException {
    return new Interval<T>(low, true, high, false, comparator, valueClass);
  }

  /**
   * 构造闭区间的区间对象
   * <p>
   * 构造 [low,high] 的区间对象，边界为闭边界。
   * 
   * @param low
   *          低值
   * @param high
   *          高值
   * @throws IllegalArgumentException
   *           如果 {@code low} 和 {@code high} 无法比较
   * @throws IllegalArgumentException
   *           如果 {@code low} 大于 {@code high}
   */
  public Interval<T> buildCloseClose(T low, T high) throws IllegalArgumentException {
    return new Interval<T>(low, true, high, true, comparator, valueClass);
  }

  /**
   * 设置低值，并在区间有效时设置为闭区间。
   * <p>
   * 仅仅对当前对象产生影响，不自动构造区间对象。
   * 
   * @param value
   *          低值，可以为 {@code null}
   */
  public IntervalBuilder<T> low(T value) {
    return low(value, DEFAULT_LOW_CLOSED);
  }

  /**
   * 设置低值。
   * <p>
   * 仅仅对当前对象产生影响，不自动构造区间对象。
   * 
   * @param value
   *          低值，可以为 {@code null}
   * @param closed
   *          低值是否为闭区间边界。若为 {@code true} 则低值属于区间中的元素，否则低值不属于区间中的元素。如果低值为无限值，则忽略此参数。
   */
  public IntervalBuilder<T> low(T value, boolean closed) {
    this.low = value;
    // A null low means -∞, where closedness has no meaning, so the flag is stored as false.
    this.lowClosed = value == null ? false : closed;
    return this;
  }

  /**
   * 设置高值，并在区间有效时设置为开区间。
   * <p>
   * 仅仅对当前对象产生影响，不自动构造区间对象。
   * 
   * @param value
   *          高值，可以为 {@code null}
   */
  public IntervalBuilder<T> high(T value) {
    return high(value, DEFAULT_HIGH_CLOSED);
  }

  /**
   * 设置高值。
   * <p>
   * 仅仅对当前对象产生影响，不自动构造区间对象。
   * 
   * @param value
   *          高值，可以为 {@code null}
   * @param closed
   *          高值是否为闭区间边界。若为 {@code true} 则高值属于区间中的元素，否则高值不属于区间中的元素。如果高值为无限值，则忽略此参数。
   */
  public IntervalBuilder<T> high(T value, boolean closed) {
    this.high = value;
    // A null high means +∞, so the flag is stored as false.
    this.highClosed = value == null ? false : closed;
    return this;
  }

  /**
   * 设置比较器
   * <p>
   * 仅仅对当前对象产生影响，不自动构造区间对象。
   * <p>
   * 如果设置了比较器，在构造 {@link Interval} 对象的时候，就不必要求 {@code low<=high} 的约束，
   * 只要两者能够比较，并且在使用当前比较器的情况下是 {@code low<=high} 就可以了。
   * 
   * @param comparator
   *          比较器，可以为 {@code null}
   */
  public IntervalBuilder<T> comparator(Comparator<T> comparator) {
    // The comparator is also used for the low<=high check at build time, and each interval keeps
    // it. Intervals built with unequal comparators cannot be combined.
    this.comparator = comparator;
    return this;
  }
}
