/*
 * Twelve earthly branches whose display text comes from the RStemBranch bundle, under a key built
 * from the constant name, such as longBranchFirst for first.
 */
package com.hd123.rumba.commons.time.lunar;

import com.hd123.rumba.commons.lang.ResourceBundleUtil;

import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;

/**
 * 地支。
 * 
 *
 */
public enum Branch {
  first, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth, eleventh, twelfth;

  /**
   * 定义支的个数。
   */
  public static final int SIZE = 12;
  private static final String RESOURCE_BASE_NAME = "RStemBranch";
  private static final String KEY_PREFIX_LONG_STYLE = "longBranch";

  @Override
  public String toString() {
    // The bundle is requested on each call with no locale argument, unlike the format tokens,
    // which pass their own locale.
    ResourceBundle res = ResourceBundleUtil.getBundle(Branch.class, RESOURCE_BASE_NAME);
    String key = KEY_PREFIX_LONG_STYLE + StringUtils.capitalize(name());
    return res.getString(key);
  }

}
