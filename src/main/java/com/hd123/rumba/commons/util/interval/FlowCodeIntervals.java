/*
 * Collection of FlowCodeInterval values on top of AbstractIntervals. create returns a new empty
 * FlowCodeIntervals. The listOverlaps and subtract overrides cast the base results to
 * FlowCodeIntervals to narrow their return types for callers.
 */
package com.hd123.rumba.commons.util.interval;

import java.util.Collection;

/**
 * 流水码区间集合。
 * <p>
 * 存放一个连续的流水码规则的区间集合。
 * 
 */
public class FlowCodeIntervals extends AbstractIntervals<String, FlowCodeInterval> {
  private static final long serialVersionUID = 7272297403080866177L;

  @Override
  protected AbstractIntervals<String, FlowCodeInterval> create() {
    return new FlowCodeIntervals();
  }

  @Override
  public FlowCodeIntervals listOverlaps(FlowCodeInterval... array) throws IllegalArgumentException {
    return (FlowCodeIntervals) super.listOverlaps(array);
  }

  @Override
  public FlowCodeIntervals listOverlaps(Collection<FlowCodeInterval> col)
      throws IllegalArgumentException {
    return (FlowCodeIntervals) super.listOverlaps(col);
  }

  @Override
  public FlowCodeIntervals subtract(FlowCodeInterval... array) throws IllegalArgumentException {
    return (FlowCodeIntervals) super.subtract(array);
  }

  @Override
  public FlowCodeIntervals subtract(Collection<FlowCodeInterval> col)
      throws IllegalArgumentException {
    return (FlowCodeIntervals) super.subtract(col);
  }

}
