/*
 * Checks that NormalComparator and PinyinComparator sort strings ascending when built without
 * arguments and descending when built with false, each time through a helper that sorts a copy of
 * the given values.
 */
package com.hd123.rumba.commons.lang;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class ComparatorTest {

  /**
   * Sorts a new ArrayList copy, because the list from Arrays.asList writes through to the varargs
   * array and sorting it in place would reorder that array.
   */
  private static List<String> sorted(Comparator<String> comparator, String... values) {
    List<String> list = new ArrayList<>(Arrays.asList(values));
    list.sort(comparator);
    return list;
  }

  @Test
  public void normalComparator() {
    assertEquals(Arrays.asList("a", "b", "c"), sorted(new NormalComparator<>(), "b", "c", "a"));
    // With false the order is reversed, so "c" comes first.
    assertEquals(Arrays.asList("c", "b", "a"), sorted(new NormalComparator<>(false), "b", "c", "a"));
  }

  @Test
  public void pinyinComparator() {
    // 北 bei, 南 nan, 西 xi; a string without pinyin comes first, a prefix before the longer one.
    assertEquals(Arrays.asList("z", "北", "北京", "南", "西"),
        sorted(new PinyinComparator<>(), "西", "北京", "南", "z", "北"));
    // With false the whole ascending order is reversed, so the string without pinyin ends up last.
    assertEquals(Arrays.asList("西", "南", "北京", "北", "z"),
        sorted(new PinyinComparator<>(false), "西", "北京", "南", "z", "北"));
  }
}
