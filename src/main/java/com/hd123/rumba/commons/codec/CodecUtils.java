/*
 * Static shortcuts that forward each call to CodecUtilsBean.getDefault(), which is looked up
 * afresh on every call and never cached here. Encoding, decoding, registration and codec lookup
 * all go to that same default instance. The primitive overloads exist so callers need not box or
 * unbox values themselves.
 */
package com.hd123.rumba.commons.codec;

/**
 * {@link CodecUtilsBean}的便捷引用。
 * <p>
 * 使用{@link CodecUtilsBean#getDefault()}实现默认编码解码器。
 */
public class CodecUtils {

  public static String encode(boolean value) throws EncodingException {
    return CodecUtilsBean.getDefault().encode(value);
  }

  /**
   * Each primitive encode overload boxes with the wrapper's valueOf before forwarding, while
   * encode(boolean) passes its argument as is.
   */
  public static String encode(char value) throws EncodingException {
    return CodecUtilsBean.getDefault().encode(Character.valueOf(value));
  }

  public static String encode(byte value) throws EncodingException {
    return CodecUtilsBean.getDefault().encode(Byte.valueOf(value));
  }

  public static String encode(short value) throws EncodingException {
    return CodecUtilsBean.getDefault().encode(Short.valueOf(value));
  }

  public static String encode(int value) throws EncodingException {
    return CodecUtilsBean.getDefault().encode(Integer.valueOf(value));
  }

  public static String encode(long value) throws EncodingException {
    return CodecUtilsBean.getDefault().encode(Long.valueOf(value));
  }

  public static String encode(float value) throws EncodingException {
    return CodecUtilsBean.getDefault().encode(Float.valueOf(value));
  }

  public static String encode(double value) throws EncodingException {
    return CodecUtilsBean.getDefault().encode(Double.valueOf(value));
  }

  /**
   * Any object, including null, is forwarded unchanged; how it is encoded is up to the bean.
   */
  public static String encode(Object value) throws EncodingException {
    return CodecUtilsBean.getDefault().encode(value);
  }

  /**
   * Throws DecodingException for invalid text, and IllegalArgumentException also passes through
   * from the bean.
   */
  public static <T> T decode(String stringValue, Class<T> type) throws DecodingException,
      IllegalArgumentException {
    return CodecUtilsBean.getDefault().decode(stringValue, type);
  }

  /**
   * The default-value form declares no DecodingException, so callers need no handler for invalid
   * text.
   */
  public static <T> T decode(String stringValue, T defaultValue, Class<T> type)
      throws IllegalArgumentException {
    return CodecUtilsBean.getDefault().decode(stringValue, defaultValue, type);
  }

  /**
   * Each primitive decode pair follows that split: the single-argument form may throw
   * DecodingException, and the form with a default does not declare it.
   */
  public static boolean decodeBoolean(String stringValue) throws DecodingException {
    return CodecUtilsBean.getDefault().decodeBoolean(stringValue);
  }

  public static boolean decodeBoolean(String stringValue, boolean defaultValue) {
    return CodecUtilsBean.getDefault().decodeBoolean(stringValue, defaultValue);
  }

  public static char decodeChar(String stringValue) throws DecodingException {
    return CodecUtilsBean.getDefault().decodeChar(stringValue);
  }

  public static char decodeChar(String stringValue, char defaultValue) {
    return CodecUtilsBean.getDefault().decodeChar(stringValue, defaultValue);
  }

  public static byte decodeByte(String stringValue) throws DecodingException {
    return CodecUtilsBean.getDefault().decodeByte(stringValue);
  }

  public static byte decodeByte(String stringValue, byte defaultValue) {
    return CodecUtilsBean.getDefault().decodeByte(stringValue, defaultValue);
  }

  public static short decodeShort(String stringValue) throws DecodingException {
    return CodecUtilsBean.getDefault().decodeShort(stringValue);
  }

  public static short decodeShort(String stringValue, short defaultValue) {
    return CodecUtilsBean.getDefault().decodeShort(stringValue, defaultValue);
  }

  public static int decodeInt(String stringValue) throws DecodingException {
    return CodecUtilsBean.getDefault().decodeInt(stringValue);
  }

  public static int decodeInt(String stringValue, int defaultValue) {
    return CodecUtilsBean.getDefault().decodeInt(stringValue, defaultValue);
  }

  public static long decodeLong(String stringValue) throws DecodingException {
    return CodecUtilsBean.getDefault().decodeLong(stringValue);
  }

  public static long decodeLong(String stringValue, long defaultValue) {
    return CodecUtilsBean.getDefault().decodeLong(stringValue, defaultValue);
  }

  public static float decodeFloat(String stringValue) throws DecodingException {
    return CodecUtilsBean.getDefault().decodeFloat(stringValue);
  }

  public static float decodeFloat(String stringValue, float defaultValue) {
    return CodecUtilsBean.getDefault().decodeFloat(stringValue, defaultValue);
  }

  public static double decodeDouble(String stringValue) throws DecodingException {
    return CodecUtilsBean.getDefault().decodeDouble(stringValue);
  }

  public static double decodeDouble(String stringValue, double defaultValue) {
    return CodecUtilsBean.getDefault().decodeDouble(stringValue, defaultValue);
  }

  /**
   * The array argument is forwarded unchanged along with the text; its role in the result is
   * defined by the bean.
   */
  public static <T> T[] decodeArray(String stringValue, T[] array)
      throws IllegalArgumentException, DecodingException {
    return CodecUtilsBean.getDefault().decodeArray(stringValue, array);
  }

  /**
   * Same as the form above, but with a default array and no declared DecodingException.
   */
  public static <T> T[] decodeArray(String stringValue, T[] defaultValue, T[] array)
      throws IllegalArgumentException {
    return CodecUtilsBean.getDefault().decodeArray(stringValue, defaultValue, array);
  }

  /**
   * Takes a raw Codec, so the compiler does not check that the codec's type parameter matches
   * type.
   */
  public static void register(Class<?> type, Codec codec) throws IllegalArgumentException {
    CodecUtilsBean.getDefault().register(type, codec);
  }

  /**
   * Removes the codec from the default bean, so the change reaches every caller of this class.
   */
  public static void unregister(Class<?> type) {
    CodecUtilsBean.getDefault().unregister(type);
  }

  /**
   * Returns the raw-typed codec the default bean holds for type, so callers must cast to the value
   * type they expect.
   */
  public static Codec getCodec(Class<?> type) {
    return CodecUtilsBean.getDefault().getCodec(type);
  }

}
