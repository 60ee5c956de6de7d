/*
 * Turns a flow-code ruler into a cardinalizer. toCardinal asks the ruler for the index of a code,
 * and fromCardinal asks it for the code at an index; each wraps the ruler's argument, code or
 * range errors in CardinalizingException. The minimum and maximum come from the ruler's first and
 * last codes and are computed once, at construction. Two instances are equal when their rulers are
 * equal.
 */
package com.hd123.rumba.commons.util.interval;

import com.hd123.rumba.commons.i18n.DefaultStringValue;
import com.hd123.rumba.commons.i18n.Resources;
import com.hd123.rumba.commons.lang.Assert;
import com.hd123.rumba.commons.util.coding.BadCodeException;
import com.hd123.rumba.commons.util.coding.FlowCodeRuler;

import java.math.BigInteger;

/**
 * 流水码基数化器。
 * <p>
 * 将指定的流水码规则转化为一个基数化器。
 * 
 */
public class FlowCodeCardinalizer implements Cardinalizer<String> {

  private final FlowCodeRuler ruler;

  private final BigInteger minimum;
  private final BigInteger maximum;

  /**
   * 构造函数。
   * <p>
   * 基于指定的流水编码规则创建基数化器。
   * 
   * @param ruler
   *          指定的流水码规则。
   * @throws IllegalArgumentException
   *           如果{@code ruler == null}。
   */
  public FlowCodeCardinalizer(FlowCodeRuler ruler) throws IllegalArgumentException {
    Assert.notNull(ruler, "ruler");
    this.ruler = ruler;

    // This runs after ruler is assigned because toCardinal reads it. A ruler without a first or
    // last code leaves that bound null. If the ruler rejects its own first or last code, the
    // constructor throws CardinalizingException.
    minimum = ruler.getFirst() == null ? null : toCardinal(ruler.getFirst());
    maximum = ruler.getLast() == null ? null : toCardinal(ruler.getLast());
  }

  /** 获取流水编码规则 */
  public FlowCodeRuler getRuler() {
    return ruler;
  }

  @Override
  public BigInteger toCardinal(String o) throws CardinalizingException {
    try {
      return ruler.indexOf(o);
    } catch (IllegalArgumentException | BadCodeException ex) {
      throw new CardinalizingException(ex);
    }
  }

  @Override
  public String fromCardinal(BigInteger c) throws CardinalizingException {
    try {
      return ruler.getCode(c);
    } catch (IllegalArgumentException | IndexOutOfBoundsException ex) {
      throw new CardinalizingException(ex);
    }
  }

  @Override
  public BigInteger getMinimum() {
    return minimum;
  }

  @Override
  public BigInteger getMaximum() {
    return maximum;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FlowCodeCardinalizer)) {
      return false;
    }

    FlowCodeCardinalizer that = (FlowCodeCardinalizer) o;

    if (!ruler.equals(that.ruler)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return ruler.hashCode();
  }

  private static interface R {
    /**
     * Message resource created through Resources.create; its default text has one {0} placeholder.
     */
    R R = Resources.create(R.class);

    @DefaultStringValue("Not match the Flow-code ruler: {0}")
    String notMatchRuler();
  }
}
