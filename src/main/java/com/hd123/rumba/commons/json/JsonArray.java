/*
 * Keeps an ordered list of JSON values and reads and writes them by index. An array is built
 * empty, or parsed from a JsonTokener or a string by parse, which consumes everything from '['
 * through ']'. Typed getters all go through get for the bounds check, then convert or reject the
 * element with TypeCastException. Writers reject null, check the value with
 * JsonObject.testValidity and fill any gap with JsonObject.NULL. Both toString forms drive print
 * with a JsonPrinter, compact or indented, and print hands each element to JsonObject.printValue.
 */
package com.hd123.rumba.commons.json;

import com.hd123.rumba.commons.lang.ExceptionUtil;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * JSON数组。
 * 
 */
public final class JsonArray implements Iterable<Object> {
  /**
   * Element storage. put, add and set refuse null, and gaps and empty parsed items hold the
   * JsonObject.NULL sentinel instead.
   */
  private List<Object> list = new ArrayList<Object>();

  /**
   * 构造一个空对象
   */
  public JsonArray() {}

  /**
   * parse reads the whole array from the tokener, ending just after the closing ']'. The assert is
   * checked only when assertions are enabled.
   */
  public JsonArray(JsonTokener tokener) {
    assert tokener != null;
    parse(tokener);
  }

  public JsonArray(String source) {
    this(new JsonTokener(source));
  }

  @Override
  public Iterator<Object> iterator() {
    return list.iterator();
  }

  /**
   * 根据索引获取数据，若超出范围则抛出异常。
   */
  public Object get(int index) throws ArrayIndexOutOfBoundsException {
    // Checked here so that callers get ArrayIndexOutOfBoundsException with the localized message,
    // not the IndexOutOfBoundsException that ArrayList.get would throw.
    if (index >= 0 && index < list.size()) {
      return list.get(index);
    } else {
      throw new ArrayIndexOutOfBoundsException(MessageFormat.format(R.R.arrayIndexOutOfBound(), Integer.valueOf(index)));
    }
  }

  /**
   * 根据索引获取Boolean类型变量，若超出索引范围，转换出错，或者类型非Boolean类型，抛出异常。
   */
  public boolean getBoolean(int index) throws ArrayIndexOutOfBoundsException,
      TypeCastException {
    Object value = get(index);
    // Only a Boolean or the exact strings "true" and "false" are accepted. The match is
    // case-sensitive, so "TRUE" or a number such as 1 throws TypeCastException.
    if (value instanceof Boolean) {
      return (Boolean) value;
    } else if (value instanceof String) {
      if ("true".equals(value)) {
        return true;
      } else if ("false".equals(value)) {
        return false;
      } else {
        throw new TypeCastException(MessageFormat.format(R.R.valueAtIsNotBoolean(),
            Integer.valueOf(index), value));
      }
    } else {
      throw new TypeCastException(MessageFormat.format(R.R.valueAtIsNotBoolean(),
          Integer.valueOf(index), value));
    }
  }

  /**
   * 根据索引获取整型变量，若超出索引范围，转换出错，或者类型非数字类型，抛出异常。
   */
  public int getInt(int index) throws ArrayIndexOutOfBoundsException, TypeCastException {
    Object value = get(index);
    if (value instanceof Number) {
      // Numbers are narrowed with intValue, so a Double 2.9 gives 2 and a Long too large for int
      // wraps. A String goes through parseInt, so "2.9" throws instead of truncating.
      return ((Number) value).intValue();
    } else if (value instanceof String) {
      try {
        return Integer.parseInt((String) value);
      } catch (NumberFormatException e) {
        throw new TypeCastException(MessageFormat.format(R.R.valueAtIsNotNumber(),
            Integer.valueOf(index), value));
      }
    } else {
      throw new TypeCastException(MessageFormat.format(R.R.valueAtIsNotNumber(),
          Integer.valueOf(index), value));
    }
  }

  /**
   * 根据索引获取长整型变量，若超出索引范围，转换出错，或者类型非数字类型，抛出异常。
   */
  public long getLong(int index) throws ArrayIndexOutOfBoundsException, TypeCastException {
    Object value = get(index);
    if (value instanceof Number) {
      // Numbers are narrowed with longValue, so a Double 2.9 gives 2, while the string "2.9" fails
      // in parseLong and throws.
      return ((Number) value).longValue();
    } else if (value instanceof String) {
      try {
        return Long.parseLong((String) value);
      } catch (NumberFormatException e) {
        throw new TypeCastException(MessageFormat.format(R.R.valueAtIsNotNumber(),
            Integer.valueOf(index), value));
      }
    } else {
      throw new TypeCastException(MessageFormat.format(R.R.valueAtIsNotNumber(),
          Integer.valueOf(index), value));
    }
  }

