/*
 * Defines a multi-level code scheme from a pattern of digits 1-9, where each digit is the fixed
 * length of one level. A code is one word per level joined with no separator, so its level count
 * is found by matching its length against running sums of the level lengths. The class checks
 * codes, finds parents, and gives first, last, next or prior codes, keeping the parent prefix as
 * it is. Stepping inside a level is left to a FlowCodeRuler, built lazily for each level from that
 * level's length and the shared char set.
 */
package com.hd123.rumba.commons.util.coding;

import com.hd123.rumba.commons.lang.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.CharUtils;

/**
 * 多级ID规则。
 * <p>
 * 多级ID由各级的部分（parts）组成，高级部分在前，低级部分在后，级间没有任何分隔符直接串接。各级的长度由模式字符串中对应位置的数字（1-9）指定。
 * 
 * @see com.hd123.rumba.commons.util.coding.FlowCodeRuler
 */
public class LevelIdRuler {

  /**
   * Used when the constructor gets no char set or a null one.
   */
  public static final char[] DEFAULT_CHAR_SET = CodingCharSets.DECIMAL_CHAR_SET;

  /**
   * Same rule as decodePattern, but answers false instead of throwing: a non-empty string of ASCII
   * digits with no '0', so "234" passes while "204" and "" fail.
   */
  public static boolean isValidPattern(String pattern) {
    if (StringUtil.isNullOrEmpty(pattern))
      return false;
    char[] chs = pattern.toCharArray();
    for (char ch : chs) {
      if (!CharUtils.isAsciiNumeric(ch))
        return false;
      if (ch == '0')
        return false;
    }
    return true;
  }

  /**
   * Length of each level, highest first; each is 1 to 9, e.g. pattern "234" gives [2, 3, 4].
   */
  private int[] levelLengths;
  private char[] charSet;

  private LevelIdRuler() {
  }

  public LevelIdRuler(String pattern) throws BadCodeException {
    this(pattern, DEFAULT_CHAR_SET);
  }

  public LevelIdRuler(String pattern, char[] charSet) throws BadCodeException {
    levelLengths = decodePattern(pattern);
    this.charSet = charSet == null ? DEFAULT_CHAR_SET : charSet;
  }

  public String getPattern() {
    StringBuilder sb = new StringBuilder();
    for (int levelLength : levelLengths) {
      sb.append(levelLength);
    }
    return sb.toString();
  }

  public int getLevels() {
    return levelLengths.length;
  }

  public int getLevelLength(int level) throws IndexOutOfBoundsException {
    return levelLengths[level];
  }

  /**
   * Sums levels 0 through level, so for "234" getCodeLength(1) is 5; level -1 yields 0, which next
   * and prior rely on to get an empty parent prefix for a top-level code.
   */
  public int getCodeLength(int level) throws IndexOutOfBoundsException {
    int codeLength = 0;
    for (int index = 0; index <= level; index++) {
      codeLength += levelLengths[index];
    }
    return codeLength;
  }

  public char[] getCharSet() {
    return charSet;
  }

  public boolean isValid(String code) {
    if (StringUtil.isNullOrEmpty(code))
      return false;

    // Subtracts level lengths until the remainder is zero; under "234", "12345" gives 5-2=3, 3-3=0
    // and passes, "1234" gives 4-2=2, 2-3=-1 and fails, and a code longer than 9 leaves a positive
    // remainder.
    int length = code.length();
    for (int levelLength : levelLengths) {
      length -= levelLength;
      if (length == 0)
        break;

      if (length < 0)
        return false;
    }
    if (length > 0)
      return false;

    char[] chs = code.toCharArray();
    for (char ch : chs) {
      if (!ArrayUtils.contains(charSet, ch))
        return false;
    }

    return true;
  }

  /**
   * Finds the running length sum equal to the code length, e.g. 5 characters under "234" is 2
   * levels; characters are not checked against the char set here.
   */
  public int getCodeLevels(String code) throws BadCodeException {
    if (StringUtil.isNullOrEmpty(code))
      throw new BadCodeException(R.R.badLevelId(), code);

    int length = 0;
    for (int level = 0; level < levelLengths.length; level++) {
      length += levelLengths[level];
      if (length == code.length())
        return level + 1;
    }
    throw new BadCodeException(R.R.badLevelId(), code);
  }

