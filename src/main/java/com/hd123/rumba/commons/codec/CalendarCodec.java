/*
 * Formats a Calendar's instant with one SimpleDateFormat pattern and parses text by trying each
 * decode pattern in order, keeping the first success. No default value is set, so decode returns
 * null for null input and throws for text that no pattern accepts.
 */
package com.hd123.rumba.commons.codec;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * {@link Calendar}的编码解码器。
 * <p>
 * 编码时使用{@link #getEncodePattern() 缺省编码格式}执行{@link SimpleDateFormat}，
 * 解码时逐一使用所有{@link #getDecodePatterns() 解码格式}执行{@link SimpleDateFormat}直
 * 到第一次解码成功。
 */
public class CalendarCodec extends AbstractCodec<Calendar> {

  public static final String TYPE_FLAG = "Calendar";

  /** 缺省编码格式 */
  public static final String DEFAULT_ENCODE_PATTERN = "yyyy-M-d H:mm:ss Z";
  /** 缺省解码格式 */
  public static final String[] DEFAULT_DECODE_PATTERNS = { //
      "yyyy-M-d H:mm:ss Z", "yyyy-M-d H:mm Z", "yyyy-M-d Z", //
      "yyyy-M-d H:mm:ss", "yyyy-M-d H:mm", "yyyy-M-d", //
  };

  private String encodePattern;
  private String[] decodePatterns;

  public CalendarCodec() {
    encodePattern = DEFAULT_ENCODE_PATTERN;
    decodePatterns = DEFAULT_DECODE_PATTERNS;
  }

  public String getEncodePattern() {
    return encodePattern;
  }

  /**
   * 设置时间戳格式化的编码格式
   * 
   * @param encodePattern
   *          编码格式，{@code null}时采用默认格式。
   */
  public void setEncodePattern(String encodePattern) {
    this.encodePattern = encodePattern == null ? DEFAULT_ENCODE_PATTERN : encodePattern;
  }

  public String[] getDecodePatterns() {
    return decodePatterns;
  }

  /**
   * 设置时间戳格式化的解码格式
   * 
   * @param decodePatterns
   *          解码格式，{@code null}时采用默认格式。
   */
  public void setDecodePatterns(String[] decodePatterns) {
    if (decodePatterns == null)
      this.decodePatterns = DEFAULT_DECODE_PATTERNS;
    else
      this.decodePatterns = decodePatterns;
  }

  @Override
  public String encode(Calendar value) throws EncodingException {
    if (value == null)
      return null;

    try {
      // A fresh SimpleDateFormat is made per call, because instances are not thread-safe and this
      // method is not synchronized. An invalid pattern surfaces as IllegalArgumentException.
      final SimpleDateFormat format = new SimpleDateFormat(encodePattern);
      return format.format(value.getTime());
    } catch (IllegalArgumentException e) {
      throw new EncodingException(value, e);
    }
  }

  @Override
  protected Calendar doDecode(String stringValue) throws DecodingException {
    assert stringValue != null;
    assert decodePatterns != null;

    String s = stringValue.trim();
    Date date = null;
    // Order matters, so fuller patterns are tried first. "2020-1-5" fails the five longer patterns
    // for lack of text and parses only with "yyyy-M-d".
    for (String p : decodePatterns)
      try {
        // An invalid custom pattern throws IllegalArgumentException and is skipped like a parse
        // failure.
        final SimpleDateFormat f = new SimpleDateFormat(p);
        date = f.parse(s);
        break;
      } catch (IllegalArgumentException | ParseException e) {
        // ignore
      }
    if (date == null)
      throw new DecodingException(stringValue, Calendar.class);
    // The result uses the default time zone and locale; only the parsed instant carries over.
    final Calendar c = new GregorianCalendar();
    c.setTime(date);
    return c;
  }

  @Override
  public String getTypeFlag() {
    return TYPE_FLAG;
  }

}
