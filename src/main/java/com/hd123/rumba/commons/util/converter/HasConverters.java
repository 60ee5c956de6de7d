package com.hd123.rumba.commons.util.converter;

import java.util.List;

/**
 * 包含转换器的对象
 */
public interface HasConverters {

  /** 取得所包含的转换器。 */
  @SuppressWarnings("rawtypes")
  List<Converter> getConverters();
}
