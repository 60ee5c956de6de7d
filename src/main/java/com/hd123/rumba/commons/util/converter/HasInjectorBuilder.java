package com.hd123.rumba.commons.util.converter;

/**
 * 由{@link InjectorBuilder}构建的对象
 */
public interface HasInjectorBuilder {

  /** 取得构建本对象的构建者。 */
  InjectorBuilder<?, ?> getBuilder();
}
