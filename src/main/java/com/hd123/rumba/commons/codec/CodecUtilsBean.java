/*
 * Keeps a registry from exact Java class to codec and offers encode and decode calls on top of it.
 * The constructor fills it with codecs for the eight primitive types and their wrappers,
 * BigInteger, BigDecimal, Calendar and Class. Encoding looks a codec up by the value's runtime
 * class and then each superclass, while every decode path looks up only the exact requested class.
 * Strict decode switches off an AbstractCodec's default value for one call, under a lock on that
 * codec; the overloads that take a default hand that default to the codec. Arrays are joined with
 * commas on encode and split by splitArray on decode.
 */
package com.hd123.rumba.commons.codec;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 编码解码器的注册表及便捷方法，参见{@link CodecUtils}。
 * <p>
 * 数组的字符串表示为各元素的字符串表示以“,”连接，元素中的“,”和“\”以“\”转义，null元素表示为空字符串。
 */
public class CodecUtilsBean {

  /**
   * Built once when the class loads, so anything registered on it or removed from it is seen by
   * every caller of getDefault.
   */
  private static final CodecUtilsBean DEFAULT = new CodecUtilsBean();

  /** 取得默认实例，其中注册了本包中的所有编码解码器。 */
  public static CodecUtilsBean getDefault() {
    return DEFAULT;
  }

  /**
   * Keyed by exact class, with one codec per key; ConcurrentHashMap rejects null keys and values,
   * which is why register checks both before putting.
   */
  private final Map<Class<?>, Codec> codecs = new ConcurrentHashMap<Class<?>, Codec>();

  /**
   * A primitive class and its wrapper get the same codec instance, so a setting changed through
   * getCodec(int.class), such as an encode pattern, also applies to Integer.class.
   */
  public CodecUtilsBean() {
    register(boolean.class, Boolean.class, new BooleanCodec());
    register(char.class, Character.class, new CharacterCodec());
    register(byte.class, Byte.class, new ByteCodec());
    register(short.class, Short.class, new ShortCodec());
    register(int.class, Integer.class, new IntegerCodec());
    register(long.class, Long.class, new LongCodec());
    register(float.class, Float.class, new FloatCodec());
    register(double.class, Double.class, new DoubleCodec());
    register(BigInteger.class, new BigIntegerCodec());
    register(BigDecimal.class, new BigDecimalCodec());
    register(Calendar.class, new CalendarCodec());
    register(Class.class, new ClassCodec());
  }

  private void register(Class<?> primitiveType, Class<?> type, Codec codec) {
    register(primitiveType, codec);
    register(type, codec);
  }

  /**
   * 注册编码解码器，替换该类型原有的编码解码器。
   * 
   * @throws IllegalArgumentException
   *           参数为null时抛出。
   */
  public void register(Class<?> type, Codec codec) throws IllegalArgumentException {
    if (type == null || codec == null)
      throw new IllegalArgumentException("type and codec must not be null.");
    codecs.put(type, codec);
  }

  public void unregister(Class<?> type) {
    if (type != null)
      codecs.remove(type);
  }

  /** 取得为该类型注册的编码解码器，没有时返回null。 */
  public Codec getCodec(Class<?> type) {
    // Exact match only: getCodec(GregorianCalendar.class) returns null even though encode finds
    // the Calendar codec for a GregorianCalendar value.
    return type == null ? null : codecs.get(type);
  }

