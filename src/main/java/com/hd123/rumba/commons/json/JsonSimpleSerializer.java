/*
 * Converts Java values to and from a typed JSON envelope. serialize passes the value to toJson,
 * which builds an object with a "type" key, a "value" key for every type except null, and
 * "enumType" for enums, wrapping array and collection elements recursively. deserialize parses the
 * text into a JsonObject and passes it to toObject, which dispatches on the type string and
 * rebuilds the value. Arrays come back as Object[], and every collection comes back as an
 * ArrayList in iteration order.
 */
package com.hd123.rumba.commons.json;

import com.hd123.rumba.commons.lang.ExceptionUtil;
import com.hd123.rumba.commons.lang.StringUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 一个简单的JSON序列化工具。
 * <p>
 * 经其序列化后的JSON字符串无缩进。
 * 
 */
public class JsonSimpleSerializer {
  /**
   * Key and type names are shared by toJson and toObject, so a string written with one spelling is
   * only readable with the same spelling.
   */
  public static final String KEY_TYPE = "type";
  public static final String KEY_ENUM_TYPE = "enumType";
  public static final String KEY_VALUE = "value";

  public static final String TYPE_NULL = "null";
  public static final String TYPE_BOOLEAN = "boolean";
  public static final String TYPE_INTEGER = "integer";
  public static final String TYPE_LONG = "long";
  public static final String TYPE_DOUBLE = "double";
  public static final String TYPE_DECIMAL = "decimal";
  public static final String TYPE_STRING = "string";
  public static final String TYPE_DATE = "date";
  public static final String TYPE_ENUM = "enum";
  public static final String TYPE_ARRAY = "array";
  public static final String TYPE_LIST = "list";

  /**
   * Formats passed to StringUtil.toDate when reading. The first one matches DEFAULT_DATE_FORMAT,
   * which is what toJson writes.
   */
  private static final String[] DATE_FORMATS = new String[] { "yyyy-M-d HH:mm:ss.SSS",
      "yyyy-M-d HH:mm:ss", "yyyy-M-d HH:mm", "yyyy-M-d HH", "yyyy-M-d" };
  private static final String DEFAULT_DATE_FORMAT = "yyyy-M-d HH:mm:ss.SSS";

  public JsonSimpleSerializer() {
    super();
  }

  /**
   * 对一个JAVA对象进行序列化
   * 
   * @param object
   *          待序列化对象
   * @return 序列化得到的JSON字符串
   * @throws UnsupportedOperationException
   *           当序列化对象类型不支持时，抛出此异常
   */
  public static String serialize(Object object)
      throws UnsupportedOperationException {
    // Unsupported classes anywhere in the value, including nested elements, raise
    // UnsupportedOperationException from toJson before any text is produced.
    JsonObject json = toJson(object);
    return json.toString();
  }

  /**
   * 对JSON字符串进行反序列化
   * 
   * @param raw
   *          待反序列化的json字符串
   * @return 反序列化得到的Java对象
   * @throws IllegalArgumentException
   *           当输入raw为null时，抛出此异常
   * @throws SerializationException
   *           当反序列化过程有异常时，抛出此异常
   */
  public static Object deserialize(String raw)
      throws IllegalArgumentException, SerializationException {
    if (raw == null)
      throw ExceptionUtil.nullArgument("raw");

    try {
      // Only JsonSyntaxException is wrapped. Other runtime exceptions from the getters in toObject
      // propagate as they are.
      JsonObject json = new JsonObject(raw);
      return toObject(json);
    } catch (JsonSyntaxException e) {
      throw new SerializationException(e);
    }
  }

  /**
   * 对JSON字符串进行反序列化
   * 
   * @param raw
   *          待反序列化的json字符串
   * @param type
   *          反序列化后对应的Java对象类型
   * @return 反序列化得到的Java对象
   * @throws IllegalArgumentException
   *           当输入raw为null时，抛出此异常
   * @throws SerializationException
   *           当反序列化过程有异常时，抛出此异常
   * @throws ClassCastException
   *           当反序列化后的对象类型不是期望类型的子类或本身时，抛出此异常
   */
  @SuppressWarnings("unchecked")
  public static <T> T deserialize(String raw, Class<T> type)
      throws IllegalArgumentException, SerializationException,
      ClassCastException {
    // The cast to T is erased, so it cannot fail here. A mismatched type surfaces as
    // ClassCastException where the caller assigns the result.
    return (T) deserialize(raw);
  }