  /**
   * 根据索引获取双精度浮点数型变量，若超出索引范围，转换出错，或者类型非数字类型，抛出异常。
   */
  public double getDouble(int index) throws ArrayIndexOutOfBoundsException, TypeCastException {
    Object value = get(index);
    if (value instanceof Number) {
      return ((Number) value).doubleValue();
    } else if (value instanceof String) {
      try {
        // parseDouble also accepts exponent forms, so "1e3" gives 1000.0.
        return Double.parseDouble((String) value);
      } catch (NumberFormatException e) {
        throw new TypeCastException(MessageFormat.format(R.R.valueAtIsNotNumber(),
            Integer.valueOf(index), value));
      }
    } else {
      throw new TypeCastException(MessageFormat.format(R.R.valueAtIsNotNumber(),
          Integer.valueOf(index), value));
    }
  }

  /**
   * 根据索引获取高精度数据型变量，若超出索引范围，转换出错，或者类型非数字类型，抛出异常。
   */
  public BigDecimal getBigDecimal(int index) throws ArrayIndexOutOfBoundsException,
      TypeCastException {
    Object value = get(index);
    if ((value instanceof Number) || (value instanceof String)) {
      try {
        // Going through toString keeps the decimal text. A Double 0.1 becomes "0.1" and then
        // exactly 0.1, not its binary expansion. A Double NaN gives "NaN", which BigDecimal
        // rejects, so it ends as TypeCastException.
        return new BigDecimal(value.toString());
      } catch (NumberFormatException e) {
        throw new TypeCastException(MessageFormat.format(R.R.valueAtIsNotNumber(),
            Integer.valueOf(index), value));
      }
    } else {
      throw new TypeCastException(MessageFormat.format(R.R.valueAtIsNotNumber(),
          Integer.valueOf(index), value));
    }
  }

  /**
   * 根据索引获取字符串型变量，若超出索引范围则抛出异常。
   * <p>
   * 注意：任何无法处理的类型都会直接调用 toString 方法，可能会产生意外结果！
   */
  public String getString(int index) throws ArrayIndexOutOfBoundsException {
    // No type check. A nested JsonArray gives its compact JSON text through toString, and a
    // Boolean gives "true" or "false".
    return get(index).toString();
  }

  /**
   * 获取子JsonObject对象，若超出索引范围，转换出错，或者类型非JsonObject类型，抛出异常。
   * 
   * @see com.hd123.rumba.commons.json.JsonArray#get(int)
   */
  public JsonObject getJsonObject(int index) throws ArrayIndexOutOfBoundsException,
      TypeCastException {
    // No conversion is tried. A string holding JSON text is rejected like any other
    // non-JsonObject.
    Object value = get(index);
    if (value instanceof JsonObject) {
      return (JsonObject) value;
    } else {
      throw new TypeCastException(MessageFormat.format(R.R.valueAtIsNotJsonObject(),
          Integer.valueOf(index), value));
    }
  }

  /**
   * 获取子JsonArray对象，若超出索引范围，转换出错，或者类型非JsonArray类型，抛出异常。
   * 
   * @see com.hd123.rumba.commons.json.JsonArray#get(int)
   */
  public JsonArray getJsonArray(int index) throws ArrayIndexOutOfBoundsException,
      TypeCastException {
    Object value = get(index);
    if (value instanceof JsonArray) {
      return (JsonArray) value;
    } else {
      throw new TypeCastException(MessageFormat.format(R.R.valueAtIsNotJsonArray(),
          Integer.valueOf(index), value));
    }
  }

  /**
   * 在数组结尾插入一个值。注意：若值未通过合法性检查，则抛出异常。
   * 
   * @param value 非{@code null}变量
   * @see com.hd123.rumba.commons.json.JsonObject#testValidity(Object)
   */
  public JsonArray put(Object value) throws IllegalArgumentException {
    // Behaves the same as add(Object).
    if (value == null) {
      throw ExceptionUtil.nullArgument("value");
    }
    JsonObject.testValidity(value);
    list.add(value);
    return this;
  }

