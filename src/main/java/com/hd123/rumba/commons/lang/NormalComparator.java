/*
 * Orders objects by their toString text using the default locale's collator, with null treated as
 * an empty string; the descending flag negates each result.
 */
package com.hd123.rumba.commons.lang;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

public class NormalComparator<T> implements Comparator<T> {

  private final RuleBasedCollator collator;

  public NormalComparator() {
    this(true);
  }

  public NormalComparator(boolean asc) {
    collator = (RuleBasedCollator)Collator.getInstance(Locale.getDefault());
    this.asc = asc;
  }

  /**
   * This initializer runs before the constructor body, so the value passed to the constructor is
   * the one kept.
   */
  private boolean asc = true;

  @Override
  public int compare(T o1, T o2) {
    String s1 = toComparableString(o1);
    String s2 = toComparableString(o2);
    int sign = asc ? 1 : -1;
    return sign * collator.compare(s1, s2);
  }

  protected String toComparableString(T obj) {
    // A null element compares as an empty string, so it sorts first in ascending order.
    if (obj == null)
      return "";
    return obj.toString();
  }
}