  /**
   * A null or empty base gives the first top-level code.
   */
  public String firstLower(String baseCode) throws BadCodeException, CodingOverflowException {
    if (StringUtil.isNullOrEmpty(baseCode))
      return getFlowCodeRuler(0).getFirst();

    if (!isValid(baseCode))
      throw new BadCodeException(R.R.badLevelId(), baseCode);

    // The level count of baseCode is also the index of the next deeper level. For pattern "23" and
    // base "12" it is 1, so the length-3 ruler of level 1 supplies the suffix; a code at the
    // deepest level overflows.
    int codeLevels = getCodeLevels(baseCode);
    int newLevel = codeLevels;
    if (newLevel >= levelLengths.length)
      throw new CodingOverflowException(R.R.noMoreLevels(), levelLengths.length);

    FlowCodeRuler flowCodeRuler = getFlowCodeRuler(newLevel);
    return baseCode + flowCodeRuler.getFirst();
  }

  public String lastLower(String baseCode) throws BadCodeException, CodingOverflowException {
    if (StringUtil.isNullOrEmpty(baseCode))
      return getFlowCodeRuler(0).getLast();

    if (!isValid(baseCode))
      throw new BadCodeException(R.R.badLevelId(), baseCode);

    int codeLevels = getCodeLevels(baseCode);
    int newLevel = codeLevels;
    if (newLevel >= levelLengths.length)
      throw new CodingOverflowException(R.R.noMoreLevels(), levelLengths.length);

    FlowCodeRuler flowCodeRuler = getFlowCodeRuler(newLevel);
    return baseCode + flowCodeRuler.getLast();
  }

  /**
   * An empty code has no level and is reported as out of bounds with -1; a top-level code has the
   * empty string as parent.
   */
  public String upper(String baseCode) throws BadCodeException, CodingOverflowException {
    if (StringUtil.isNullOrEmpty(baseCode))
      throw new CodingOverflowException(R.R.outOfLevelBounds(), -1);

    if (!isValid(baseCode))
      throw new BadCodeException(R.R.badLevelId(), baseCode);

    int codeLevels = getCodeLevels(baseCode);
    if (codeLevels == 1) {
      return "";
    }

    // Keeps the first codeLevels-1 levels: for "234" and "12345", codeLevels is 2 and
    // getCodeLength(0) is 2, giving "12".
    int newCodeLevels = codeLevels - 1;
    int codeLength = getCodeLength(newCodeLevels - 1);
    return baseCode.substring(0, codeLength);
  }

  /**
   * Only the last-level word is stepped, by the level's FlowCodeRuler, so the result keeps the
   * same parent prefix.
   */
  public String next(String baseCode) throws BadCodeException, CodingOverflowException {
    if (StringUtil.isNullOrEmpty(baseCode))
      throw new CodingOverflowException(R.R.outOfLevelBounds(), -1);

    if (!isValid(baseCode))
      throw new BadCodeException(R.R.badLevelId(), baseCode);

    int codeLevels = getCodeLevels(baseCode);
    int currentLevel = codeLevels - 1;
    // For a top-level code currentLevel is 0, so upper is empty and the whole code is the word.
    int upperCodeLength = getCodeLength(currentLevel - 1);
    String upper = baseCode.substring(0, upperCodeLength);
    String currentWord = baseCode.substring(upperCodeLength);

    FlowCodeRuler ruler = getFlowCodeRuler(currentLevel);
    String newCurrentWord = ruler.flow(currentWord);
    return upper + newCurrentWord;
  }

  /**
   * Each word from flow(currentWord, repeat) gets the same parent prefix, one result per word.
   */
  public List<String> next(String baseCode, int repeat)
      throws BadCodeException, CodingOverflowException {
    if (StringUtil.isNullOrEmpty(baseCode))
      throw new CodingOverflowException(R.R.outOfLevelBounds(), -1);

    if (!isValid(baseCode))
      throw new BadCodeException(R.R.badLevelId(), baseCode);

    int codeLevels = getCodeLevels(baseCode);
    int currentLevel = codeLevels - 1;
    int upperCodeLength = getCodeLength(currentLevel - 1);
    String upper = baseCode.substring(0, upperCodeLength);
    String currentWord = baseCode.substring(upperCodeLength);

    FlowCodeRuler ruler = getFlowCodeRuler(currentLevel);
    List<String> newCurrentWords = ruler.flow(currentWord, repeat);
    List<String> newLevelIds = new ArrayList<String>();
    for (String newCurrentWord : newCurrentWords) {
      newLevelIds.add(upper + newCurrentWord);
    }
    return newLevelIds;
  }

