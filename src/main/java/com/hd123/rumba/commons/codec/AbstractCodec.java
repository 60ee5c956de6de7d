/*
 * Base for string codecs with an optional fallback value. Subclasses supply doDecode. decode
 * screens null input and, when the fallback is on, turns a DecodingException into the default. The
 * two-argument decode reuses that path with the fallback switched off, under the instance lock, so
 * other decodes never see the switch.
 */
package com.hd123.rumba.commons.codec;

/**
 * 抽象的编码解码器
 * <p>
 * 提供了默认值的基础支持。
 */
public abstract class AbstractCodec<T> implements Codec<T> {

  private boolean useDefaultValue;
  private T defaultValue;

  /** 获取是否启用默认值 */
  public boolean isUseDefaultValue() {
    return useDefaultValue;
  }

  public synchronized void setUseDefaultValue(boolean useDefaultValue) {
    this.useDefaultValue = useDefaultValue;
  }

  /**
   * 获取默认值
   * <p>
   * 在{@link #isUseDefaultValue()}为{@code true}时才会返回该默认值。
   */
  public T getDefaultValue() {
    return defaultValue;
  }

  public synchronized void setDefaultValue(T defaultValue) {
    this.defaultValue = defaultValue;
    // Setting a default also enables it, so setDefaultValue(null) makes null or invalid input
    // return null instead of throwing.
    this.useDefaultValue = true;
  }

  @Override
  public String encode(T value) throws EncodingException {
    return value == null ? null : value.toString();
  }

  @Override
  public final synchronized T decode(String stringValue) throws DecodingException {
    if (stringValue == null)
      return useDefaultValue ? defaultValue : null;

    try {
      return doDecode(stringValue);
    } catch (DecodingException e) {
      if (useDefaultValue)
        return defaultValue;
      throw e;
    }
  }

  /**
   * 解码，由子类重写
   * 
   * @param stringValue
   *          符合该编码解码器要求的有效字符串表示，不允许对应本类型的空表示。
   * @return 解码后的值。
   * @throws DecodingException
   *           对无效字符串的解码异常。
   */
  abstract protected T doDecode(String stringValue) throws DecodingException;

  @Override
  public synchronized T decode(String stringValue, T defaultValue) {
    final boolean u = this.useDefaultValue;
    // With the fallback off, decode throws, so the caller's default applies: with an instance
    // default of 0, a caller default of 5 and input "x", the result is 5.
    this.useDefaultValue = false;
    try {
      final T v = decode(stringValue);
      return v == null ? defaultValue : v;
    } catch (DecodingException e) {
      return defaultValue;
    } finally {
      this.useDefaultValue = u;
    }
  }

  @Override
  public String getTypeFlag() {
    return null;
  }

  protected void inject(AbstractCodec<? extends T> source) {
    assert source != null;
    this.defaultValue = source.defaultValue;
    this.useDefaultValue = source.useDefaultValue;
  }

}
