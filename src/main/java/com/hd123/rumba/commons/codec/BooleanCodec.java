package com.hd123.rumba.commons.codec;

/**
 * {@link Boolean}的编码解码器。
 * <p>
 * 解码时，仅当且真值包含在预设的{@link #getTrueStrings() true集}时才视为{@code true}，为
 * 假值包含在预设的{@link #getFalseStrings() false集}时视为{@code false}。
 * <p>
 * 从外部注入其它序列化模型时，{@code true字符串}和{@code false字符串}应该生效，从而使
 * 得序列化和反序列化的过程保持对称。
 */
public class BooleanCodec extends AbstractCodec<Boolean> {

  public static final String TYPE_FLAG = "Z";

  public static final Boolean DEFAULT_DEFAULT_VALUE = false;

  public static final String[] DEFAULT_TRUE_STRINGS = new String[] { "true", "t", "yes", "y", "on",
      "1", "是", };
  public static final String[] DEFAULT_FALSE_STRINGS = new String[] { "false", "f", "no", "n",
      "off", "0", "否", "非", "不", };

  private String[] trueStrings;
  private String[] falseStrings;

  public BooleanCodec() {
    this.setDefaultValue(DEFAULT_DEFAULT_VALUE);
    this.trueStrings = DEFAULT_TRUE_STRINGS;
    this.falseStrings = DEFAULT_FALSE_STRINGS;
  }

  public String[] getTrueStrings() {
    return trueStrings;
  }

  /**
   * 设置真值点缀
   * 
   * @param trueStrings
   *          真值字符串，不区分大小写。{@code null}时采用默认设置。
   */
  public void setTrueStrings(String[] trueStrings) {
    // The given array is kept as is, not copied, so later changes to it affect decoding.
    this.trueStrings = trueStrings == null ? DEFAULT_TRUE_STRINGS : trueStrings;
  }

  public String[] getFalseStrings() {
    return falseStrings;
  }

  /**
   * 设置假值点缀
   * 
   * @param falseStrings
   *          假值字符串，不区分大小写。{@code null}时采用默认设置。
   */
  public void setFalseStrings(String[] falseStrings) {
    this.falseStrings = falseStrings == null ? DEFAULT_FALSE_STRINGS : falseStrings;
  }

  @Override
  public Boolean doDecode(String stringValue) throws DecodingException {
    assert stringValue != null;

    // Input is trimmed, then matched ignoring case, so " YES " matches "yes" and custom strings
    // containing upper case match as well.
    String x = stringValue.trim().toLowerCase();
    // True strings are checked first, so a string present in both sets decodes to true.
    for (String s : trueStrings)
      if (x.equalsIgnoreCase(s))
        return true;
    for (String s : falseStrings)
      if (x.equalsIgnoreCase(s))
        return false;

    // Any other text fails here. Because the constructor enables false as the default, decode then
    // returns false.
    throw new DecodingException(stringValue, Boolean.class);
  }

  @Override
  public String getTypeFlag() {
    return TYPE_FLAG;
  }

}
