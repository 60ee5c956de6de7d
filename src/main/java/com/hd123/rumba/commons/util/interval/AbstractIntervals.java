/*
 * Keeps a list of intervals sorted by their own compareTo, ascending or descending according to
 * the order field, and builds set operations on top of that list. add(I), both addAll forms and
 * set all place elements through add(I), which finds the sorted position and ignores any index the
 * caller gives. Internal steps that must put an element at an exact index call the ArrayList
 * methods through super instead. shrink drops empty intervals and merges mergeable neighbours.
 * listOverlaps, subtract and covers build their results in a fresh collection from create() and
 * shrink it before use.
 */
package com.hd123.rumba.commons.util.interval;

import com.hd123.rumba.commons.lang.Assert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 区间集合
 * 
 * @param <T>
 *        区间值类型
 * @param <I>
 *        区间
 */
public abstract class AbstractIntervals<T, I extends Interval<T>> extends ArrayList<I> {
  private static final long serialVersionUID = -8007015811426337433L;

  /**
   * 顺序
   */
  public enum Order {
    /** 升序 */
    ASC,
    /** 降序 */
    DESC;
  }

  public static final Order ASC = Order.ASC;
  public static final Order DESC = Order.DESC;
  public static final Order DEFAULT_ORDER = ASC;

  /**
   * Never null, because setOrder maps null to DEFAULT_ORDER, so getOrder and hashCode use it
   * without a check.
   */
  private Order order = DEFAULT_ORDER;

  /**
   * 构造器
   */
  public AbstractIntervals() {
  }

  /**
   * 获取集合顺序
   * 
   * @return 集合顺序，不为null
   */
  public Order getOrder() {
    return order;
  }

  /**
   * 设置集合顺序
   * 
   * @param order
   *        集合顺序，允许为null
   */
  @SuppressWarnings("unchecked")
  public void setOrder(Order order) {
    final Order old = this.order;
    this.order = order == null ? DEFAULT_ORDER : order;
    // Only a real change reverses the list; since it was sorted for the old order, the reversed
    // list is sorted for the new one.
    if (old != this.order) {
      // Reversed in place through super.set, since set re-sorts the element it is given.
      Object[] items = toArray();
      for (int index = 0; index < items.length; index++)
        super.set(index, (I) items[items.length - 1 - index]);
    }
  }

  /**
   * {@inheritDoc}
   * 
   * @param e
   *        区间。不能为null
   */
  @Override
  public boolean add(I e) throws IllegalArgumentException {
    Assert.notNull(e, "e");
    // Linear insertion sort: e goes before the first item that compares greater, e.g. with A < B <
    // C in ASC order, adding B to [A, C] finds A not greater, then C greater, and inserts at 1;
    // items equal to e stay ahead of it, and if none is greater e is appended.
    for (int index = 0; index < size(); index++) {
      I item = get(index);
      int c = item.compareTo(e);
      // DESC flips the sign so the same "first greater" test yields the reverse order.
      if (Order.DESC.equals(order))
        c = -1 * c;
      if (c > 0) {
        // Goes through super because this class's add(int, I) drops the index and calls add(I)
        // again, which would recurse without end here.
        super.add(index, e);
        return true;
      }
    }
    return super.add(e);
  }

  /**
   * {@inheritDoc}
   * 
   * @param index
   *        将被忽略
   * @param e
   *        区间。不能为null
   */
  public void add(int index, I e) throws IllegalArgumentException {
    // The index is dropped so the list stays sorted; the interval lands wherever add(I) puts it.
    add(e);
  }

  @Override
  public boolean addAll(Collection<? extends I> c) {
    // A null collection adds nothing, and null elements are skipped rather than rejected as add(I)
    // does; the result is true once any element was added.
    if (c == null)
      return false;
    boolean done = false;
    for (I e : c) {
      if (e != null)
        done |= add(e);
    }
    return done;
  }

  /**
   * {@inheritDoc}
   * 
   * @param index
   *        将被忽略
   * @param c
   *        区间集合，允许为null
   */
  public boolean addAll(int index, Collection<? extends I> c) {
    if (c == null)
      return false;
    return addAll(c);
  }

  /**
   * {@inheritDoc}
   * 
   * @param e
   *        区间。不能为null
   */
  @Override
  public I set(int index, I e) throws IllegalArgumentException {
    Assert.notNull(e, "e");
    // Removing and then re-adding sorts e in, so it may end up at another index than the one
    // given; the removed interval is returned.
    I old = remove(index);
    add(e);
    return old;
  }

