/*
 * Writes JSON tokens straight to a PrintWriter with no whitespace. newLine, indent and outdent do
 * nothing here so that a subclass can add layout, and each method returns this for chaining.
 */
package com.hd123.rumba.commons.json;

import java.io.PrintWriter;

/**
 * 紧凑的Json打印器，不输出任何空白字符。
 * 
 */
class JsonCompactPrinter implements JsonPrinter {
  protected final PrintWriter writer;

  public JsonCompactPrinter(PrintWriter writer) {
    this.writer = writer;
  }

  @Override
  public JsonPrinter print(String value) {
    writer.print(value);
    return this;
  }

  @Override
  public JsonPrinter printQuoted(String value) {
    writer.print('"');
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
      case '"':
      case '\\':
        writer.print('\\');
        writer.print(c);
        break;
      case '\b':
        writer.print("\\b");
        break;
      case '\t':
        writer.print("\\t");
        break;
      case '\n':
        writer.print("\\n");
        break;
      case '\f':
        writer.print("\\f");
        break;
      case '\r':
        writer.print("\\r");
        break;
      default:
        if (c < ' ')
          writer.print(String.format("\\u%04x", Integer.valueOf(c)));
        else
          writer.print(c);
      }
    }
    writer.print('"');
    return this;
  }

  @Override
  public JsonPrinter newLine() {
    return this;
  }

  @Override
  public JsonPrinter printSymbol(char symbol) {
    writer.print(symbol);
    return this;
  }

  @Override
  public JsonPrinter indent() {
    return this;
  }

  @Override
  public JsonPrinter outdent() {
    return this;
  }
}