  /**
   * Mirror of next, using reverseFlow for the preceding word at the same level.
   */
  public String prior(String baseCode) throws BadCodeException, CodingOverflowException {
    if (StringUtil.isNullOrEmpty(baseCode))
      throw new CodingOverflowException(R.R.outOfLevelBounds(), -1);

    if (!isValid(baseCode))
      throw new BadCodeException(R.R.badLevelId(), baseCode);

    int codeLevels = getCodeLevels(baseCode);
    int currentLevel = codeLevels - 1;
    int upperCodeLength = getCodeLength(currentLevel - 1);
    String upper = baseCode.substring(0, upperCodeLength);
    String currentWord = baseCode.substring(upperCodeLength);

    FlowCodeRuler ruler = getFlowCodeRuler(currentLevel);
    String newCurrentWord = ruler.reverseFlow(currentWord);
    return upper + newCurrentWord;
  }

  public List<String> prior(String baseCode, int repeat)
      throws BadCodeException, CodingOverflowException {
    if (StringUtil.isNullOrEmpty(baseCode))
      throw new CodingOverflowException(R.R.outOfLevelBounds(), -1);

    if (!isValid(baseCode))
      throw new BadCodeException(R.R.badLevelId(), baseCode);

    int codeLevels = getCodeLevels(baseCode);
    int currentLevel = codeLevels - 1;
    int upperCodeLength = getCodeLength(currentLevel - 1);
    String upper = baseCode.substring(0, upperCodeLength);
    String currentWord = baseCode.substring(upperCodeLength);

    FlowCodeRuler ruler = getFlowCodeRuler(currentLevel);
    List<String> newCurrentWords = ruler.reverseFlow(currentWord, repeat);
    List<String> newLevelIds = new ArrayList<String>();
    for (String newCurrentWord : newCurrentWords) {
      newLevelIds.add(upper + newCurrentWord);
    }
    return newLevelIds;
  }

  @Override
  public LevelIdRuler clone() {
    LevelIdRuler other = new LevelIdRuler();
    other.charSet = charSet;
    other.levelLengths = levelLengths;
    return other;
  }

  @Override
  public String toString() {
    return getPattern();
  }

  /**
   * Built from array contents, matching equals; the ruler cache is left out of both.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + Arrays.hashCode(charSet);
    result = prime * result + Arrays.hashCode(levelLengths);
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (!(obj instanceof LevelIdRuler))
      return false;
    LevelIdRuler other = (LevelIdRuler) obj;
    if (!Arrays.equals(charSet, other.charSet))
      return false;
    if (!Arrays.equals(levelLengths, other.levelLengths))
      return false;
    return true;
  }

  /**
   * Throws BadCodeException for null, empty, non-digit or '0' input, so every stored length is 1
   * to 9.
   */
  private int[] decodePattern(String pattern) throws BadCodeException {
    if (StringUtil.isNullOrEmpty(pattern))
      throw new BadCodeException(R.R.badLevelIdPattern(), pattern);

    char[] chs = pattern.toCharArray();
    int[] levelLengths = new int[chs.length];
    for (int index = 0; index < chs.length; index++) {
      char ch = chs[index];
      if (!CharUtils.isAsciiNumeric(ch))
        throw new BadCodeException(R.R.badLevelIdPattern(), pattern);
      if (ch == '0')
        throw new BadCodeException(R.R.badLevelIdPattern(), pattern);
      levelLengths[index] = Integer.parseInt(String.valueOf(ch));
    }
    return levelLengths;
  }

  private FlowCodeRuler[] flowCodeRulers;

  /**
   * Creates the cache array on the first call and each level's ruler on the first request for it;
   * a level outside 0 to getLevels()-1 makes the array access throw.
   */
  private FlowCodeRuler getFlowCodeRuler(int level) {
    if (flowCodeRulers == null) {
      flowCodeRulers = new FlowCodeRuler[levelLengths.length];
      Arrays.fill(flowCodeRulers, null);
    }
    FlowCodeRuler ruler = flowCodeRulers[level];
    if (ruler == null) {
      int length = levelLengths[level];
      ruler = new FlowCodeRuler(length, charSet);
      flowCodeRulers[level] = ruler;
    }
    return ruler;
  }

}