  /**
   * 将“可合并”区间合并为一个区间并紧缩集合
   */
  @SuppressWarnings("unchecked")
  public void shrink() {
    // Walks from the end to the start, with o the nearest kept interval above index and oi its
    // position, so a removal at index never shifts the entries still to be visited.
    int index = size() - 1;
    I o = null;
    int oi = -1;
    boolean merged = false;
    while (index >= 0) {
      I e = get(index);
      // Empty intervals are removed outright.
      if (e.isEmpty()) {
        remove(index);
        // The interval kept above it moves down one place.
        if (o != null)
          oi -= 1;
        index -= 1;
        continue;
      }
      // The first non-empty interval found from the end only becomes the merge target.
      if (o == null) {
        o = e;
        oi = index;
        index -= 1;
        continue;
      }
      if (e.canMerge(o)) {
        I m = (I) e.merge(o);
        // oi is always above index, so it is removed first; removing index first would shift the
        // interval at oi down one place.
        remove(oi);
        remove(index);
        // super.add puts the merged interval where e was instead of re-sorting it, and it becomes
        // the new target, so for [A, B, C] where B merges with C and A with that result, one pass
        // leaves a single interval.
        super.add(index, m);
        o = m;
        oi = index;
        merged = true;
      } else {
        // Not mergeable: e becomes the target for the intervals below it.
        o = e;
        oi = index;
      }
      index -= 1;
    }
    // A merged interval may now reach one that was not its neighbour before.
    if (merged)
      shrink();
  }

  /**
   * 判别指定值是否包含在任何一个区间内
   * 
   * @param value
   *        值。不能为null
   * @return 如果值在任何一个区间内，则返回true，否则返回false
   */
  public boolean detect(T value) throws IllegalArgumentException {
    Assert.notNull(value, "value");
    for (I e : this) {
      if (e.detect(value))
        return true;
    }
    return false;
  }

  /**
   * 判别指定区间是否与集合内的任何一个区间重叠
   * 
   * @param array
   *        区间数组。数组本身不能为null，数组中的元素也不能为null
   * @return 如果重叠，则返回true，否则返回false
   */
  @SuppressWarnings("unchecked")
  public final boolean overlaps(I... array) throws IllegalArgumentException {
    Assert.notNullElements(array, "array");
    return overlaps(Arrays.asList(array));
  }

  /**
   * 判别指定集合与当前集合是否存在重叠
   * 
   * @param col
   *        区间集合
   * @return 如果存在重叠，则返回true，否则返回false
   */
  public boolean overlaps(Collection<I> col) throws IllegalArgumentException {
    Assert.notNullElements(col, "col");
    // Checks every pair and stops at the first overlap, so an empty collection on either side
    // gives false.
    for (I e : this) {
      for (I o : col) {
        if (e.overlaps(o))
          return true;
      }
    }
    return false;
  }

  /**
   * 列出指定区间与当前集合的所有重叠部分，并紧缩后返回之
   * 
   * @param array
   *        区间数组。数组本身不能为null，数组中的元素也不能为null
   * @return 所有重叠区间。
   */
  @SuppressWarnings("unchecked")
  public AbstractIntervals<T, I> listOverlaps(I... array) throws IllegalArgumentException {
    Assert.notNullElements(array, "array");
    return listOverlaps(Arrays.asList(array));
  }

  /**
   * 列出指定区间与当前集合的所有重叠部分，并紧缩后返回之
   * 
   * @param col
   *        区间集合。数组本身不能为null，数组中的元素也不能为null
   * @return 所有重叠区间。
   */
  @SuppressWarnings("unchecked")
  public AbstractIntervals<T, I> listOverlaps(Collection<I> col) throws IllegalArgumentException {
    Assert.notNullElements(col, "col");
    // The result comes from create(); this collection's order setting is not copied to it.
    AbstractIntervals<T, I> overlaps = create();
    for (I e1 : this) {
      for (I e2 : col) {
        // Pairs with no overlap give null and are skipped; overlaps from different pairs may touch
        // or repeat, which shrink below merges.
        I overlap = (I) e1.getOverlap(e2);
        if (overlap != null)
          overlaps.add(overlap);
      }
    }
    overlaps.shrink();
    return overlaps;
  }

