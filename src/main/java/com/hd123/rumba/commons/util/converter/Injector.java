package com.hd123.rumba.commons.util.converter;

/**
 * 对象注入器，将源对象的属性值注入目标对象。参见{@link InjectorBuilder}。
 * 
 * @param <S>
 *          源类型
 * @param <T>
 *          目标类型
 */
public interface Injector<S, T> {

  /**
   * 将源对象的属性值注入目标对象。
   * 
   * @param source
   *          源对象。非null。
   * @param target
   *          目标对象。非null。
   */
  void inject(S source, T target);
}