  private static JsonObject toJson(Object object)
      throws UnsupportedOperationException {
    JsonObject json = new JsonObject();

    // Null gets only the type key and no value.
    if (object == null)
      json.put(KEY_TYPE, TYPE_NULL);
    else if (object instanceof Boolean) {
      json.put(KEY_TYPE, TYPE_BOOLEAN);
      json.put(KEY_VALUE, object);
    } else if (object instanceof Integer) {
      json.put(KEY_TYPE, TYPE_INTEGER);
      json.put(KEY_VALUE, object);
    } else if (object instanceof Long) {
      json.put(KEY_TYPE, TYPE_LONG);
      json.put(KEY_VALUE, object);
    } else if (object instanceof Double) {
      json.put(KEY_TYPE, TYPE_DOUBLE);
      json.put(KEY_VALUE, object);
    } else if (object instanceof BigDecimal) {
      json.put(KEY_TYPE, TYPE_DECIMAL);
      json.put(KEY_VALUE, object);
    } else if (object instanceof String) {
      json.put(KEY_TYPE, TYPE_STRING);
      json.put(KEY_VALUE, object);
    } else if (object instanceof Date) {
      json.put(KEY_TYPE, TYPE_DATE);
      // Dates are stored as text in DEFAULT_DATE_FORMAT, to be read back by toObject through
      // DATE_FORMATS.
      json.put(KEY_VALUE,
          StringUtil.dateToString((Date) object, DEFAULT_DATE_FORMAT));
    } else if (object instanceof Enum) {
      json.put(KEY_TYPE, TYPE_ENUM);
      // The declaring enum class and the constant's name are stored so the reader can load the
      // enum with Class.forName and match name(), also for constants with a body.
      json.put(KEY_ENUM_TYPE, ((Enum<?>) object).getDeclaringClass().getName());
      json.put(KEY_VALUE, ((Enum<?>) object).name());
    } else if (object instanceof Object[]) {
      json.put(KEY_TYPE, TYPE_ARRAY);
      JsonArray jsonArray = new JsonArray();
      Object[] objects = (Object[]) object;
      // Each element, null included, becomes its own envelope object, so jsonArray.add never sees
      // a null.
      for (Object obj : objects)
        jsonArray.add(toJson(obj));
      json.put(KEY_VALUE, jsonArray);
    } else if (object instanceof Collection<?>) {
      json.put(KEY_TYPE, TYPE_LIST);
      JsonArray jsonArray = new JsonArray();
      Collection<?> list = (Collection<?>) object;
      Iterator<?> iter = list.iterator();
      while (iter.hasNext()) {
        Object obj = iter.next();
        jsonArray.add(toJson(obj));
      }
      json.put(KEY_VALUE, jsonArray);
    } else {
      throw new UnsupportedOperationException(MessageFormat.format(
          R.R.serializationUnsupportedClass(), object.getClass()));
    }

    return json;
  }

  private static Object toObject(JsonObject json)
      throws SerializationException, UnsupportedOperationException {
    assert json != null;

    // The type string selects the branch. Each branch returns immediately, so at most one applies.
    String type = json.getString(KEY_TYPE);
    if (TYPE_NULL.equals(type))
      return null;

    if (TYPE_BOOLEAN.equals(type))
      return json.getBoolean(KEY_VALUE);

    if (TYPE_INTEGER.equals(type))
      return json.getInt(KEY_VALUE);

    if (TYPE_LONG.equals(type))
      return json.getLong(KEY_VALUE);

    if (TYPE_DOUBLE.equals(type))
      return json.getDouble(KEY_VALUE);

    if (TYPE_DECIMAL.equals(type))
      return json.getBigDecimal(KEY_VALUE);

    if (TYPE_STRING.equals(type))
      return json.getString(KEY_VALUE);

    if (TYPE_DATE.equals(type))
      try {
        // A ParseException from the date formats is wrapped so callers see only
        // SerializationException.
        return StringUtil.toDate(json.getString(KEY_VALUE), DATE_FORMATS);
      } catch (ParseException e) {
        throw new SerializationException(e);
      }

    if (TYPE_ENUM.equals(type)) {
      String enumType = json.getString(KEY_ENUM_TYPE);
      String value = json.getString(KEY_VALUE);
      try {
        @SuppressWarnings({ "unchecked", "rawtypes" })
        Class<Enum> enumT = (Class<Enum>) Class.forName(enumType);
        // Scans all constants and returns the one whose name() matches. If none matches, the
        // exception below names the value and the enum type.
        Set<?> set = EnumSet.allOf(enumT);
        Iterator<?> iter = set.iterator();
        while (iter.hasNext()) {
          @SuppressWarnings("rawtypes")
          Enum obj = (Enum) iter.next();
          if (obj.name().equals(value))
            return obj;
        }
        throw new SerializationException(
            R.R.serializationUnknownEnumValue(), value,
            enumType);
      } catch (ClassNotFoundException e) {
        throw new SerializationException(e);
      }
    }

    if (TYPE_ARRAY.equals(type)) {
      JsonArray jsonArray = json.getJsonArray(KEY_VALUE);
      // The result array is sized from the JSON array, and each slot is filled by recursing into
      // the element's envelope.
      Object[] array = new Object[jsonArray.length()];
      for (int i = 0; i < jsonArray.length(); i++) {
        Object obj = jsonArray.get(i);
        // Each element must itself be an envelope object. A bare value such as a number fails the
        // whole read.
        if (obj instanceof JsonObject)
          array[i] = toObject((JsonObject) obj);
        else
          throw new SerializationException(
              R.R.serializationExpectArrayElement());
      }
      return array;
    }

    if (TYPE_LIST.equals(type)) {
      JsonArray jsonArray = json.getJsonArray(KEY_VALUE);
      List<Object> list = new ArrayList<Object>();
      // Same element rule as the array branch, but the results are collected in an ArrayList.
      for (int i = 0; i < jsonArray.length(); i++) {
        Object obj = jsonArray.get(i);
        if (obj instanceof JsonObject)
          list.add(toObject((JsonObject) obj));
        else
          throw new SerializationException(
              R.R.serializationExpectArrayElement());
      }
      return list;
    }

    // Any type string not matched above ends here, with the type placed into the message.
    throw new SerializationException(MessageFormat.format(
        R.R.serializationUnsupportedType(), type));
  }
}
