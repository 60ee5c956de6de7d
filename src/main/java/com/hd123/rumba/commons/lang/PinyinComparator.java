/*
 * Orders objects by their toString text one char at a time. Chars with a Hanyu Pinyin reading
 * compare by that reading's string, other chars by the default locale's collator, and a char
 * without a reading sorts before one with. The first differing position decides; when one text is
 * a prefix of the other, the shorter comes first, so "ab" sorts after "a". Descending order flips
 * every sign.
 */
package com.hd123.rumba.commons.lang;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 拼音比较器
 * <p>
 * 适用于中文场景
 */
public class PinyinComparator<T> implements Comparator<T> {

  private final RuleBasedCollator collator;

  public PinyinComparator() {
    this(true);
  }

  public PinyinComparator(boolean asc) {
    collator = (RuleBasedCollator)Collator.getInstance(Locale.getDefault());
    this.asc = asc;
  }

  private boolean asc = true;

  @Override
  public int compare(T o1, T o2) {
    String s1 = toComparableString(o1);
    String s2 = toComparableString(o2);
    int idx = 0;
    for (; idx < s1.length() && idx < s2.length(); idx++) {
      char ch1 = s1.charAt(idx);
      char ch2 = s2.charAt(idx);
      String py1 = toPinyin(ch1);
      String py2 = toPinyin(ch2);
      int c = 0;
      if (py1 == null) {
        if (py2 == null)
          c = collator.compare(String.valueOf(ch1), String.valueOf(ch2));// 本身比较
        else
          c = -1;// 没有py1让py2靠后
      } else {
        if (py2 == null)
          c = 1;// 没有py2让py1靠后
        else
          c = py1.compareTo(py2);
      }
      if (c != 0)
        return asc ? c : -1 * c;
    }
    if (idx < s1.length())
      return asc ? 1 : -1;
    else if (idx < s2.length())
      return asc ? -1 : 1;
    else
      return 0;
  }

  protected String toComparableString(T obj) {
    // A null element compares as an empty string, so it sorts first in ascending order.
    if (obj == null)
      return "";
    return obj.toString();
  }

  private String toPinyin(char ch) {
    String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(ch);
    if (pinyins == null)
      return null;
    // For a char with several readings, only the first one listed is used.
    return pinyins[0];
  }
}
