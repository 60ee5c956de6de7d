/*
 * A JSON object whose entries keep insertion order, both when read back and when printed. Every
 * value passes testValidity on put, including values read by parse. parse pulls keys and values
 * from a JsonTokener, which in turn builds nested JsonObject and JsonArray instances on the same
 * tokener. The typed getters all start from get, which throws for a missing key, and then convert
 * the value or throw TypeCastException. Printing walks the entries through a JsonPrinter: a
 * compact one for toString() and an indented one for toString(String).
 */
package com.hd123.rumba.commons.json;

import com.hd123.rumba.commons.lang.ExceptionUtil;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JSON对象，键值对保持插入的顺序。
 * 
 */
public final class JsonObject {
  /**
   * 表示JSON中的null值。
   */
  public static final Object NULL = new Object() {
    // Printing uses String.valueOf, so this sentinel comes out as a bare null.
    @Override
    public String toString() {
      return "null";
    }
  };

  /**
   * Never holds a Java null, since put rejects it, so a null from map.get always means the key is
   * absent.
   */
  private Map<String, Object> map = new LinkedHashMap<String, Object>();

  /**
   * 构造一个空对象
   */
  public JsonObject() {}

  /**
   * 从分词器解析，下一个非空白字符必须是'{'。
   */
  public JsonObject(JsonTokener tokener) {
    assert tokener != null;
    parse(tokener);
  }

  /**
   * A null source becomes empty text in the tokener, so parsing fails at the check for the opening
   * brace.
   */
  public JsonObject(String source) {
    this(new JsonTokener(source));
  }

  /**
   * 检查值是否可以放入JSON：String、Boolean、Number（不能是NaN或无穷大）、JsonObject、JsonArray或
   * {@link #NULL}。
   * 
   * @throws IllegalArgumentException
   *           值不合法时抛出。
   */
  public static void testValidity(Object value) throws IllegalArgumentException {
    // Double and Float are checked for NaN and infinity first. Other Number types, such as
    // BigDecimal, pass without a check, and a Java null fails the second test and is reported with
    // a null class name.
    if (value instanceof Double || value instanceof Float) {
      double d = ((Number) value).doubleValue();
      if (Double.isNaN(d) || Double.isInfinite(d))
        throw new IllegalArgumentException(MessageFormat.format(
            R.R.infiniteNumberNotSupported(), value));
    } else if (!(value instanceof String || value instanceof Boolean || value instanceof Number
        || value instanceof JsonObject || value instanceof JsonArray || value == NULL)) {
      throw new IllegalArgumentException(MessageFormat.format(R.R.valueClassNotSupported(),
          value == null ? null : value.getClass().getName()));
    }
  }

  /**
   * 根据键获取数据，若键不存在则抛出异常。
   */
  public Object get(String key) throws KeyNotFoundException {
    // A key bound to JSON null returns the NULL sentinel instead of throwing.
    Object value = map.get(key);
    if (value == null)
      throw new KeyNotFoundException(R.R.keyNotFound(), key);
    return value;
  }

  /**
   * 根据键获取Boolean类型变量，若键不存在，转换出错，或者类型非Boolean类型，抛出异常。
   */
  public boolean getBoolean(String key) throws KeyNotFoundException, TypeCastException {
    Object value = get(key);
    // Only the exact lower-case strings convert, so the string "TRUE" throws. The unquoted token
    // TRUE, by contrast, was already parsed to Boolean.TRUE by the tokener.
    if (value instanceof Boolean) {
      return (Boolean) value;
    } else if ("true".equals(value)) {
      return true;
    } else if ("false".equals(value)) {
      return false;
    }
    throw new TypeCastException(R.R.valueNamedIsNotBoolean(), key, value);
  }

