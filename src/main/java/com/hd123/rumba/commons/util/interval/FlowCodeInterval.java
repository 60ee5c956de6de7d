/*
 * Interval over flow codes, ordered by the indexes that a FlowCodeCardinalizer gets from its
 * ruler. Instances come from the protected constructor, for example through
 * FlowCodeIntervalBuilder. create makes each derived interval with the cardinalizer of the
 * interval it refers to, so results keep the ruler of their source. The remaining overrides narrow
 * return types, and arrays are copied into FlowCodeInterval arrays.
 */
package com.hd123.rumba.commons.util.interval;

import com.hd123.rumba.commons.lang.Assert;

import java.util.Arrays;
import java.util.Collection;

/**
 * 流水码区间。
 * <p>
 * 以流水码规则为基础（以及以此派生的{@linkplain #getCardinalizer() 基数化器}），描述一个“区间”。
 */
public class FlowCodeInterval extends CardinalInterval<String> {
  private static final long serialVersionUID = -739079068543198001L;

  /**
   * 构造函数。
   * <p>
   * 基于指定的流水码规则创建一个区间。
   * <p>
   * 由于Java API的封闭性（或是强约束），{@code null}只可指示{@linkplain Interval#INFINITE
   * 无穷远}。<b>上下限均不可为 {@code null}。</b>
   * 
   * @param low
   *          下限。若等于 {@code null}，则为
   *          {@linkplain Interval#NEGATIVE_INFINITE 负无穷}。
   * @param high
   *          上限。若等于 {@code null}，则为 {@linkplain Interval#INFINITE 正无穷}。
   * 
   * @param cardinalizer
   *          指定的基数化器。
   */
  protected FlowCodeInterval(String low, boolean lowClosed, String high, boolean highClosed,
      FlowCodeCardinalizer cardinalizer) throws IllegalArgumentException {
    // Bounds are passed on as given, not normalized; null bounds stand for infinity.
    super(low, lowClosed, high, highClosed, cardinalizer, String.class);
  }

  @Override
  protected Interval<String> create(Bound<String> low, Bound<String> high, Interval<String> refer)
      throws IllegalArgumentException {
    Assert.notNull(low, "low");
    Assert.notNull(high, "high");
    Assert.notNull(refer, "refer");
    Assert.isInstanceOf(FlowCodeInterval.class, refer, "refer");

    // DateInterval has one shared cardinalizer, but here the ruler differs between intervals, so
    // it is taken from refer; the instance check above guarantees this cast holds.
    FlowCodeCardinalizer cardinalizer = ((FlowCodeInterval) refer).getCardinalizer();
    return new FlowCodeInterval(low.getValue(), low.isClosed(), high.getValue(), high.isClosed(),
        cardinalizer);
  }

  @Override
  public FlowCodeCardinalizer getCardinalizer() {
    return (FlowCodeCardinalizer) super.getCardinalizer();
  }

  @Override
  public FlowCodeInterval toOpenOpen() throws IllegalArgumentException {
    return (FlowCodeInterval) super.toOpenOpen();
  }

  @Override
  public FlowCodeInterval toOpenClose() {
    return (FlowCodeInterval) super.toOpenClose();
  }

  @Override
  public FlowCodeInterval toCloseOpen() {
    return (FlowCodeInterval) super.toCloseOpen();
  }

  @Override
  public FlowCodeInterval toCloseClose() {
    return (FlowCodeInterval) super.toCloseClose();
  }

  @Override
  public FlowCodeInterval getOverlap(Interval<String> o) throws IllegalArgumentException {
    return (FlowCodeInterval) super.getOverlap(o);
  }

  @Override
  public FlowCodeInterval merge(Interval<String> o) throws IllegalArgumentException {
    return (FlowCodeInterval) super.merge(o);
  }

  @Override
  public FlowCodeInterval[] subtract(Interval<String> o) throws IllegalArgumentException {
    return castArray(super.subtract(o));
  }

  @Override
  @SafeVarargs
  public final FlowCodeInterval[] subtract(Interval<String>... array) throws IllegalArgumentException {
    return castArray(super.subtract(array));
  }

  @Override
  public FlowCodeInterval[] subtract(Collection<Interval<String>> col) throws IllegalArgumentException {
    return castArray(super.subtract(col));
  }

  @Override
  public FlowCodeInterval getMinimumCover(Interval<String> o) throws IllegalArgumentException {
    return (FlowCodeInterval) super.getMinimumCover(o);
  }

  private FlowCodeInterval[] castArray(CardinalInterval<String>[] sarr) {
    assert sarr != null;
    // The array is copied, not cast, because the runtime type of the base array may be a supertype
    // array; any element that is not a FlowCodeInterval makes Arrays.copyOf throw
    // ArrayStoreException.
    return Arrays.copyOf(sarr, sarr.length, FlowCodeInterval[].class);
  }

}