  /**
   * 编码。编码解码器依值的类型及其各级父类查找；数组逐个元素编码。
   * 
   * @return 值为null时返回null。
   * @throws EncodingException
   *           找不到编码解码器或编码失败时抛出。
   */
  @SuppressWarnings("unchecked")
  public String encode(Object value) throws EncodingException {
    if (value == null)
      return null;
    // Arrays are caught before the class walk, so a codec registered for an array class is never
    // used by encode.
    if (value.getClass().isArray())
      return encodeArray(value);
    // Walks superclasses only, not interfaces: for a GregorianCalendar it finds nothing under
    // GregorianCalendar and stops at Calendar. Values arrive boxed, so an int matches the Integer
    // entry.
    for (Class<?> c = value.getClass(); c != null; c = c.getSuperclass()) {
      Codec codec = codecs.get(c);
      if (codec != null)
        return codec.encode(value);
    }
    throw new EncodingException(value, new IllegalArgumentException("No codec for "
        + value.getClass().getName()));
  }

  private String encodeArray(Object array) throws EncodingException {
    StringBuilder sb = new StringBuilder();
    // Array.get boxes primitive elements, so the items of an int[] go through the Integer codec,
    // and nested arrays recurse through encode.
    for (int i = 0; i < Array.getLength(array); i++) {
      if (i > 0)
        sb.append(',');
      // A null element encodes to null and adds nothing between its commas, so {"a", null, "b"}
      // gives "a,,b". Backslashes are doubled before commas are escaped; in the other order the
      // backslash just added before a comma would be doubled too, while "x,y" must become "x\,y".
      String s = encode(Array.get(array, i));
      if (s != null)
        sb.append(s.replace("\\", "\\\\").replace(",", "\\,"));
    }
    return sb.toString();
  }

  /**
   * 解码。字符串表示无效时抛出异常，不使用编码解码器的默认值。
   * 
   * @return 字符串表示为null时返回null。
   * @throws IllegalArgumentException
   *           找不到该类型的编码解码器时抛出。
   */
  @SuppressWarnings("unchecked")
  public <T> T decode(String stringValue, Class<T> type) throws DecodingException,
      IllegalArgumentException {
    Codec<T> codec = getCodecOf(type);
    // Codecs outside AbstractCodec have no default-value switch and are called as they are.
    if (!(codec instanceof AbstractCodec))
      return codec.decode(stringValue);
    AbstractCodec<T> c = (AbstractCodec<T>) codec;
    // The flag is shared state on the codec, so reading it, changing it, decoding and restoring it
    // all run under the codec's monitor; finally restores the caller's setting even when decoding
    // throws.
    synchronized (c) {
      boolean useDefaultValue = c.isUseDefaultValue();
      c.setUseDefaultValue(false);
      try {
        return c.decode(stringValue);
      } finally {
        c.setUseDefaultValue(useDefaultValue);
      }
    }
  }

  /**
   * 解码。字符串表示为null或无效时返回指定的默认值。
   * 
   * @throws IllegalArgumentException
   *           找不到该类型的编码解码器时抛出。
   */
  public <T> T decode(String stringValue, T defaultValue, Class<T> type)
      throws IllegalArgumentException {
    return getCodecOf(type).decode(stringValue, defaultValue);
  }

  @SuppressWarnings("unchecked")
  private <T> Codec<T> getCodecOf(Class<T> type) throws IllegalArgumentException {
    Codec codec = getCodec(type);
    if (codec == null)
      throw new IllegalArgumentException("No codec for " + type);
    return codec;
  }

  /**
   * Turns a null result, such as the one for null text, into a DecodingException, since the
   * primitive-returning callers would otherwise fail when unboxing null.
   */
  private <T> T decodePrimitive(String stringValue, Class<T> type) throws DecodingException {
    T value = decode(stringValue, type);
    if (value == null)
      throw new DecodingException(stringValue, type);
    return value;
  }

  public boolean decodeBoolean(String stringValue) throws DecodingException {
    return decodePrimitive(stringValue, Boolean.class);
  }

  public boolean decodeBoolean(String stringValue, boolean defaultValue) {
    return decode(stringValue, defaultValue, Boolean.class);
  }

  public char decodeChar(String stringValue) throws DecodingException {
    return decodePrimitive(stringValue, Character.class);
  }

  public char decodeChar(String stringValue, char defaultValue) {
    return decode(stringValue, defaultValue, Character.class);
  }

