/*
 * Fluent builder that assembles a FlowCodeRuler, wraps it in a FlowCodeCardinalizer and produces
 * closed FlowCodeInterval objects. Rule settings live either in a finished ruler or in a
 * FlowCodeRulerBuilder. Each rule setter edits the builder and drops the cached ruler and
 * cardinalizer, which getRuler and getCardinalizer then rebuild lazily. low and high resolve null
 * against the current ruler at the moment they are called, so they belong after the rule setters.
 */
package com.hd123.rumba.commons.util.interval;

import com.hd123.rumba.commons.lang.Assert;
import com.hd123.rumba.commons.util.coding.FlowCodeRuler;
import com.hd123.rumba.commons.util.coding.FlowCodeRulerBuilder;

/**
 * 流水编码区间构建器。
 * <p>
 * <b>注意：</b>这个构建器一次只能构建一个区间对象。
 * 
 */
public class FlowCodeIntervalBuilder {
  private int length;
  private FlowCodeRulerBuilder rulerBuilder;
  private FlowCodeRuler ruler;
  private FlowCodeCardinalizer cardinalizer;

  private String low;
  private String high;

  /**
   * 构造函数。
   * <p>
   * 以指定的流水码长度为基础，使用流水码规则内建构件创建区间构建器。
   */
  public FlowCodeIntervalBuilder(int length) throws IllegalArgumentException {
    Assert.greater(length, FlowCodeRuler.MIN_LENGTH, true, "length");

    this.length = length;
    // The ruler builder is created at once, keeping the rule that a missing ruler always has a
    // builder.
    getRulerBuilder();
  }

  /**
   * 构造函数。
   * <p>
   * 以指定的流水码规则为基础，创建区间构建器。
   */
  public FlowCodeIntervalBuilder(FlowCodeRuler ruler) throws IllegalArgumentException {
    Assert.notNull(ruler, "ruler");
    // The ruler builder is made later, and only if a rule setter is called.
    this.ruler = ruler;
  }

  private FlowCodeRulerBuilder getRulerBuilder() {
    if (rulerBuilder == null) {
      if (ruler == null)
        rulerBuilder = new FlowCodeRulerBuilder(length);
      else
        // Rule changes after an explicit ruler keep its length, character set, step and overflow.
        rulerBuilder = new FlowCodeRulerBuilder(ruler.getLength()).charSet(ruler.getCharSet())
            .step(ruler.getStep()).overflow(ruler.getOverflow());
    }
    return rulerBuilder;
  }

  /** 一次性构建区间。 */
  public FlowCodeInterval build() throws IllegalArgumentException {
    // Uses the stored low and high; if either was never set it is null and becomes an infinite
    // bound.
    return build(low, high);
  }

  /** 一次性构建区间。 */
  public FlowCodeInterval build(String low, String high) throws IllegalArgumentException {
    return new FlowCodeInterval(low, true, high, true, getCardinalizer());
  }

  private FlowCodeRuler getRuler() {
    if (ruler == null) {
      // This holds because ruler is cleared only by setters that first call getRulerBuilder, and
      // the length constructor creates a builder.
      assert rulerBuilder != null;
      ruler = rulerBuilder.build();
    }
    return ruler;
  }

  private FlowCodeCardinalizer getCardinalizer() {
    if (cardinalizer == null)
      cardinalizer = new FlowCodeCardinalizer(getRuler());
    return cardinalizer;
  }

  public FlowCodeIntervalBuilder ruler(FlowCodeRuler ruler) throws IllegalArgumentException {
    Assert.notNull(ruler, "ruler");

    this.ruler = ruler;
    // Dropping the builder makes later rule changes start from this ruler's settings.
    this.rulerBuilder = null;
    this.cardinalizer = null;
    return this;
  }

  public FlowCodeIntervalBuilder length(int length) throws IllegalArgumentException {
    Assert.greater(length, FlowCodeRuler.MIN_LENGTH, true, "length");

    getRulerBuilder().length(length);
    this.ruler = null;
    this.cardinalizer = null;
    return this;
  }

  public FlowCodeIntervalBuilder charSet(char[] charSet) throws IllegalArgumentException {
    Assert.notNull(charSet, "charSet");

    getRulerBuilder().charSet(charSet);
    this.ruler = null;
    this.cardinalizer = null;
    return this;
  }

  public FlowCodeIntervalBuilder first(String first) {
    getRulerBuilder().first(first);
    this.ruler = null;
    this.cardinalizer = null;
    return this;
  }

  public FlowCodeIntervalBuilder last(String last) {
    getRulerBuilder().last(last);
    this.ruler = null;
    this.cardinalizer = null;
    return this;
  }

  public FlowCodeIntervalBuilder step(int step) throws IllegalArgumentException {
    getRulerBuilder().step(step);
    this.ruler = null;
    this.cardinalizer = null;
    return this;
  }

  public FlowCodeIntervalBuilder low(String low) {
    // Calling this builds the ruler if none is cached; a rule change made afterwards does not
    // update the stored low.
    this.low = low == null ? getRuler().getFirst() : low;
    return this;
  }

  public FlowCodeIntervalBuilder high(String high) {
    this.high = high == null ? getRuler().getLast() : high;
    return this;
  }
}
