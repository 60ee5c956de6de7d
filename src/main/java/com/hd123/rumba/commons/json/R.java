package com.hd123.rumba.commons.json;

import com.hd123.rumba.commons.i18n.Resources;

/**
 * 资源接口
 * 
 */
public interface R {
  public static final R R = Resources.create(R.class);

  public String arrayIndexOutOfBound();

  public String syntaxErrorExpectedBut();

  public String syntaxErrorMissingValue();

  public String valueNamedIsNotBoolean();

  public String syntaxErrorUnterminatedString();

  public String errorPos();

  public String syntaxErrorJsonArrayIndexOutOfBound();

  public String valueAtIsNotBoolean();

  public String keyNotFound();

  public String syntaxErrorUnclosedComment();

  public String valueAtIsNotNumber();

  public String syntaxErrorOutOfBound();

  public String syntaxErrorJsonArrayBadEnd();

  public String valueClassNotSupported();

  public String valueNamedIsNotJsonObject();

  public String valueNamedIsNotJsonArray();

  public String valueNamedIsNotNumber();

  public String syntaxErrorExpected();

  public String syntaxErrorJsonArrayBadBegin();

  public String syntaxErrorJsonObjectBadBegin();

  public String syntaxErrorJsonObjectBadEnd();

  public String argumentCannotBeNull();

  public String valueAtIsNotJsonObject();

  public String valueAtIsNotJsonArray();

  public String serializationUnsupportedClass();

  public String serializationUnsupportedType();

  public String serializationExpectArrayElement();

  public String serializationUnknownEnumValue();

  public String infiniteNumberNotSupported();

}
