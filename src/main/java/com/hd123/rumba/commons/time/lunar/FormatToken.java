package com.hd123.rumba.commons.time.lunar;

import com.hd123.rumba.commons.time.lunar.LunarCalendar.Field;

import java.text.ParseException;
import java.util.Map;

import org.apache.commons.lang3.mutable.MutableInt;

/**
 * 格式化单元
 * 
 * 
 */
interface FormatToken {

  /**
   * 生成本值域的格式模式
   * 
   * @return 格式模式
   */
  String toPattern();

  /**
   * 将指定的农历{@link LunarCalendar}对象格式化本值域的文本
   * 
   * @param calendar
   *          农历
   * @return 本值域的文本
   * @exception IllegalArgumentException
   *              {@code calendar}为空时抛出
   */
  String format(LunarCalendar calendar) throws IllegalArgumentException;

  /**
   * 从指定文本解析出类中指定的值域，并保存到结果对象中
   * 
   * @param text
   *          待解析的值
   * @param fromIndex
   *          解析起始位置
   * @param resultMap
   *          保存结果字段的对象
   * @param toIndex
   *          解析结束位置
   * @exception ParseException
   *              解析出错时抛出
   * @exception IllegalArgumentException
   * <ul>
   * <li>{@code resultMap}空时抛出
   * <li>{@code toIndex}空时抛出
   * </ul>
   */
  void parse(String text, int fromIndex, Map<Field, Object> resultMap, MutableInt toIndex)
      throws ParseException, IllegalArgumentException;
}
