/*
 * Converts an array or any Iterable into a new ArrayList in source order, optionally converting
 * each element with an element converter. convert chooses the array or Iterable path; both pass
 * every element through convertElement with a map made for that call. In optimal mode, equal
 * source elements are therefore converted once and share one target within a result, while
 * separate calls share nothing. clone and copyFrom carry the optimal flag and the element
 * converter, cloning it when it is RegularCloneable.
 */
package com.hd123.rumba.commons.util.converter;

import com.hd123.rumba.commons.i18n.DefaultStringValue;
import com.hd123.rumba.commons.i18n.Resources;
import com.hd123.rumba.commons.lang.RegularCloneable;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对象列表转换器。
 * <p>
 * 进行数组或{@linkplain Iterable}对象(及其实现子类)到{@linkplain ArrayList}的转换。
 * 
 */
public class ArrayListConverter<S, T> implements Converter<Object, ArrayList<T>>,
    HasConverters, RegularCloneable {

  private static final boolean DEFAULT_OPTIMAL = true;

  /**
   * The class arguments only fix the type parameters and are not stored; the result starts with no
   * element converter.
   */
  public static <E> ArrayListConverter<E, E> newConverter(Class<E> elementType) {
    return new ArrayListConverter<E, E>();
  }

  public static <S, T> ArrayListConverter<S, T> newConverter(Class<S> sourceElementType,
      Class<T> targetElementType) {
    return new ArrayListConverter<S, T>();
  }

  public static <S, T> ArrayListConverter<S, T> newConverter(Converter<S, T> elementConverter) {
    return new ArrayListConverter<S, T>(elementConverter);
  }

  protected ArrayListConverter() {
    this(null);
  }

  protected ArrayListConverter(Converter<S, T> elementConverter) {
    this.elementConverter = elementConverter;
  }

  private Converter<S, T> elementConverter;

  /**
   * 获取元素转换器。
   * 
   * @return 返回元素转换器。如果返回null表示转换是同质类型。
   */
  public Converter<S, T> getElementConverter() {
    return elementConverter;
  }

  /**
   * 设置元素转换器。
   * 
   * @param elementConverter
   *          指定元素转换器，传入null表示转换是同质类型。
   * @return 返回本转换器对象自身。
   */
  public ArrayListConverter<S, T> setElementConverter(Converter<S, T> elementConverter) {
    this.elementConverter = elementConverter;
    return this;
  }

  /**
   * With true, ["a","b","a"] triggers two element conversions and positions 0 and 2 hold the same
   * object; with false it triggers three.
   */
  private boolean optimal = DEFAULT_OPTIMAL;

  /**
   * 获取是否采用最优方式进行转换。
   * <p>
   * 如果为【true】，则转换时，保证相同数据的源对象转目标对象的唯一性。
   * 
   * @return 返回优化转换标记。默认值为【true】。
   */
  public boolean isOptimal() {
    return optimal;
  }

  /**
   * 设置是否采用最优方式进行转换。
   * 
   * @param optimal
   *          指定优化转换标记。默认值为【true】。
   * @return 返回本转换器对象自身。
   */
  public ArrayListConverter<S, T> setOptimal(boolean optimal) {
    this.optimal = optimal;
    return this;
  }

  @Override
  public List<Converter> getConverters() {
    List<Converter> list = new ArrayList<Converter>();
    if (elementConverter != null)
      list.add(elementConverter);
    return list;
  }

  @SuppressWarnings("unchecked")
  @Override
  public ArrayList<T> convert(Object source) throws ConversionException {
    if (source == null)
      return null;

    try {
      if (source instanceof Object[])
        return convertFromArray((S[]) source);

      if (source instanceof Iterable<?>)
        return convertFromIterable((Iterable<S>) source);

      throw new IllegalArgumentException(MessageFormat.format(
          R.R.unsupportedSourceClass(), source.getClass().getName()));
    } catch (ClassCastException e) {
      throw new IllegalArgumentException(MessageFormat.format(
          R.R.unsupportedSourceClass(), source.getClass().getName()), e);
    }
  }

  @Override
  public Object clone() {
    // The copy has no element converter until copyFrom sets it; a RegularCloneable one is cloned
    // so the copy does not share it.
    ArrayListConverter<S, T> other = new ArrayListConverter<S, T>();
    other.copyFrom(this);
    return other;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void copyFrom(Object source) {
    if (source == null)
      return;
    if (!(source instanceof ArrayListConverter))
      return;

    ArrayListConverter<S, T> sc = (ArrayListConverter<S, T>) source;
    if (sc.elementConverter instanceof RegularCloneable)
      this.elementConverter = (Converter<S, T>) ((RegularCloneable) sc.elementConverter).clone();
    else
      this.elementConverter = sc.elementConverter;
    this.optimal = sc.optimal;
  }

  private ArrayList<T> convertFromArray(S[] source) throws ConversionException {
    assert source != null;

    // The list and the memo map are made fresh on each call, so one result never aliases another.
    ArrayList<T> target = new ArrayList<T>();
    final Map<S, T> buffer = new HashMap<S, T>();
    for (S sourceElement : source) {
      T targetElement = convertElement(sourceElement, buffer);
      target.add(targetElement);
    }
    return target;
  }

  private ArrayList<T> convertFromIterable(Iterable<S> source) throws ConversionException {
    assert source != null;

    ArrayList<T> target = new ArrayList<T>();
    final Map<S, T> buffer = new HashMap<S, T>();
    for (S sourceElement : source) {
      T targetElement = convertElement(sourceElement, buffer);
      target.add(targetElement);
    }
    return target;
  }

  @SuppressWarnings("unchecked")
  private T convertElement(S source, Map<S, T> buffer) throws ConversionException {
    if (elementConverter == null)
      return (T) source;

    if (!optimal)
      return elementConverter.convert(source);

    assert buffer != null;

    if (buffer.containsKey(source))
      return buffer.get(source);

    T target = elementConverter.convert(source);
    buffer.put(source, target);
    return target;
  }

  public interface R {
    R R = Resources.create(R.class);

    @DefaultStringValue("不支持source对象类型“{0}”。")
    String unsupportedSourceClass();
  }

}
