package com.hd123.rumba.commons.util.interval;

import com.hd123.rumba.commons.lang.Assert;

/**
 * 基数区间生产器
 * 
 * @param <T>
 *        区间值类型
 * 
 * @see CardinalInterval
 */
public class CardinalIntervalBuilder<T> {

  public static final boolean DEFAULT_LOW_CLOSED = true;
  public static final boolean DEFAULT_HIGH_CLOSED = true;

  /**
   * 构造器
   * 
   * @param valueClass
   *        区间值类型
   */
  public CardinalIntervalBuilder(Class<T> valueClass) throws IllegalArgumentException {
    Assert.notNull(valueClass, "valueClass");
    this.valueClass = valueClass;
  }

  private T low = null;
  private boolean lowClosed = false;
  private T high = null;
  private boolean highClosed = false;
  private Cardinalizer<T> cardinalizer;
  private final Class<T> valueClass;

  /**
   * 生成区间
   * 
   * @return 区间
   * @throws IllegalArgumentException
   *         如果低值大于高值，则抛出该异常
   */
  public CardinalInterval<T> build() throws IllegalArgumentException {
    return new CardinalInterval<T>(low, lowClosed, high, highClosed, cardinalizer, valueClass);
  }

  /**
   * 以指定低高值生产闭闭区间
   * <p>
   * 相当于调用了:
   * 
   * <pre>
   * CardinalIntervalBuilder builder = new CardinalIntervalBuilder(valueClass);
   * builder.low(low).high(high).build();
   * </pre>
   * 
   * @param low
   *        低值，允许null
   * @param high
   *        高值，允许null
   * @return 区间
   * @throws IllegalArgumentException
   *         如果低值大于高值，则抛出该异常
   */
  public CardinalInterval<T> build(T low, T high) throws IllegalArgumentException {
    return new CardinalInterval<T>(low, true, high, true, cardinalizer, valueClass);
  }

  /**
   * 以指定低高值生产开开区间
   * <p>
   * 相当于调用了:
   * 
   * <pre>
   * CardinalIntervalBuilder builder = new CardinalIntervalBuilder(valueClass);
   * builder.low(low, false).high(high, false).build();
   * </pre>
   * 
   * @param low
   *        低值，允许null
   * @param high
   *        高值，允许null
   * @return 区间
   * @throws IllegalArgumentException
   *         如果低值大于高值，则抛出该异常
   */
  public CardinalInterval<T> buildOpenOpen(T low, T high) throws IllegalArgumentException {
    return new CardinalInterval<T>(low, false, high, false, cardinalizer, valueClass);
  }

  /**
   * 以指定低高值生产开闭区间
   * <p>
   * 相当于调用了:
   * 
   * <pre>
   * CardinalIntervalBuilder builder = new CardinalIntervalBuilder(valueClass);
   * builder.low(low, false).high(high, true).build();
   * </pre>
   * 
   * @param low
   *        低值，允许null
   * @param high
   *        高值，允许null
   * @return 区间
   * @throws IllegalArgumentException
   *         如果低值大于高值，则抛出该异常
   */
  public CardinalInterval<T> buildOpenClose(T low, T high) throws IllegalArgumentException {
    return new CardinalInterval<T>(low, false, high, true, cardinalizer, valueClass);
  }

  /**
   * 以指定低高值生产闭开区间
   * <p>
   * 相当于调用了:
   * 
   * <pre>
   * CardinalIntervalBuilder builder = new CardinalIntervalBuilder(valueClass);
   * builder.low(low, true).high(high, false).build();
   * </pre>
   * 
   * @param low
   *        低值，允许null
   * @param high
   *        高值，允许null
   * @return 区间
   * @throws IllegalArgumentException
   *         如果低值大于高值，则抛出该异常
   */
  public CardinalInterval<T> buildCloseOpen(T low, T high) throws IllegalArgumentException {
    return new CardinalInterval<T>(low, true, high, false, cardinalizer, valueClass);
  }

  /**
   * 以指定低高值生产闭闭区间
   * <p>
   * 相当于调用了:
   * 
   * <pre>
   * CardinalIntervalBuilder builder = new CardinalIntervalBuilder(valueClass);
   * builder.low(low, true).high(high, true).build();
   * </pre>
   * 
   * @param low
   *        低值，允许null
   * @param high
   *        高值，允许null
   * @return 区间
   * @throws IllegalArgumentException
   *         如果低值大于高值，则抛出该异常
   */
  public CardinalInterval<T> buildCloseClose(T low, T high) throws IllegalArgumentException {
    return new CardinalInterval<T>(low, true, high, true, cardinalizer, valueClass);
  }

  /**
   * 指定低值，其闭区间类型为“闭”
   * 
   * @param value
   *        低值，允许null
   * @return 当前对象
   */
  public CardinalIntervalBuilder<T> low(T value) {
    return low(value, DEFAULT_LOW_CLOSED);
  }

  /**
   * 指定低值，及其闭区间类型
   * 
   * @param value
   *        低值，允许null
   * @param closed
   *        如果低值为null这不起作用
   * @return 当前对象
   */
  public CardinalIntervalBuilder<T> low(T value, boolean closed) {
    low = value;
    lowClosed = value == null ? false : closed;
    return this;
  }

  /**
   * 指定高值，其闭区间类型为“闭”
   * 
   * @param value
   *        高值，允许null
   * @return 当前对象
   */
  public CardinalIntervalBuilder<T> high(T value) {
    return high(value, DEFAULT_HIGH_CLOSED);
  }

  /**
   * 指定高值及其闭区间类型
   * 
   * @param value
   *        高值，允许null
   * @param closed
   *        如果高值为null，这不起作用
   * @return 当前对象
   */
  public CardinalIntervalBuilder<T> high(T value, boolean closed) {
    high = value;
    highClosed = value == null ? false : closed;
    return this;
  }

  /**
   * 指定使用的基数化器
   * 
   * @param cardinalizer
   *        基数化器，允许null（如果为null，根据{@link #valueClass}指定类型创建默认基数化器）
   * @return 当前对象
   */
  public CardinalIntervalBuilder<T> cardinalizer(Cardinalizer<T> cardinalizer) {
    this.cardinalizer = cardinalizer;
    return this;
  }

}