  /**
   * 根据键获取整型变量，若键不存在，转换出错，或者类型非数字类型，抛出异常。
   */
  public int getInt(String key) throws KeyNotFoundException, TypeCastException {
    Object value = get(key);
    // Numbers are narrowed with intValue, so 3.9 yields 3 and a long outside the int range wraps.
    // Strings are parsed strictly, so "3.9" throws TypeCastException.
    if (value instanceof Number)
      return ((Number) value).intValue();
    try {
      return Integer.parseInt(toNumberText(key, value));
    } catch (NumberFormatException e) {
      throw new TypeCastException(R.R.valueNamedIsNotNumber(), key, value);
    }
  }

  /**
   * 根据键获取长整型变量，若键不存在，转换出错，或者类型非数字类型，抛出异常。
   */
  public long getLong(String key) throws KeyNotFoundException, TypeCastException {
    Object value = get(key);
    if (value instanceof Number)
      return ((Number) value).longValue();
    try {
      return Long.parseLong(toNumberText(key, value));
    } catch (NumberFormatException e) {
      throw new TypeCastException(R.R.valueNamedIsNotNumber(), key, value);
    }
  }

  /**
   * 根据键获取双精度浮点数型变量，若键不存在，转换出错，或者类型非数字类型，抛出异常。
   */
  public double getDouble(String key) throws KeyNotFoundException, TypeCastException {
    Object value = get(key);
    if (value instanceof Number)
      return ((Number) value).doubleValue();
    try {
      return Double.parseDouble(toNumberText(key, value));
    } catch (NumberFormatException e) {
      throw new TypeCastException(R.R.valueNamedIsNotNumber(), key, value);
    }
  }

  /**
   * 根据键获取高精度数据型变量，若键不存在，转换出错，或者类型非数字类型，抛出异常。
   */
  public BigDecimal getBigDecimal(String key) throws KeyNotFoundException, TypeCastException {
    Object value = get(key);
    try {
      // Numbers go through toString, so a Double 0.1 becomes the BigDecimal 0.1 rather than its
      // exact binary expansion.
      return new BigDecimal(value instanceof Number ? value.toString() : toNumberText(key, value));
    } catch (NumberFormatException e) {
      throw new TypeCastException(R.R.valueNamedIsNotNumber(), key, value);
    }
  }

  private static String toNumberText(String key, Object value) throws TypeCastException {
    if (value instanceof String)
      return (String) value;
    throw new TypeCastException(R.R.valueNamedIsNotNumber(), key, value);
  }

  /**
   * 根据键获取字符串型变量，若键不存在则抛出异常。
   * <p>
   * 注意：任何无法处理的类型都会直接调用 toString 方法。
   */
  public String getString(String key) throws KeyNotFoundException {
    return get(key).toString();
  }

  /**
   * 获取子JsonObject对象，若键不存在，或者类型非JsonObject类型，抛出异常。
   */
  public JsonObject getJsonObject(String key) throws KeyNotFoundException, TypeCastException {
    Object value = get(key);
    if (value instanceof JsonObject)
      return (JsonObject) value;
    throw new TypeCastException(R.R.valueNamedIsNotJsonObject(), key, value);
  }

  /**
   * 获取子JsonArray对象，若键不存在，或者类型非JsonArray类型，抛出异常。
   */
  public JsonArray getJsonArray(String key) throws KeyNotFoundException, TypeCastException {
    Object value = get(key);
    if (value instanceof JsonArray)
      return (JsonArray) value;
    throw new TypeCastException(R.R.valueNamedIsNotJsonArray(), key, value);
  }

  /**
   * 放入一个键值对，已存在的键将被覆盖。注意：若值未通过合法性检查，则抛出异常。
   * 
   * @param value
   *          非{@code null}变量
   * @see #testValidity(Object)
   */
  public JsonObject put(String key, Object value) throws IllegalArgumentException {
    if (key == null)
      throw new IllegalArgumentException(MessageFormat.format(R.R.argumentCannotBeNull(), "key"));
    // JSON null must be stored as NULL; a Java null is refused.
    if (value == null)
      throw ExceptionUtil.nullArgument("value");
    testValidity(value);
    // Replacing an existing key keeps the key's original position in the LinkedHashMap.
    map.put(key, value);
    return this;
  }