  /**
   * 在给定位置插入一个值。注意：<br>
   * 若值未通过合法性检查，则抛出异常。<br>
   * 若index已存在值，则覆盖。<br>
   * 若index大于数组长度，则在中间填充空值。
   * 
   * @param value 非{@code null}变量
   * @see com.hd123.rumba.commons.json.JsonObject#testValidity(Object)
   */
  public JsonArray put(int index, Object value) throws IllegalArgumentException {
    if (value == null) {
      throw ExceptionUtil.nullArgument("value");
    }
    // A negative index is rejected before validation, so the list is left unchanged.
    if (index < 0) {
      throw new RuntimeException(MessageFormat.format(
          R.R.syntaxErrorJsonArrayIndexOutOfBound(), Integer.valueOf(index)));
    }
    JsonObject.testValidity(value);

    // Inside the range the element is replaced. Past the end the array grows instead. For length
    // 2, put(4, x) appends NULL at 2 and 3, then x at 4, so length becomes 5.
    if (index < length()) {
      list.set(index, value);
    } else {
      // The loop ends because index is at least length and each add raises length by one.
      while (index != length()) {
        list.add(JsonObject.NULL);
      }
      list.add(value);
    }
    return this;
  }

  /**
   * 在数组结尾插入一个值。注意：若值未通过合法性检查，则抛出异常。
   * 
   * @param value 非{@code null}变量
   * @see com.hd123.rumba.commons.json.JsonObject#testValidity(Object)
   */
  public JsonArray add(Object value) throws IllegalArgumentException {
    if (value == null) {
      throw ExceptionUtil.nullArgument("value");
    }
    JsonObject.testValidity(value);
    list.add(value);
    return this;
  }

  /**
   * 在给定位置插入一个值。注意：<br>
   * 若值未通过合法性检查，则抛出异常。<br>
   * 若index已存在值，将新值插入index，并将后面的数据往后顺延。<br>
   * 若index大于数组长度，则在中间填充空值。
   * 
   * @param value 非{@code null}变量
   * @see com.hd123.rumba.commons.json.JsonObject#testValidity(Object)
   */
  public JsonArray add(int index, Object value) throws IllegalArgumentException {
    // Same checks as put(int, Object), but an index inside the range inserts.
    if (value == null) {
      throw ExceptionUtil.nullArgument("value");
    }

    if (index < 0) {
      throw new IllegalArgumentException(MessageFormat.format(
          R.R.syntaxErrorJsonArrayIndexOutOfBound(), Integer.valueOf(index)));
    }

    JsonObject.testValidity(value);

    // For length 3, add(1, x) puts x at 1 and moves the old elements 1 and 2 to 2 and 3. An index
    // equal to length appends without padding.
    if (index < length()) {
      list.add(index, value);
    } else {
      while (index != length()) {
        list.add(JsonObject.NULL);
      }
      list.add(value);
    }
    return this;
  }

  /**
   * 在给定位置覆盖一个值。注意：<br>
   * 若值未通过合法性检查，则抛出异常。<br>
   * 若index已存在值，将新值覆盖原值。<br>
   * 若index大于数组长度，则在中间填充空值。
   * 
   * @param value 非{@code null}变量
   * @see com.hd123.rumba.commons.json.JsonObject#testValidity(Object)
   */
  public JsonArray set(int index, Object value) throws IllegalArgumentException {
    // Its effect on the list is the same as put(int, Object): overwrite inside the range, NULL
    // padding beyond it.
    if (value == null) {
      throw ExceptionUtil.nullArgument("value");
    }

    if (index < 0) {
      throw new IllegalArgumentException(MessageFormat.format(
          R.R.syntaxErrorJsonArrayIndexOutOfBound(), Integer.valueOf(index)));
    }

    JsonObject.testValidity(value);

    if (index < length()) {
      list.set(index, value);
    } else {
      while (index != length()) {
        list.add(JsonObject.NULL);
      }
      list.add(value);
    }
    return this;
  }

  /**
   * 判断给定索引处的位置是否为空。
   * 
   * @param index 索引
   * @return 当其值为{@code JsonObject#NULL}时返回{@code true}，否则返回{@code false}。
   */
  public boolean isNull(int index) throws ArrayIndexOutOfBoundsException {
    // Compares by identity with the shared sentinel. An index out of range throws through get
    // rather than returning false.
    return get(index) == JsonObject.NULL;
  }

