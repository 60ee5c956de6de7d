/*
 * Adds layout to the compact printer: newLine writes a line feed followed by the indent string
 * once per level, and indent and outdent move that level as JsonObject.print enters and leaves its
 * entries. With "  " at level 2, a new line starts with four spaces; a null indent string gives
 * line breaks only.
 */
package com.hd123.rumba.commons.json;

import java.io.PrintWriter;

/**
 * 带缩进的Json打印器。
 * <p>
 * 各层JSON数组的元素或键值对各占一行，对应的层次用缩进字符串缩进。
 * 
 */
class JsonPrettyPrinter extends JsonCompactPrinter {
  private final String indentStr;
  private int level = 0;

  /**
   * @param indentStr
   *          用以缩进的字符串，每一层次缩进一次。
   */
  public JsonPrettyPrinter(PrintWriter writer, String indentStr) {
    super(writer);
    this.indentStr = indentStr == null ? "" : indentStr;
  }

  @Override
  public JsonPrinter newLine() {
    writer.print('\n');
    for (int i = 0; i < level; i++)
      writer.print(indentStr);
    return this;
  }

  @Override
  public JsonPrinter indent() {
    level++;
    return this;
  }

  @Override
  public JsonPrinter outdent() {
    level--;
    return this;
  }
}