  @Override
  public String toString() {
    CharArrayWriter caw = new CharArrayWriter();
    PrintWriter pw = new PrintWriter(caw);
    print(new JsonCompactPrinter(pw));
    pw.close();
    return caw.toString();
  }

  /**
   * 将对象转换为json字符串，各键值对各占一行，对应的层次用indentStr缩进。
   * 
   * @param indentStr
   *          用以缩进的字符串
   */
  public String toString(String indentStr) {
    CharArrayWriter caw = new CharArrayWriter();
    PrintWriter pw = new PrintWriter(caw);
    print(new JsonPrettyPrinter(pw, indentStr));
    pw.close();
    return caw.toString();
  }

  @Override
  public boolean equals(Object obj) {
    // Map equality ignores order but compares value types, so an Integer 1 and a Long 1 under the
    // same key are not equal.
    if (!(obj instanceof JsonObject))
      return false;
    return this.map.equals(((JsonObject) obj).map);
  }

  @Override
  public int hashCode() {
    return map.hashCode();
  }

  /**
   * 打印一个值：字符串加引号，JsonObject和JsonArray逐层打印，其它值打印其字符串表示。
   */
  static void printValue(JsonPrinter printer, Object value) {
    if (value instanceof String)
      printer.printQuoted((String) value);
    else if (value instanceof JsonObject)
      ((JsonObject) value).print(printer);
    else if (value instanceof JsonArray)
      ((JsonArray) value).print(printer);
    else
      printer.print(String.valueOf(value));
  }

  /**
   * Each comma is printed before newLine, so in indented output it ends the previous line. outdent
   * comes before the closing newLine, so the brace lines up with the opening level. An empty
   * object prints {} without any newline.
   */
  void print(JsonPrinter printer) {
    printer.printSymbol('{');
    printer.indent();
    boolean comma = false;
    for (Map.Entry<String, Object> entry : map.entrySet()) {
      if (comma)
        printer.printSymbol(',');
      printer.newLine();
      printer.printQuoted(entry.getKey());
      printer.printSymbol(':');
      printValue(printer, entry.getValue());
      comma = true;
    }
    printer.outdent();
    if (comma)
      printer.newLine();
    printer.printSymbol('}');
  }

  private void parse(JsonTokener tokener) {
    if (tokener.nextClean() != '{')
      throw tokener.syntaxError(R.R.syntaxErrorJsonObjectBadBegin());
    for (;;) {
      char c = tokener.nextClean();
      if (c == 0)
        throw tokener.syntaxError(R.R.syntaxErrorJsonObjectBadEnd());
      if (c == '}')
        return;
      // Pushes back the character just read so that nextValue sees the key's first character. Keys
      // are read as values, so an unquoted key such as 1 becomes the Integer 1 and is stored as
      // "1".
      tokener.back();
      String key = tokener.nextValue().toString();

      if (tokener.nextClean() != ':')
        throw tokener.syntaxError(MessageFormat.format(R.R.syntaxErrorExpected(),
            Character.valueOf(':')));
      // A number that overflows to infinity, such as 1e999, is parsed as a Double and then
      // rejected by testValidity with an IllegalArgumentException rather than a syntax error.
      put(key, tokener.nextValue());

      // Comma and semicolon both separate entries, and a separator right before the closing brace
      // is accepted, so {"a":1,} parses.
      switch (tokener.nextClean()) {
      case ',':
      case ';':
        if (tokener.nextClean() == '}')
          return;
        tokener.back();
        break;
      case '}':
        return;
      default:
        throw tokener.syntaxError(MessageFormat.format(R.R.syntaxErrorExpectedBut(),
            Character.valueOf(','), Character.valueOf('}')));
      }
    }
  }
}