  /**
   * 获取数组长度。
   */
  public int length() {
    return list.size();
  }

  @Override
  public String toString() {
    // Writes the compact form into an in-memory buffer and returns the buffer's text.
    CharArrayWriter caw = new CharArrayWriter();
    PrintWriter pw = new PrintWriter(caw);
    final JsonPrinter printer = new JsonCompactPrinter(pw);
    this.print(printer);
    // Closing the PrintWriter flushes it, so the buffer is complete before it is read.
    pw.close();
    return caw.toString();
  }

  /**
   * 将数组转换为json字符串。 <br>
   * 转换后的字符串，开头、结尾、键值对之间无空格。 <br>
   * 各层JSON数组或键值对各占一行，对应的层次用indent字符串缩进。
   * 
   * @param indentStr 用以缩进的字符串，各层次皆用此字符串缩进，常用取值为"\t"或4个长度的空字符串。
   */
  public String toString(String indentStr) {
    CharArrayWriter caw = new CharArrayWriter();
    PrintWriter pw = new PrintWriter(caw);
    // Same as toString() but through JsonPrettyPrinter, which indents each level with indentStr.
    final JsonPrinter printer = new JsonPrettyPrinter(pw, indentStr);
    this.print(printer);
    pw.close();
    return caw.toString();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof JsonArray)) {
      return false;
    }
    JsonArray other = (JsonArray) obj;
    // Equal when both lists hold equal elements in the same order. hashCode uses the same list, so
    // the two stay consistent.
    return this.list.equals(other.list);
  }

  @Override
  public int hashCode() {
    return list.hashCode();
  }

  /**
   * Emits '[', the elements and ']' through the printer. Indent is called before the elements so
   * that each newLine puts them one level deeper.
   */
  void print(JsonPrinter printer) {
    printer.printSymbol('[');
    printer.indent();
    boolean comma = false;

    for (Object value : list) {
      // The comma goes before the next element's newLine, so it ends the previous element's line
      // rather than starting a new one.
      if (comma) {
        printer.printSymbol(',');
      }
      printer.newLine();
      JsonObject.printValue(printer, value);
      comma = true;
    }

    // Outdent comes before the last newLine so that ']' lines up with the opening level. An empty
    // array gets no newLine and prints as "[]".
    printer.outdent();
    if (comma) {
      printer.newLine();
    }
    printer.printSymbol(']');
  }

  private void parse(JsonTokener tokenizer) {
    // The first character from nextClean must be '['. Anything else throws the tokener's syntax
    // error.
    if (tokenizer.nextClean() != '[') {
      throw tokenizer.syntaxError(R.R.syntaxErrorJsonArrayBadBegin());
    }
    // A ']' straight after '[' gives an empty array.
    if (tokenizer.nextClean() == ']') {
      return;
    }
    // Pushes the peeked character back so the loop reads it again as the start of the first item.
    tokenizer.back();

    // 开始逐个处理数据，空项记为 NULL
    for (;;) {
      // A ',' where a value should start counts as an empty item. "[1,,2]" gives 1, NULL, 2, and
      // "[,1]" gives NULL, 1. The comma is pushed back so the separator switch below consumes it.
      if (tokenizer.nextClean() == ',') {
        tokenizer.back();
        list.add(JsonObject.NULL);
      } else {
        tokenizer.back();
        list.add(tokenizer.nextValue());
      }
      // 处理结束符
      switch (tokenizer.nextClean()) {
      // ';' is accepted as a separator like ','. A separator followed by ']' ends the array
      // without adding an item, so "[1,]" has length 1.
      case ',':
      case ';':
        if (tokenizer.nextClean() == ']') {
          return;
        }
        tokenizer.back();
        continue;
      case ']':
        return;
      // Any other character after an item throws a syntax error naming ',' and ']' as expected.
      default:
        throw tokenizer.syntaxError(MessageFormat.format(R.R.syntaxErrorExpectedBut(),
            Character.valueOf(','), Character.valueOf(']')));
      }
    }
  }

  /**
   * ArrayList.toArray returns a fresh array, so changing it does not touch the list.
   */
  Object[] toArray() {
    return list.toArray();
  }
}
