package com.hd123.rumba.commons.json;

/**
 * Json打印动作接口
 * 
 */
interface JsonPrinter {
  /**
   * 打印字符串
   */
  public JsonPrinter print(String value);

  /**
   * 打印双引号字符串
   */
  public JsonPrinter printQuoted(String value);

  /**
   * 打印换行符
   */
  public JsonPrinter newLine();

  /**
   * 打印单个字符
   */
  public JsonPrinter printSymbol(char symbol);

  /**
   * 增加缩进次数。<br>
   * 在这之后的换行将和之前的内容拉开缩进层次。
   */
  public JsonPrinter indent();

  /**
   * 减少缩进次数。<br>
   * 在这之后的换行将和之前的内容拉近缩进层次。
   */
  public JsonPrinter outdent();
}
