package com.hd123.rumba.commons.time.lunar;

import com.hd123.rumba.commons.lang.ResourceBundleUtil;

import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;

/**
 * 天干。
 * <p>
 * 天干有 10 个，分别是： 甲（jiǎ）、乙（yǐ）、丙（bǐng）、丁（dīng）、戊（wù）、己（jǐ）、庚（gēng）、辛（xīn）、壬（rén）、癸(guǐ)。
 * </p>
 * <ul>
 * <li>甲，又名荚，草木破甲而出。
 * <li>乙，轧也，万物抽轧而出。
 * <li>丙，又名炳，万物炳然。
 * <li>丁，又名强，物强盛而盛壮。
 * <li>戊，茂也，万物茂盛，生气逢戊则死。
 * <li>己，纪也，阴气起纪成毒物也。
 * <li>庚，纲也，阳气萌动，万物有纪，皆有屯嫌，覆冒，抽萌甲吐，自解相付过度之纲纪也。
 * <li>辛，次辛，万物发新，辛之为新，故曰辛辛也。
 * <li>壬，任也，阳气任养壬于生下也。
 * <li>癸，揆也，万物可揆度也。
 * </ul>
 */
public enum Stem {

  /**
   * Declaration order is the stem order. StemBranch relies on ordinal() and values() positions, so
   * reordering changes every computed value.
   */
  first, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth;

  /** 总数 */
  public static final int SIZE = tenth.ordinal() + 1;

  /** 资源对象基本名 */
  private static final String RESOURCE_BASE_NAME = "RStemBranch";

  /** 长格式文本前缀 */
  private static final String KEY_PREFIX_LONG_STYLE = "longStem";

  @Override
  public String toString() {
    // The package's bundle is looked up on every call in the default locale; the key for first is
    // longStemFirst. A missing key throws MissingResourceException.
    ResourceBundle res = ResourceBundleUtil.getBundle(Stem.class, RESOURCE_BASE_NAME);
    String key = KEY_PREFIX_LONG_STYLE + StringUtils.capitalize(name());
    return res.getString(key);
  }
}
