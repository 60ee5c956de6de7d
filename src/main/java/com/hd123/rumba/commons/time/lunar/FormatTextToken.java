/*
 * Holds one literal piece of a pattern. format returns the text unchanged, and toPattern escapes
 * it through LunarDateFormat.escape. parse requires the input to contain exactly this text at
 * fromIndex, case-sensitively, and moves the end index past it without writing any field. Equality
 * and the hash code depend only on the text.
 */
package com.hd123.rumba.commons.time.lunar;

import com.hd123.rumba.commons.lang.ExceptionUtil;
import com.hd123.rumba.commons.time.lunar.LunarCalendar.Field;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Map;

import org.apache.commons.lang3.mutable.MutableInt;

/**
 * 表示文本值域
 * 
 * 
 */
class FormatTextToken implements FormatToken {

  private String text;

  public FormatTextToken(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  @Override
  public String toPattern() {
    return LunarDateFormat.escape(text);
  }

  @Override
  public String format(LunarCalendar calendar) throws IllegalArgumentException {
    return text;
  }

  @Override
  public void parse(String text, int fromIndex, Map<Field, Object> resultMap, MutableInt toIndex)
      throws ParseException, IllegalArgumentException {
    // The parameter text shadows the field; this.text is the literal to match.
    if (text == null)
      throw new ParseException(MessageFormat.format(R.R.notMatchText(), this.text), fromIndex);
    if (toIndex == null) {
      throw ExceptionUtil.nullArgument("toIndex");
    }

    // startsWith with an offset returns false rather than throwing when fromIndex is negative or
    // too large, so such positions also become a ParseException.
    if (!text.startsWith(this.text, fromIndex))
      throw new ParseException(MessageFormat.format(R.R.notMatchText(), this.text), fromIndex);

    // A literal adds no field to resultMap; it only moves the end index past the matched text.
    toIndex.setValue(fromIndex + this.text.length());
  }

  @Override
  public String toString() {
    return text;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((text == null) ? 0 : text.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (!(obj instanceof FormatTextToken))
      return false;
    FormatTextToken other = (FormatTextToken) obj;
    if (text == null) {
      if (other.text != null)
        return false;
    } else if (!text.equals(other.text))
      return false;
    return true;
  }
}
