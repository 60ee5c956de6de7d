/*
 * Formats and parses the stem-branch (干支) field, pattern letter B, as text built from the
 * RStemBranch resource bundle. Each text joins a stem word and a branch word through a
 * MessageFormat pattern. Long and short styles each have their own stem prefix, branch prefix and
 * pattern key. A repeat below 4 selects the short style. parse walks StemBranch.allOf(), trying
 * long then short text case-insensitively, and records the first match. Unlike the solar-term
 * token, finding no match throws ParseException.
 */
package com.hd123.rumba.commons.time.lunar;

import com.hd123.rumba.commons.lang.ResourceBundleUtil;
import com.hd123.rumba.commons.time.lunar.LunarCalendar.Field;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableInt;

/**
 * 表示格式化输出的干支值域
 * 
 * 
 */
class FormatStemBranchToken extends FormatFieldToken {

  public static final char LETTER = 'B';

  /**
   * 取得干支的默认文本
   * 
   * @param stemBranch
   *          天干地支
   * @return 默认文本。当{@code stemBranch}空时，返回{@code null}
   */
  public static String toDefaultText(StemBranch stemBranch) {
    if (stemBranch == null)
      return null;

    ResourceBundle res = ResourceBundleUtil.getBundle(FormatStemBranchToken.class,
        RESOURCE_BASE_NAME);

    // The stem key is the long stem prefix followed by the stem constant name with its first
    // letter capitalized; the branch key is built the same way below.
    String stemKey = KEY_PREFIX_LONG_STYLE_STEM + StringUtils.capitalize(stemBranch.getStem().name());
    String stemText = res.getString(stemKey);

    String branchKey = KEY_PREFIX_LONG_STYLE_BRANCH
        + StringUtils.capitalize(stemBranch.getBranch().name());
    String branchText = res.getString(branchKey);

    String pattern = res.getString(KEY_LONG_PATTERN);
    // In the bundle pattern, {0} receives the stem text and {1} the branch text.
    return MessageFormat.format(pattern, stemText, branchText);
  }

  private static final String RESOURCE_BASE_NAME = "RStemBranch";

  private static final String KEY_PREFIX_LONG_STYLE_STEM = "longStem";
  private static final String KEY_PREFIX_SHORT_STYLE_STEM = "shortStem";
  private static final String KEY_PREFIX_LONG_STYLE_BRANCH = "longBranch";
  private static final String KEY_PREFIX_SHORT_STYLE_BRANCH = "shortBranch";
  private static final String KEY_LONG_PATTERN = "longPattern";
  private static final String KEY_SHORT_PATTERN = "shortPattern";

  /**
   * Initialized after the super constructor has run, so getLocale() already returns the
   * constructor's locale.
   */
  private ResourceBundle resources = ResourceBundleUtil.getBundle(getClass(), RESOURCE_BASE_NAME,
      getLocale());

  public FormatStemBranchToken(int repeat, LunarCalendar baseCalendar, Locale locale) {
    super(LETTER, repeat, baseCalendar, locale);
  }

  @Override
  public String format(LunarCalendar calendar) throws IllegalArgumentException {
    prepareFormat(calendar);

    StemBranch stemBranch = (StemBranch) calendar.get2(LunarCalendar.Field.stemBranch);
    if (getRepeat() < 4)
      return toShortText(stemBranch);
    else
      return toLongText(stemBranch);
  }

  @Override
  public void parse(String text, int fromIndex, Map<Field, Object> resultMap, MutableInt toIndex)
      throws ParseException, IllegalArgumentException {
    prepareParse(text, fromIndex, resultMap, toIndex);

    StemBranch stemBranch = null;
    // Each candidate is compared only with the same-length slice of text at fromIndex, so the
    // first candidate in iteration order that matches wins, even if a later one would match more
    // characters.
    Iterator<StemBranch> it = StemBranch.allOf();
    while (it.hasNext()) {
      StemBranch sb = it.next();
      String longText = toLongText(sb);
      int intToIndex = fromIndex + longText.length();
      if (longText.equalsIgnoreCase(StringUtils.substring(text, fromIndex, intToIndex))) {
        stemBranch = sb;
        toIndex.setValue(intToIndex);
        break;
      }

      String shortText = toShortText(sb);
      // The short text was already covered by the long test when the two are identical, so the
      // second comparison is skipped.
      if (shortText.equals(longText))
        continue;
      intToIndex = fromIndex + shortText.length();
      if (shortText.equalsIgnoreCase(StringUtils.substring(text, fromIndex, intToIndex))) {
        stemBranch = sb;
        toIndex.setValue(intToIndex);
        break;
      }
    }

    // Unlike the solar-term token, the stem-branch field is required, so a failed match is an
    // error.
    if (stemBranch == null)
      throw new ParseException(MessageFormat.format(R.R.notMatchFieldText(), toPattern()),
          fromIndex);
    putResultMap(resultMap, Field.stemBranch, stemBranch, fromIndex);
  }

  /**
   * Looks up the stem, branch and pattern entries on every call; nothing is cached.
   */
  private String toLongText(StemBranch stemBranch) {
    assert stemBranch != null;

    String stemKey = KEY_PREFIX_LONG_STYLE_STEM + StringUtils.capitalize(stemBranch.getStem().name());
    String branchKey = KEY_PREFIX_LONG_STYLE_BRANCH
        + StringUtils.capitalize(stemBranch.getBranch().name());

    String stemText = resources.getString(stemKey);
    String branchText = resources.getString(branchKey);
    String pattern = resources.getString(KEY_LONG_PATTERN);
    return MessageFormat.format(pattern, stemText, branchText);
  }

  /**
   * Same as toLongText but uses the short stem prefix, the short branch prefix and the short
   * pattern.
   */
  private String toShortText(StemBranch stemBranch) {
    assert stemBranch != null;

    String stemKey = KEY_PREFIX_SHORT_STYLE_STEM + StringUtils.capitalize(stemBranch.getStem().name());
    String branchKey = KEY_PREFIX_SHORT_STYLE_BRANCH
        + StringUtils.capitalize(stemBranch.getBranch().name());

    String stemText = resources.getString(stemKey);
    String branchText = resources.getString(branchKey);
    String pattern = resources.getString(KEY_SHORT_PATTERN);
    return MessageFormat.format(pattern, stemText, branchText);
  }
}
