package com.hd123.rumba.commons.util.converter;

/**
 * 注入器过滤器
 * <p>
 * 注入每个属性之前调用，可通过{@link InjectorFilterContext#setCancelled(boolean)}取消该属性的注入。
 * 
 * @param <S>
 *          源类型
 * @param <T>
 *          目标类型
 */
public interface InjectorFilter<S, T> {

  void filter(InjectorFilterContext<S, T> context);
}
