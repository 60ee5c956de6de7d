package com.hd123.rumba.commons.util.interval;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * 基数化器，用于将值唯一映射为一个整型
 * 
 * @param <T>
 *        值类型
 */
public interface Cardinalizer<T> extends Serializable {

  /**
   * 将值唯一映射为一个整型
   * <p>
   * 如果该方法返回{@code null},那么所有针对当前基数化器的操作都可能会发生异常。
   * 为了避免可能的异常，应避免传递非空且非{@link #getMinimum()}和{@link #getMaximum()}范围的参数。
   * 
   * @param o
   *        值
   * @return 整型
   * @throws CardinalizingException
   *         如果无法化成基数，抛出该异常
   */
  BigInteger toCardinal(T o) throws CardinalizingException;

  /**
   * 将特定整型映射为一个值
   * <p>
   * 如果该方法返回null,那么所有针对当前基数化器的操作都可能会发生异常。
   * 为了避免可能的异常，应避免传递非空且非{@link #getMinimum()}和{@link #getMaximum()}范围的整型。
   * 
   * @param c
   *        整型
   * @return 值
   * @throws CardinalizingException
   *         如果无法转换成值，抛出该异常
   */
  T fromCardinal(BigInteger c) throws CardinalizingException;

  /**
   * 获取所表达的最小整型
   * 
   * @return 所表达的整型最小值。如果允许一切的整型值，那么请返回null
   */
  BigInteger getMinimum();

  /**
   * 获取所表达的最大整型
   * 
   * @return 所表达的整型最大值。如果允许一切的整型值，那么请返回null
   */
  BigInteger getMaximum();

  /**
   * 判别是否相等
   * 
   * @return 同类型基数化器是否相等
   */
  @Override
  boolean equals(Object obj);

  /**
   * 获取哈希值
   * 
   * @return 哈希值
   */
  @Override
  int hashCode();
}
