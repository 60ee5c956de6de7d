/*
 * Formats templates that use named placeholders, {name} or {name,format}, by rewriting each name
 * to a positional index and handing the result to MessageFormat. An instance holds a parameter map
 * and an optional pattern. The format methods pick a pattern and a map; doFormat pairs keys with
 * values in one pass over the map, and convertPattern swaps each name for its index. Names added
 * through this class are checked so that none is empty or contains '{', '}' or ','.
 */
package com.hd123.rumba.commons.util;

import com.hd123.rumba.commons.i18n.DefaultStringValue;
import com.hd123.rumba.commons.i18n.Resources;
import com.hd123.rumba.commons.lang.Assert;
import com.hd123.rumba.commons.lang.ExceptionUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 有名称参数的消息格式化工具。
 * <p>
 * 该工具可以对包含 {key, message-format} 或者 {key} 的文本模版进行格式化。
 * <p>
 * key 不能为空串，也不能包含“{”、“}”、“,”。 <br/>
 * 消息格式格式详见 {@link MessageFormat} 参数。
 */
public class NamingMessageFormat {

  public NamingMessageFormat() {
    this.parameters = new HashMap<>();
  }

  public NamingMessageFormat(String pattern) throws IllegalArgumentException {
    this();
    Assert.assertArgumentNotNull(pattern, "pattern");

    this.pattern = pattern;
  }

  /**
   * Validates every name, then keeps the given map itself rather than a copy, so later
   * setParameter or removeParameter calls change the caller's map.
   */
  public NamingMessageFormat(Map<String, Object> parameters) throws IllegalArgumentException {
    this();
    Assert.assertArgumentNotNull(parameters, "parameters");
    validateParameters(parameters);

    this.parameters = parameters;
  }

  /**
   * 使用名字化标识对字串进行格式化。
   *
   * @param pattern
   *          模版。允许为NULL。
   * @param parameters
   *          变量。允许为NULL。
   * @return 解析后的字串；如果任一为NULL，将返回NULL。
   * @throws IllegalArgumentException
   *           如果参数名称非法，或者模版格式非法。
   */
  public static String format(String pattern, Map<String, Object> parameters) {
    // Either argument being null gives null; an empty map also gives null, through doFormat.
    if (pattern == null)
      return null;

    if (parameters == null)
      return null;

    NamingMessageFormat format = new NamingMessageFormat(parameters);
    return format.format(pattern);
  }

  private Map<String, Object> parameters = new HashMap<>();
  private String pattern;
  private static final String INVALID_CHARS = "{},";

  public void clearParamters() {
    parameters.clear();
  }

  /**
   * 设置参数。
   *
   * @param name
   *          参数名字。不能为空串，也不能包含“{},”中的字符。不允许为null。
   * @param value
   *          参数值。
   */
  public void setParameter(String name, Object value) {
    // Validation comes first, so a rejected name leaves the map unchanged.
    validateParameterName(name);
    parameters.put(name, value);
  }

  public Object getParameter(String name) {
    return parameters.get(name);
  }

  public void removeParameter(String name) {
    parameters.remove(name);
  }

  /**
   * 加入一组参数。
   *
   * @param parameters
   *          一组参数。如果为NULL，则不进行任何操作。 但尝试加入名字非法的参数，将产生异常；同时之前加入的，不会被回滚。
   */
  public void putParameters(Map<String, Object> parameters) {
    if (parameters == null)
      return;

    for (String name : parameters.keySet()) {
      validateParameterName(name);

      this.parameters.put(name, parameters.get(name));
    }
  }

  public String getPattern() {
    return pattern;
  }

  public void setPattern(String pattern) {
    this.pattern = pattern;
  }

  public String format() {
    return doFormat(pattern, parameters);
  }

  /**
   * 使用指定模板解析。
   *
   * @param pattern
   *          文本模板。
   * @return 解析后的字串；如果pattern为NULL，或者没有参数，将返回null。
   *
   * @throws IllegalArgumentException
   *           如果模版格式非法。
   */
  public String format(String pattern) {
    // Uses the given pattern without storing it, together with this instance's parameters.
    return doFormat(pattern, parameters);
  }

