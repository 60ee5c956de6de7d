/*
 * Mutable carrier handed to an InjectorFilter before each property is injected. It names the
 * source and target objects and their property paths, and a filter sets cancelled to skip that one
 * property.
 */
package com.hd123.rumba.commons.util.converter;

/**
 * 注入器过滤器的上下文
 * 
 * @param <S>
 *          源类型
 * @param <T>
 *          目标类型
 */
public class InjectorFilterContext<S, T> {

  private S source;
  private String sourcePropertyName;
  private T target;
  private String targetPropertyName;
  /**
   * Starts false, so a property is injected unless some filter sets it to true.
   */
  private boolean cancelled = false;

  /** 源对象 */
  public S getSource() {
    return source;
  }

  public void setSource(S source) {
    this.source = source;
  }

  /** 源属性名，多级属性以“.”分隔。 */
  public String getSourcePropertyName() {
    return sourcePropertyName;
  }

  public void setSourcePropertyName(String sourcePropertyName) {
    this.sourcePropertyName = sourcePropertyName;
  }

  /** 目标对象 */
  public T getTarget() {
    return target;
  }

  public void setTarget(T target) {
    this.target = target;
  }

  /** 目标属性名，多级属性以“.”分隔。 */
  public String getTargetPropertyName() {
    return targetPropertyName;
  }

  public void setTargetPropertyName(String targetPropertyName) {
    this.targetPropertyName = targetPropertyName;
  }

  /** 是否已取消该属性的注入。 */
  public boolean isCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }
}
