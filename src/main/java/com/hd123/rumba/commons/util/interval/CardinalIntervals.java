/*
 * Fixes the interval type to CardinalInterval and supplies create(), so the base class's
 * listOverlaps, subtract and covers build their collections as CardinalIntervals. That is what
 * lets the overrides here narrow their return types with plain casts. The varargs overrides are
 * final because @SafeVarargs is allowed only on methods that cannot be overridden.
 */
package com.hd123.rumba.commons.util.interval;

import java.util.Collection;

/**
 * 基数区间集合
 * 
 * @param <T>
 *        区间值类型
 * @see CardinalInterval
 */
public class CardinalIntervals<T> extends AbstractIntervals<T, CardinalInterval<T>> {
  private static final long serialVersionUID = 3490122387680345399L;

  /**
   * {@inheritDoc}
   * 
   * @return 基数区间集合
   */
  @Override
  protected AbstractIntervals<T, CardinalInterval<T>> create() {
    return new CardinalIntervals<T>();
  }

  /**
   * {@inheritDoc}
   * 
   * @return 基数区间集合
   */
  @Override
  @SafeVarargs
  public final CardinalIntervals<T> listOverlaps(CardinalInterval<T>... array)
      throws IllegalArgumentException {
    // The base method builds its result through create(), so this cast cannot fail.
    return (CardinalIntervals<T>) super.listOverlaps(array);
  }

  /**
   * {@inheritDoc}
   * 
   * @return 基数区间集合
   */
  @Override
  public CardinalIntervals<T> listOverlaps(Collection<CardinalInterval<T>> col)
      throws IllegalArgumentException {
    return (CardinalIntervals<T>) super.listOverlaps(col);
  }

  /**
   * {@inheritDoc}
   * <br>
   * <br>
   * 
   * @return 基数区间集合
   */
  @Override
  @SafeVarargs
  public final CardinalIntervals<T> subtract(CardinalInterval<T>... array)
      throws IllegalArgumentException {
    return (CardinalIntervals<T>) super.subtract(array);
  }

  /**
   * {@inheritDoc}
   * 
   * @return 基数区间集合
   */
  @Override
  public CardinalIntervals<T> subtract(Collection<CardinalInterval<T>> col)
      throws IllegalArgumentException {
    return (CardinalIntervals<T>) super.subtract(col);
  }

  @Override
  @SafeVarargs
  public final boolean covers(CardinalInterval<T>... array) throws IllegalArgumentException {
    return super.covers(array);
  }

}