  /**
   * 将指定区间数组从当前集合中减去，返获取减除后的区间集合并紧缩后返回之
   * 
   * @param array
   *        区间数组。数组本身不能为null，数组中的元素也不能为null
   * @return 减除后的区间集合
   */
  @SuppressWarnings("unchecked")
  public AbstractIntervals<T, I> subtract(I... array) throws IllegalArgumentException {
    Assert.notNullElements(array, "array");
    return subtract(Arrays.asList(array));
  }

  /**
   * 将指定区间数组从当前集合中减去，返获取减除后的区间集合
   * 
   * @param col
   *        区间集合。集合本身不能为null，集合中的元素也不能为null
   * @return 减除后的区间集合
   */
  public AbstractIntervals<T, I> subtract(Collection<I> col) throws IllegalArgumentException {
    Assert.notNullElements(col, "col");
    // Each interval here is cut by every interval of col on its own; addAll sorts the pieces in
    // and shrink then merges them.
    AbstractIntervals<T, I> diffs = create();
    for (I e : this) {
      List<I> list = subtractItem(e, col);
      diffs.addAll(list);
    }
    diffs.shrink();
    return diffs;
  }

  /*
   * 将指定区间集合从指定区间减去，返获取减除后的区间集合
   * 
   * @param item 区间。不能为null
   * 
   * @parma col 区间集合。可为null
   * 
   * @return 减除的区间集合
   */
  @SuppressWarnings("unchecked")
  private List<I> subtractItem(I item, Collection<I> col) {
    assert item != null;
    List<I> list = new ArrayList<I>();
    list.add(item);
    // A null col leaves the item whole; the public callers have already rejected a null col.
    if (col == null)
      return list;
    for (I subtrahend : col) {
      assert subtrahend != null;
      // Runs backwards because each minuend is replaced in place by its pieces; inserting at index
      // only moves entries above it, which this subtrahend has already cut.
      for (int index = list.size() - 1; index >= 0; index--) {
        I minuend = list.get(index);
        I[] diffs = (I[]) minuend.subtract(subtrahend);
        list.remove(index);
        list.addAll(index, Arrays.asList(diffs));
      }
      // Nothing is left, so later subtrahends cannot change the result.
      if (list.isEmpty())
        break;
    }
    return list;
  }

  /**
   * 判别当前集合内区间是否完全覆盖指定区间数组
   * 
   * @param array
   *        区间数组。数组本身不能为null，数组中的元素也不能为null
   * @return 如果当前集合内的区间完全覆盖指定区间数组，则返回true，否则返回false
   */
  @SuppressWarnings("unchecked")
  public boolean covers(I... array) throws IllegalArgumentException {
    Assert.notNullElements(array, "array");
    return covers(Arrays.asList(array));
  }

  /**
   * 判别当前集合内区间是否完全覆盖指定区间集合
   * 
   * @param col
   *        区间集合。集合本身不能为null，集合中的元素也不能为null
   * @return 如果当前集合内的区间完全覆盖指定区间集合，则返回true，否则返回false
   */
  public boolean covers(Collection<I> col) throws IllegalArgumentException {
    Assert.notNullElements(col, "col");
    // Subtracts this collection from a copy of col and reports coverage when nothing remains, so
    // an empty col is always covered; this collection is not changed.
    AbstractIntervals<T, I> intervals = create();
    intervals.addAll(col);
    return intervals.subtract(this).isEmpty();
  }

  /**
   * {@inheritDoc}
   * 
   * @return 如果集合是空的，则返回null，否则返回所有区间的最小覆盖
   * @see Interval#getMinimumCover(Interval)
   */
  @SuppressWarnings("unchecked")
  public I getMinimumCover() {
    if (isEmpty())
      return null;
    // An empty collection has no cover; with one interval that interval is returned, otherwise
    // covers are folded in list order.
    I mc = get(0);
    for (int index = 1; index < size(); index++) {
      mc = (I) mc.getMinimumCover(get(index));
    }
    return mc;
  }

  /**
   * 产生当前类型的实例
   * 
   * @return 区间集合。不为null
   */
  protected abstract AbstractIntervals<T, I> create();

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof AbstractIntervals<?, ?>))
      return false;
    // super.equals compares the intervals pairwise in list order, and the order setting must match
    // as well.
    if (!super.equals(o))
      return false;

    AbstractIntervals<?, ?> that = (AbstractIntervals<?, ?>) o;

    if (order != that.order)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mixes in order to stay consistent with equals.
    result = 31 * result + order.hashCode();
    return result;
  }

}
