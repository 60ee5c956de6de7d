package com.hd123.rumba.commons.util.coding;

import com.hd123.rumba.commons.i18n.Resources;

public interface R {
  R R = Resources.create(R.class);

  String stepCannotBeZero();

  String badFlowCode();

  String firstMustLessThanLast();

  String flowOutOfLastCode();

  String flowOutOfFirstCode();

  String badLevelIdPattern();

  String badLevelId();

  String noMoreLevels();

  String outOfLevelBounds();

  String firstMustGreaterThanLast();

  String charSetTooSmall();

  String arguemntMustGreater();

  String invalidIndex();
}
