/*
 * A collection type for Interval<T> elements that uses the operations it inherits from
 * AbstractIntervals. It only narrows their return types to Intervals<T>. create() supplies a new
 * instance of this class, and each override casts the inherited result back to Intervals<T>.
 */
package com.hd123.rumba.commons.util.interval;

import java.util.Collection;

public class Intervals<T> extends AbstractIntervals<T, Interval<T>> {
  private static final long serialVersionUID = 356109119747576065L;

  @Override
  protected Intervals<T> create() {
    return new Intervals<T>();
  }

  @SafeVarargs
  @Override
  public final Intervals<T> listOverlaps(Interval<T>... array) throws IllegalArgumentException {
    return (Intervals<T>) super.listOverlaps(array);
  }

  @Override
  public Intervals<T> listOverlaps(Collection<Interval<T>> col) throws IllegalArgumentException {
    return (Intervals<T>) super.listOverlaps(col);
  }

  @SafeVarargs
  @Override
  public final Intervals<T> subtract(Interval<T>... array) throws IllegalArgumentException {
    return (Intervals<T>) super.subtract(array);
  }

  @Override
  public Intervals<T> subtract(Collection<Interval<T>> col) throws IllegalArgumentException {
    return (Intervals<T>) super.subtract(col);
  }

  @SafeVarargs
  @Override
  public final boolean covers(Interval<T>... array) throws IllegalArgumentException {
    return super.covers(array);
  }
}