  /**
   * 使用指定参数解析。
   *
   * @param parameters
   *          解析参数。如果为空（注：不是NULL），将返回NULL。
   *
   * @throws IllegalArgumentException
   *           如果参数中存在非法的名称。
   *
   * @return 解析后的字串；如果pattern为NULL，或者没有参数，将返回null。
   */
  public String format(Map<String, Object> parameters) {
    // The given map is used for this call only, in place of this instance's parameters, together
    // with the stored pattern.
    validateParameters(parameters);

    return doFormat(pattern, parameters);
  }

  /** 验证参数名称。 */
  private void validateParameterName(String name) throws IllegalArgumentException {
    if (name == null)
      throw ExceptionUtil.nullArgument("name");

    if ("".equals(name))
      throw new IllegalArgumentException(MessageFormat.format(R.R.spaceIllegalArgument(), name));

    // name 中不能出现 { } ,
    for (char c : name.toCharArray()) {
      // These characters are refused because convertPattern recognizes a name only as '{', the
      // name, then '}' or ','; a name containing them could not be matched reliably.
      if (INVALID_CHARS.indexOf(c) >= 0)
        throw new IllegalArgumentException(MessageFormat.format(R.R.otherIllegalArgument(), name, INVALID_CHARS));
    }

  }

  /** 验证参数名称。 */
  private void validateParameters(Map<String, Object> parameters) throws IllegalArgumentException {
    assert parameters != null;

    for (String name : parameters.keySet())
      validateParameterName(name);
  }

  private String doFormat(String pattern, Map<String, Object> parameters) {
    assert parameters != null;

    if (pattern == null)
      return null;

    // An empty map returns null rather than the unchanged pattern.
    if (parameters.isEmpty())
      return null;

    //准备参数。
    List<String> keys = new ArrayList<String>();
    List<Object> values = new ArrayList<Object>();
    // Keys and values are filled in the same pass over the entries, so the key at position i
    // belongs to values[i], whatever order the map iterates in.
    for (Map.Entry<String, Object> entry : parameters.entrySet()) {
      keys.add(entry.getKey());
      values.add(entry.getValue());
    }

    String ripePattern = convertPattern(pattern, keys);

    // A name that matches no parameter stays in the text, and MessageFormat then rejects it with
    // IllegalArgumentException because the argument index is not a number.
    return MessageFormat.format(ripePattern, values.toArray());
  }

  /**
   * 用参数列表替换模版中出现的名字化标识。
   *
   * @return 不会返回NULL。
   */
  private String convertPattern(String source, List<String> keys) {
    assert source != null;
    assert keys != null;

    // Scans left to right, copying characters until a '{'. There each key is tried in turn, and
    // the first whose "{key}" or "{key," text starts at that position is replaced by its list
    // index. Example: keys [name, age] turn "Hi {name}, {age,number}" into "Hi {0}, {1,number}".
    StringBuilder target = new StringBuilder();
    int i = 0;
    while (i < source.length()) {
      char ch = source.charAt(i);
      if (ch != '{') {
        target.append(ch);
        i++;
        continue;
      }

      boolean matched = false;
      for (int index = 0; index < keys.size(); index++) {
        String key = keys.get(index);
        // Adds two characters for the opening brace and the closing '}' or ','; e.g. key "name"
        // needs 6 characters from i.
        int wordLength = key.length() + 2;

        if (i + wordLength > source.length())
          //如果不够，不需要比较了。
          continue;

        String word = source.substring(i, i + wordLength);
        if (word.equals("{" + key + "}")) {
          target.append('{').append(index).append('}');
          i += wordLength;
          matched = true;
          break;
        } else if (word.equals("{" + key + ",")) {
          target.append('{').append(index).append(',');
          i += wordLength;
          matched = true;
          break;
        }
      }

      // A '{' that starts no known name is copied as is. Scanning resumes at the next character,
      // so format text after a comma, including nested placeholders, is converted too.
      if (!matched) {
        target.append(ch);
        i++;
      }
    }

    return target.toString();
  }

  public static interface R {
    static final R R = Resources.create(R.class);

    @DefaultStringValue("不合法的参数名“{0}”，禁止为空字符串。")
    String spaceIllegalArgument();

    @DefaultStringValue("不合法的参数名“{0}”，禁止使用以下字符“{1}”。")
    String otherIllegalArgument();

  }

}