  public byte decodeByte(String stringValue) throws DecodingException {
    return decodePrimitive(stringValue, Byte.class);
  }

  public byte decodeByte(String stringValue, byte defaultValue) {
    return decode(stringValue, defaultValue, Byte.class);
  }

  public short decodeShort(String stringValue) throws DecodingException {
    return decodePrimitive(stringValue, Short.class);
  }

  public short decodeShort(String stringValue, short defaultValue) {
    return decode(stringValue, defaultValue, Short.class);
  }

  public int decodeInt(String stringValue) throws DecodingException {
    return decodePrimitive(stringValue, Integer.class);
  }

  public int decodeInt(String stringValue, int defaultValue) {
    return decode(stringValue, defaultValue, Integer.class);
  }

  public long decodeLong(String stringValue) throws DecodingException {
    return decodePrimitive(stringValue, Long.class);
  }

  public long decodeLong(String stringValue, long defaultValue) {
    return decode(stringValue, defaultValue, Long.class);
  }

  public float decodeFloat(String stringValue) throws DecodingException {
    return decodePrimitive(stringValue, Float.class);
  }

  public float decodeFloat(String stringValue, float defaultValue) {
    return decode(stringValue, defaultValue, Float.class);
  }

  public double decodeDouble(String stringValue) throws DecodingException {
    return decodePrimitive(stringValue, Double.class);
  }

  public double decodeDouble(String stringValue, double defaultValue) {
    return decode(stringValue, defaultValue, Double.class);
  }

  /**
   * 解码数组，字符串表示见类的说明。
   * 
   * @param array
   *          决定元素类型的数组。
   * @return 字符串表示为null时返回null。
   * @throws IllegalArgumentException
   *           找不到元素类型的编码解码器时抛出。
   */
  @SuppressWarnings("unchecked")
  public <T> T[] decodeArray(String stringValue, T[] array) throws IllegalArgumentException,
      DecodingException {
    Class<T> type = (Class<T>) array.getClass().getComponentType();
    // Runs before the null check, so a missing element codec throws IllegalArgumentException even
    // when the text is null.
    getCodecOf(type);
    if (stringValue == null)
      return null;
    List<String> items = splitArray(stringValue);
    T[] result = (T[]) Array.newInstance(type, items.size());
    for (int i = 0; i < result.length; i++)
      result[i] = items.get(i).isEmpty() ? null : decode(items.get(i), type);
    return result;
  }

  /**
   * 解码数组。字符串表示为null或无效时返回指定的默认值。
   * 
   * @param array
   *          决定元素类型的数组。
   * @throws IllegalArgumentException
   *           找不到元素类型的编码解码器时抛出。
   */
  public <T> T[] decodeArray(String stringValue, T[] defaultValue, T[] array)
      throws IllegalArgumentException {
    try {
      T[] result = decodeArray(stringValue, array);
      return result == null ? defaultValue : result;
    } catch (DecodingException e) {
      return defaultValue;
    }
  }

  /**
   * Splits on unescaped commas and drops each escaping backslash, so "a\,b,c" gives ["a,b", "c"].
   * An empty text gives no items, so it decodes to a zero-length array rather than to one null
   * element. A trailing comma adds an empty last item, and a lone backslash at the end is kept as
   * itself.
   */
  private static List<String> splitArray(String stringValue) {
    List<String> items = new ArrayList<String>();
    if (stringValue.isEmpty())
      return items;
    StringBuilder item = new StringBuilder();
    for (int i = 0; i < stringValue.length(); i++) {
      char ch = stringValue.charAt(i);
      if (ch == '\\' && i + 1 < stringValue.length())
        item.append(stringValue.charAt(++i));
      else if (ch == ',') {
        items.add(item.toString());
        item.setLength(0);
      } else
        item.append(ch);
    }
    items.add(item.toString());
    return items;
  }
}
