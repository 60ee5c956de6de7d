/*
 * Decodes a string to its first character with no trimming, so "abc" gives 'a' and " x" gives a
 * space. The constructor enables a space as the default.
 */
package com.hd123.rumba.commons.codec;

/**
 * {@link Character}的编码解码器。
 * <p>
 * 可注册至同时作为基本型和对象型的转换器。
 */
public class CharacterCodec extends AbstractCodec<Character> {

  public static final String TYPE_FLAG = "C";

  public static final Character DEFAULT_DEFAULT_VALUE = Character.valueOf(' ');

  public CharacterCodec() {
    this.setDefaultValue(DEFAULT_DEFAULT_VALUE);
  }

  @Override
  public Character doDecode(String stringValue) throws DecodingException {
    assert stringValue != null;
    // Empty text throws, so decode returns the space default.
    if (stringValue.length() == 0)
      throw new DecodingException(stringValue, Character.class);
    return Character.valueOf(stringValue.charAt(0));
  }

  @Override
  public String getTypeFlag() {
    return TYPE_FLAG;
  }

}
