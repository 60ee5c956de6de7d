/*
 * Reads JSON text one character at a time through a single cursor over a string. next returns 0
 * past the end but still advances, and back steps the cursor back one place, so each lookahead can
 * be undone. nextClean skips characters at or below space and both comment styles. nextValue
 * yields a quoted string, a nested JsonObject or JsonArray built on this same tokener, or an
 * unquoted token turned into a Boolean, NULL, a number or a plain string.
 */
package com.hd123.rumba.commons.json;

import java.text.MessageFormat;

/**
 * Json文本的分词器，供{@link JsonArray}和{@link JsonObject}解析使用。
 * <p>
 * 支持“/* *&#47;”和“//”注释，字符串可用双引号或单引号括起。
 * 
 */
public class JsonTokener {
  private final String source;
  private int index = 0;

  public JsonTokener(String source) {
    this.source = source == null ? "" : source;
  }

  /** 回退一个字符，撤销最后一次读取。 */
  public void back() {
    if (index > 0)
      index--;
  }

  /** 读取下一个字符，到达结尾时返回0。 */
  private char next() {
    // The index keeps growing past the end, so back can undo a read of the end marker.
    char c = index < source.length() ? source.charAt(index) : 0;
    index++;
    return c;
  }

  /**
   * 读取下一个非空白字符，跳过注释。
   * 
   * @return 到达结尾时返回0。
   */
  public char nextClean() throws JsonSyntaxException {
    for (;;) {
      char c = next();
      if (c == '/') {
        char c2 = next();
        // A line comment runs to the first line break or to the end, and the break is consumed
        // with it.
        if (c2 == '/') {
          do {
            c = next();
          } while (c != '\n' && c != '\r' && c != 0);
        } else if (c2 == '*') {
          for (;;) {
            c = next();
            if (c == 0)
              throw syntaxError(R.R.syntaxErrorUnclosedComment());
            if (c == '*' && next() == '/')
              break;
            if (c == '*')
              back();
          }
        } else {
          // A single '/' is not a comment: the lookahead is undone and '/' itself is returned.
          back();
          return c;
        }
      } else if (c == 0 || c > ' ') {
        return c;
      }
    }
  }

  /**
   * 读取下一个值：字符串、数值（Integer、Long或Double）、Boolean、{@link JsonObject#NULL}、
   * {@link JsonObject}或{@link JsonArray}。
   */
  public Object nextValue() throws JsonSyntaxException {
    char c = nextClean();
    switch (c) {
    case '"':
    case '\'':
      return nextString(c);
    case '{':
      back();
      return new JsonObject(this);
    case '[':
      back();
      return new JsonArray(this);
    }

    StringBuilder sb = new StringBuilder();
    // An unquoted token runs until a control character, the end marker or a delimiter. Inner
    // spaces are kept and only the ends are trimmed, so the key in {a b:1} is "a b".
    while (c >= ' ' && ",:]}/\\\"[{;=#".indexOf(c) < 0) {
      sb.append(c);
      c = next();
    }
    back();

    String s = sb.toString().trim();
    if (s.isEmpty())
      throw syntaxError(R.R.syntaxErrorMissingValue());
    if (s.equalsIgnoreCase("true"))
      return Boolean.TRUE;
    if (s.equalsIgnoreCase("false"))
      return Boolean.FALSE;
    if (s.equalsIgnoreCase("null"))
      return JsonObject.NULL;
    return toNumber(s);
  }

  /**
   * Tokens that do not start with a digit, a sign or a point stay strings. "42" gives an Integer,
   * "3000000000" a Long and "1.5" a Double. "99999999999999999999" overflows long and becomes the
   * Double 1.0E20, and "-x" fails both parses and stays a string.
   */
  private static Object toNumber(String s) {
    char b = s.charAt(0);
    if ((b < '0' || b > '9') && b != '-' && b != '+' && b != '.')
      return s;
    try {
      if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
        try {
          long value = Long.parseLong(s);
          if (value == (int) value)
            return Integer.valueOf((int) value);
          return Long.valueOf(value);
        } catch (NumberFormatException e) {
          // 超出long的范围，按Double处理
        }
      }
      return Double.valueOf(s);
    } catch (NumberFormatException e) {
      return s;
    }
  }

  /**
   * A raw line break inside a string is an error. An unknown escape such as \/ or \' yields the
   * character after the backslash.
   */
  private String nextString(char quote) throws JsonSyntaxException {
    StringBuilder sb = new StringBuilder();
    for (;;) {
      char c = next();
      switch (c) {
      case 0:
      case '\n':
      case '\r':
        throw syntaxError(R.R.syntaxErrorUnterminatedString());
      case '\\':
        c = next();
        switch (c) {
        case 'b':
          sb.append('\b');
          break;
        case 't':
          sb.append('\t');
          break;
        case 'n':
          sb.append('\n');
          break;
        case 'f':
          sb.append('\f');
          break;
        case 'r':
          sb.append('\r');
          break;
        case 'u':
          if (index + 4 > source.length())
            throw syntaxError(R.R.syntaxErrorOutOfBound());
          try {
            sb.append((char) Integer.parseInt(source.substring(index, index + 4), 16));
          } catch (NumberFormatException e) {
            throw syntaxError(MessageFormat.format(R.R.syntaxErrorExpected(), "\\uXXXX"));
          }
          index += 4;
          break;
        case 0:
          throw syntaxError(R.R.syntaxErrorUnterminatedString());
        default:
          sb.append(c);
        }
        break;
      default:
        // Only the opening quote ends the string, so a single-quoted string can hold double quotes
        // and the reverse.
        if (c == quote)
          return sb.toString();
        sb.append(c);
      }
    }
  }

  /**
   * 生成语法异常，消息中附带当前位置。
   */
  public JsonSyntaxException syntaxError(String message) {
    // The position is capped at the text length because the index can run past the end.
    return new JsonSyntaxException(message + MessageFormat.format(R.R.errorPos(),
        Integer.valueOf(Math.min(index, source.length()))));
  }
}
