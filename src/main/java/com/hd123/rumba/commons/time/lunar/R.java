package com.hd123.rumba.commons.time.lunar;

import com.hd123.rumba.commons.i18n.Resources;

public interface R {

  R R = Resources.create(R.class);

  String lunarCalendar();

  String alreadyFirstMonth();

  String alreadyLastMonth();

  String badFirstLine();

  String damagedData();

  String failToLoadLunarData();

  String invalidAmpm();

  String invalidAnimal();
 
  String invalidField();

  String invalidMonth();

  String invalidSetValue();

  String invalidSolarTerm();

  String invalidStemBranch();

  String invalidStemBranchValue();

  String notEqualsWithAnotherField();

  String notExistMonthInYear();

  String notFoundLunarDataFile();

  String notMatchText();

  String notMatchFieldText();

  String unknownAnimalText();

  String unknownLunarMonthText();

  String unknownStemBranchText();

  String unsupportedLunarYear();

  String unsupportedPatternLetter();

  String unsupportedSolarYear();
 
}
