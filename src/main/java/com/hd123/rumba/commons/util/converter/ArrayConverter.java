/*
 * Converts an array or any Iterable into a new typed array, optionally passing each element
 * through an element converter. convert picks the array or Iterable path; both send every element
 * through convertElement with a map made for that call, so in optimal mode equal elements convert
 * once and share one target. The template array given at construction sets the result's runtime
 * type. clone and copyFrom carry the optimal flag and the element converter, cloning it when it is
 * RegularCloneable.
 */
package com.hd123.rumba.commons.util.converter;

import com.hd123.rumba.commons.i18n.DefaultStringValue;
import com.hd123.rumba.commons.i18n.Resources;
import com.hd123.rumba.commons.lang.Assert;
import com.hd123.rumba.commons.lang.RegularCloneable;

import java.lang.reflect.Array;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数组转换器。
 * <p>
 * 进行数组或{@linkplain Iterable}对象(及其实现子类)到数组的转换。
 * 
 */
public class ArrayConverter<S, T> implements Converter<Object, T[]>, HasConverters, RegularCloneable {

  private static final boolean DEFAULT_OPTIMAL = true;

  /**
   * The class arguments only fix the type parameters and are not stored.
   */
  public static <E> ArrayConverter<E, E> newConverter(Class<E> elementType, E[] array)
      throws IllegalArgumentException {
    return new ArrayConverter<E, E>(array);
  }

  public static <S, T> ArrayConverter<S, T> newConverter(Class<S> sourceElementType,
      Class<T> targetElementType, T[] array) throws IllegalArgumentException {
    return new ArrayConverter<S, T>(array);
  }

  public static <S, T> ArrayConverter<S, T> newConverter(Converter<S, T> elementConverter,
      T[] array) throws IllegalArgumentException {
    return new ArrayConverter<S, T>(elementConverter, array);
  }

  protected ArrayConverter(T[] array) throws IllegalArgumentException {
    this(null, array);
  }

  protected ArrayConverter(Converter<S, T> elementConverter, T[] array)
      throws IllegalArgumentException {
    // Required because the array's component type decides the type of every result.
    Assert.assertArgumentNotNull(array, "array");
    this.elementConverter = elementConverter;
    this.array = array;
  }

  private Converter<S, T> elementConverter;
  private T[] array;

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
  public ArrayConverter<S, T> setElementConverter(Converter<S, T> elementConverter) {
    this.elementConverter = elementConverter;
    return this;
  }

  /**
   * When true, conversion is memoized per call: ["a","b","a"] calls the element converter twice,
   * and positions 0 and 2 get the same target object.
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
  public ArrayConverter<S, T> setOptimal(boolean optimal) {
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

  /**
   * Null input gives null. Only reference arrays match Object[], so an int[] ends in the
   * unsupported-source error. A ClassCastException raised while converting gets the same message
   * and is kept as the cause.
   */
  @SuppressWarnings("unchecked")
  @Override
  public T[] convert(Object source) throws IllegalArgumentException, ConversionException {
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
    // The copy keeps the same template array; copyFrom adds the element converter and the flag.
    ArrayConverter<S, T> other = new ArrayConverter<S, T>(array);
    other.copyFrom(this);
    return other;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void copyFrom(Object source) {
    if (source == null)
      return;
    if (!(source instanceof ArrayConverter))
      return;

    ArrayConverter<S, T> sc = (ArrayConverter<S, T>) source;
    if (sc.elementConverter instanceof RegularCloneable)
      this.elementConverter = (Converter<S, T>) ((RegularCloneable) sc.elementConverter).clone();
    else
      this.elementConverter = sc.elementConverter;
    this.optimal = sc.optimal;
  }

  @SuppressWarnings("unchecked")
  private T[] convertFromArray(S[] source) throws ConversionException {
    assert source != null;

    // Allocated with the template's component type and the source length, so positions map one to
    // one.
    final T[] target = (T[]) Array.newInstance(array.getClass().getComponentType(), source.length);
    final Map<S, T> buffer = new HashMap<S, T>();
    for (int index = 0; index < source.length; index++) {
      S sourceElement = source[index];
      T targetElement = convertElement(sourceElement, buffer);
      target[index] = targetElement;
    }
    return target;
  }

  private T[] convertFromIterable(Iterable<S> source) throws ConversionException {
    assert source != null;

    final List<T> list = new ArrayList<T>();
    final Map<S, T> buffer = new HashMap<S, T>();
    for (S sourceElement : source) {
      T targetElement = convertElement(sourceElement, buffer);
      list.add(targetElement);
    }
    // By List.toArray, a template at least as long as the list is filled and returned itself, with
    // a null after the last element if it is longer. A shorter one, e.g. length 0, makes a fresh
    // array of the template's runtime type.
    return list.toArray(array);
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
