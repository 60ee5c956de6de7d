/*
 * Builds intervals over values that a Cardinalizer maps onto integers, so open and closed
 * endpoints can be traded: an open low at v holds the same values as a closed low at v+1. Values
 * are ordered by a CardinalComparator that compares their cardinals, and the cardinalizer is
 * either supplied or looked up in a built-in table by value class. The conversion methods rewrite
 * endpoints through the private open and close helpers and build the new interval with create,
 * which copies the reference interval's cardinalizer and value class. subtract(Interval) uses
 * these rewrites to give each piece this interval's endpoint style, and adjoins also treats closed
 * ends one cardinal apart as adjacent.
 */
package com.hd123.rumba.commons.util.interval;

import com.hd123.rumba.commons.i18n.DefaultStringValue;
import com.hd123.rumba.commons.i18n.Resources;
import com.hd123.rumba.commons.lang.Assert;

import java.io.Serializable;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 基数区间
 * <p>
 * 基数化的区间，可以转换为开开、开闭、闭开、闭闭的方式。
 * 
 * @param <T>
 *        区间值类型
 * @see Cardinalizer
 */
public class CardinalInterval<T> extends Interval<T> {
  private static final long serialVersionUID = 6373208722167690285L;

  /**
   * Looked up with the value class as exact key, so a subclass of a listed type finds no entry.
   */
  private static final Map<Class<?>, Cardinalizer<?>> BUILT_IN_CARDINALIZERS = new HashMap<Class<?>, Cardinalizer<?>>();
  static {
    BUILT_IN_CARDINALIZERS.put(Byte.class, new ByteCandinalizer());
    BUILT_IN_CARDINALIZERS.put(Short.class, new ShortCardinalizer());
    BUILT_IN_CARDINALIZERS.put(Integer.class, new IntegerCardinalizer());
    BUILT_IN_CARDINALIZERS.put(Long.class, new LongCardinalizer());
    BUILT_IN_CARDINALIZERS.put(BigInteger.class, new BigIntegerCardinalizer());

    BUILT_IN_CARDINALIZERS.put(Date.class, new DateCardinalizer());
  }

  private final Cardinalizer<T> cardinalizer;

  /**
   * 构造器
   * 
   * @param low
   *        低值，可以为null
   * @param lowClosed
   *        低值是否闭区间
   * @param high
   *        高值，可以为null
   * @param highClosed
   *        高值是否闭区间
   * @param cardinalizer
   *        基数化器，如果为null，根据{@code valueClass}指定类型创建默认基数化器
   * @param valueClass
   *        区间值类型
   * @throws IllegalArgumentException
   *         如果{@code low}或{@code high}无法被{@code cardinalizer}基数化
   * @throws UnsupportedOperationException
   *         如果{@code cardinalizer}为null，且{@code valueClass}类型不支持
   */
  @SuppressWarnings("unchecked")
  protected CardinalInterval(T low, boolean lowClosed, T high, boolean highClosed,
      Cardinalizer<T> cardinalizer, Class<T> valueClass)
      throws IllegalArgumentException {
    // With no cardinalizer given, the built-in one for valueClass is looked up first and any other
    // class throws UnsupportedOperationException; CardinalComparator.get then returns one shared
    // comparator per equal cardinalizer.
    super(
        low,
        lowClosed,
        high,
        highClosed,
        CardinalComparator.get(cardinalizer == null ? ensureBuiltInCardinalizer(valueClass)
            : cardinalizer), valueClass);
    // Taken from the comparator rather than the argument, so when an equal cardinalizer was cached
    // earlier, that earlier instance is the one kept here.
    this.cardinalizer = ((CardinalComparator<T>) getComparator()).getCardinalizer();
    // Converting each non-null bound once makes a value the cardinalizer rejects fail here as
    // IllegalArgumentException rather than later inside a comparison; null bounds are unbounded
    // and need no check.
    try {
      if (low != null)
        this.cardinalizer.toCardinal(low);
      if (high != null)
        this.cardinalizer.toCardinal(high);
    } catch (CardinalizingException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * 获取基数化器
   * 
   * @return 基数化器，不为null
   */
  public Cardinalizer<T> getCardinalizer() {
    return cardinalizer;
  }

  /**
   * 将当前对象转换为{@link Bound.Type#Open}/{@link Bound.Type#Open}区间
   * 
   * @return 转换后的区间，为当前实例本身，或者是新创建的实例
   * @throws IllegalArgumentException
   *         如果剔开端点值后，导致低值大于高值，则抛出该异常
   */
  @SuppressWarnings("unchecked")
  public CardinalInterval<T> toOpenOpen() throws IllegalArgumentException {
    Bound<T> newLow = openLow(getLow(), isLowClosed());
    Bound<T> newHigh = openHigh(getHigh(), isHighClosed());
    // Example: for BigInteger, [3, 7] gives (2, 8); an end that is already open is kept as it is.
    return (CardinalInterval<T>) create(newLow, newHigh, this);
  }

  /**
   * 将当前对象转换为{@link Bound.Type#Open}/{@link Bound.Type#Close}区间
   * <p>
   * 如果是一个低值为闭区间，高值为开区间的空区间，则将高值也闭区间。
   * 
   * @return 转换后的区间，为当前实例本身，或者是新创建的实例
   */
  @SuppressWarnings("unchecked")
  public CardinalInterval<T> toOpenClose() {
    Bound<T> newLow = openLow(getLow(), isLowClosed());
    Bound<T> newHigh = closeHigh(getHigh(), isHighClosed());
    return (CardinalInterval<T>) create(newLow, newHigh, this);
  }

  /**
   * 将当前对象转换为{@link Bound.Type#Close}/{@link Bound.Type#Open}区间
   * <p>
   * 如果是一个低值为开区间，高值为闭区间的空区间，则将低值也闭区间。
   * 
   * @return 转换后的区间，为当前实例本身，或者是新创建的实例
   */
  @SuppressWarnings("unchecked")
  public CardinalInterval<T> toCloseOpen() {
    Bound<T> newLow = closeLow(getLow(), isLowClosed());
    Bound<T> newHigh = openHigh(getHigh(), isHighClosed());
    return (CardinalInterval<T>) create(newLow, newHigh, this);
  }

  /**
   * 将当前对象转换为{@link Bound.Type#Close}/{@link Bound.Type#Close}区间
   * <p>
   * 如果是一个低值为开区间，高值为闭区间的空区间，则将低值也闭区间。如果是一个低值为闭区间，高值为开区间的空区间，则将高值也闭区间。
   * 
   * @return 转换后的区间，为当前实例本身，或者是新创建的实例
   */
  @SuppressWarnings("unchecked")
  public CardinalInterval<T> toCloseClose() {
    Bound<T> newLow = closeLow(getLow(), isLowClosed());
    Bound<T> newHigh = closeHigh(getHigh(), isHighClosed());
    // For BigInteger, (2, 8) gives [3, 7]; a null open end stays unbounded since BigInteger has no
    // limits, while for Byte it closes at -128 or 127.
    return (CardinalInterval<T>) create(newLow, newHigh, this);
  }

  /*
   * 开低值，生成端点
   * 
   * @param value 值。允许null
   * 
   * @return 端点
   */
  private Bound<T> openLow(T value, boolean closed) {
    // An open low, including an unbounded null one, is already in the wanted form.
    if (!closed)
      return Bound.newLow(value, false);
    // A closed low carries a value, so toCardinal gets a non-null argument.
    assert value != null;
    BigInteger c = cardinalizer.toCardinal(value);
    assertCardinal(c, cardinalizer);
    // At the minimum there is no lower value to open at, so the low becomes unbounded, e.g. a Byte
    // low closed at -128 becomes an open null low.
    if (cardinalizer.getMinimum() != null && Objects.equals(c, cardinalizer.getMinimum()))
      return Bound.newLow(null, false);
    // Closed v equals open v-1, e.g. [3 becomes (2.
    T newValue = cardinalizer.fromCardinal(c.subtract(BigInteger.ONE));
    return Bound.newLow(newValue, false);
  }

  /*
   * 闭低值，生成端点
   * 
   * @param value 值。允许null
   * 
   * @return 端点
   */
  private Bound<T> closeLow(T value, boolean closed) {
    if (closed)
      return Bound.newLow(value, true);
    // An unbounded low closes at the minimum when there is one (Byte: -128); with no minimum, as
    // for BigInteger, it stays open and unbounded.
    if (value == null) {
      if (cardinalizer.getMinimum() != null) {
        final T newValue = cardinalizer.fromCardinal(cardinalizer.getMinimum());
        return Bound.newLow(newValue, true);
      } else
        return Bound.newLow(null, false);
    }
    BigInteger c = cardinalizer.toCardinal(value);
    // Open v equals closed v+1, e.g. (2 becomes [3.
    T newValue = cardinalizer.fromCardinal(c.add(BigInteger.ONE));
    return Bound.newLow(newValue, true);
  }

  /*
   * 开高值，生成端点
   * 
   * @param value 值。允许null
   * 
   * @return 端点
   */
  private Bound<T> openHigh(T value, boolean closed) {
    if (!closed)
      return Bound.newHigh(value, false);
    assert value != null;
    BigInteger c = cardinalizer.toCardinal(value);
    assertCardinal(c, cardinalizer);
    // Mirror of openLow: a closed high at the maximum (Byte: 127) becomes unbounded, otherwise
    // closed v becomes open v+1.
    if (cardinalizer.getMaximum() != null && Objects.equals(c, cardinalizer.getMaximum()))
      return Bound.newHigh(null, false);
    T newValue = cardinalizer.fromCardinal(c.add(BigInteger.ONE));
    return Bound.newHigh(newValue, false);
  }

  /*
   * 闭高值，生成端点
   * 
   * @param value 值。允许null
   * 
   * @return 端点
   */
  private Bound<T> closeHigh(T value, boolean closed) {
    if (closed)
      return Bound.newHigh(value, true);
    // Mirror of closeLow: an unbounded high closes at the maximum if any, and open v becomes
    // closed v-1, e.g. 8) becomes 7].
    if (value == null) {
      if (cardinalizer.getMaximum() != null) {
        final T newValue = cardinalizer.fromCardinal(cardinalizer.getMaximum());
        return Bound.newHigh(newValue, true);
      } else
        return Bound.newHigh(null, false);
    }
    BigInteger c = cardinalizer.toCardinal(value);
    T newValue = cardinalizer.fromCardinal(c.subtract(BigInteger.ONE));
    return Bound.newHigh(newValue, true);
  }

  @Override
  public boolean adjoins(Interval<T> o) throws IllegalArgumentException {
    Assert.notNull(o, "o");
    assertOperable(o, "o");

    // Whatever the base class counts as adjoining is kept; the checks below add the discrete case.
    if (super.adjoins(o))
      return true;

    // Closed ends one cardinal apart leave no value between them, e.g. BigInteger [1, 5] and [6,
    // 9] adjoin although 5 and 6 differ.
    if (isHighClosed() && o.isLowClosed()) {
      BigInteger hc = cardinalizer.toCardinal(getHigh());
      BigInteger olc = cardinalizer.toCardinal(o.getLow());
      if (olc.equals(hc.add(BigInteger.ONE)))
        return true;
    }
    // Same test with o lying before this interval.
    if (isLowClosed() && o.isHighClosed()) {
      BigInteger lc = cardinalizer.toCardinal(getLow());
      BigInteger ohc = cardinalizer.toCardinal(o.getHigh());
      if (lc.equals(ohc.add(BigInteger.ONE)))
        return true;
    }
    return false;
  }

  /**
   * {@inheritDoc}
   * 
   * 
   * @return 重叠区间，可能为当前实例本身，或者是新创建的实例
   * 
   * @throws IllegalArgumentException
   *         如果参数为null，或与当前区间不可比较
   */
  @SuppressWarnings("unchecked")
  public CardinalInterval<T> getOverlap(Interval<T> o) throws IllegalArgumentException {
    // Narrows only the return type; the overlap itself comes from the base class.
    return (CardinalInterval<T>) super.getOverlap(o);
  }

  /**
   * {@inheritDoc}
   * 
   * @return 合并的区间，可能为当前实例本身，或者是新创建的实例
   * @see #canMerge(Interval)
   */
  @SuppressWarnings("unchecked")
  public CardinalInterval<T> merge(Interval<T> o) throws IllegalArgumentException {
    return (CardinalInterval<T>) super.merge(o);
  }

  /**
   * {@inheritDoc}
   * 
   * @return 减除后可能的结果，长度最大不超过2。如果没有重叠，则返回原区间，如果完全重叠，则返回空数组。
   *         重叠范围的端点为“开区间”，原范围对应的端点类型见{@link #isLowClosed()}或{@link #isHighClosed()}。
   * @throws IllegalArgumentException
   *         如果参数为null，或与当前区间不可比较
   */
  public CardinalInterval<T>[] subtract(Interval<T> o) throws IllegalArgumentException {
    // Re-types the base pieces, then rewrites each to this interval's endpoint styles: with
    // BigInteger, if [1, 10] minus [4, 6] comes back as [1, 4) and (6, 10], toCloseClose gives [1,
    // 3] and [7, 10].
    CardinalInterval<T>[] array = castArray(super.subtract(o));
    for (int index = 0; index < array.length; index++) {
      CardinalInterval<T> item = array[index];
      if (isLowClosed()) {
        if (isHighClosed())
          item = item.toCloseClose();
        else
          item = item.toCloseOpen();
      } else {
        if (isHighClosed())
          item = item.toOpenClose();
        else
          item = item.toOpenOpen();
      }
      array[index] = item;
    }
    return array;
  }

  /**
   * {@inheritDoc}
   * 
   * @return 减除后可能的结果，长度最大不超过2n。如果区间{@code array}为null或长度为0，或没有重叠，则返回长度为1的数组，且包含了原区间，
   *         如果完全重叠，则返回空数组。
   *         重叠范围的端点为“开区间”，原范围对应的端点类型见{@link #isLowClosed()}或{@link #isHighClosed()}。
   * @throws IllegalArgumentException
   *         如果数组或任何一个元素为null，或与当前区间不可比较
   */
  @SuppressWarnings("unchecked")
  public CardinalInterval<T>[] subtract(Interval<T>... array)
      throws IllegalArgumentException {
    return castArray(super.subtract(array));
  }

  /**
   * {@inheritDoc}
   * 
   * @return 减除后可能的结果，长度最大不超过2n。
   *         如果区间集合{@code col}为null或长度为0，或没有重叠，则返回长度为1的数组，且包含了原区间，
   *         如果完全重叠，则返回空数组。
   *         重叠范围的端点为“开区间”，原范围对应的端点类型见{@link #isLowClosed()}或{@link #isHighClosed()}。
   * @throws IllegalArgumentException
   *         如果集合或任何一个元素为null，或与当前区间不可比较
   */
  public CardinalInterval<T>[] subtract(Collection<Interval<T>> col)
      throws IllegalArgumentException {
    return castArray(super.subtract(col));
  }

  @SuppressWarnings("unchecked")
  private CardinalInterval<T>[] castArray(Interval<T>[] sarr) {
    assert sarr != null;
    // Copies into a new array whose runtime type is CardinalInterval[], since a plain cast fails
    // when the base array is an Interval[]; the copy throws ArrayStoreException if any piece is
    // not a CardinalInterval.
    return Arrays.copyOf(sarr, sarr.length, CardinalInterval[].class);
  }

  /**
   * {@inheritDoc}
   * 
   * @return 最小覆盖区间，可能为当前实例本身，或者是新创建的实例
   * @throws IllegalArgumentException
   *         如果参数为null，或与当前区间不可比较
   */
  @SuppressWarnings("unchecked")
  public CardinalInterval<T> getMinimumCover(Interval<T> o) throws IllegalArgumentException {
    return (CardinalInterval<T>) super.getMinimumCover(o);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof CardinalInterval<?>))
      return false;
    if (!super.equals(o))
      return false;

    CardinalInterval<?> that = (CardinalInterval<?>) o;

    // Intervals with equal bounds but unequal cardinalizers are not equal; hashCode below mixes in
    // the same field.
    if (cardinalizer != null ? !cardinalizer.equals(that.cardinalizer) : that.cardinalizer != null)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (cardinalizer != null ? cardinalizer.hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected Interval<T> create(final Bound<T> low, final Bound<T> high, final Interval<T> refer)
      throws IllegalArgumentException {
    Assert.notNull(low, "low");
    Assert.notNull(high, "high");
    Assert.notNull(refer, "refer");
    // refer supplies the cardinalizer and value class, so it must itself be a CardinalInterval.
    Assert.isInstanceOf(CardinalInterval.class, refer, "refer");

    // Passing refer's non-null cardinalizer skips the built-in lookup, and the constructor
    // re-checks both new bounds.
    return new CardinalInterval<T>(low.getValue(), low.isClosed(), high.getValue(),
        high.isClosed(), ((CardinalInterval<T>) refer).cardinalizer, refer.getValueClass());
  }

  /*
   * 断言返回值不为null
   * 
   * @param c 返回值
   * 
   * @param cardinalizer 基数化器
   * 
   * @throws IllegalArgumentException 如果返回值为null，抛出该异常
   */
  private static void assertCardinal(BigInteger c, Cardinalizer<?> cardinalizer)
      throws IllegalArgumentException {
    // Guards every use of a toCardinal result; a null cardinal stops with a message naming the
    // cardinalizer class.
    Assert.state(c != null,
        MessageFormat.format(R.R.illegalToCardinal(), cardinalizer.getClass()));
  }

  /*
   * 确保存在内置的基数化器
   * 
   * @param valueClass 值类型。不能null
   * 
   * @return 基数化器。不为null
   * 
   * @throws UnsupportedOperationException 如果没有内置对应{@code valueClass}类型的基数化器，则抛出该异常
   */
  @SuppressWarnings("unchecked")
  private static <T> Cardinalizer<T> ensureBuiltInCardinalizer(Class<T> valueClass)
      throws UnsupportedOperationException {
    // Exact-class lookup in the built-in table; a missing entry ends construction with
    // UnsupportedOperationException.
    Cardinalizer<T> c = (Cardinalizer<T>) BUILT_IN_CARDINALIZERS.get(valueClass);
    if (c == null)
      throw new UnsupportedOperationException(MessageFormat.format(
          R.R.unsupportedValueClass(), valueClass));
    return c;
  }

  /**
   * Orders values by their cardinals; equals and hashCode delegate to the cardinalizer, so
   * comparators for equal cardinalizers are interchangeable.
   */
  private static class CardinalComparator<T> implements Comparator<T>, Serializable {
    private static final long serialVersionUID = -4290317745208817263L;
    /**
     * One comparator per distinct cardinalizer by equals and hashCode; entries are never removed,
     * so each new unequal cardinalizer adds one for the life of the class.
     */
    private static final Map<Cardinalizer<?>, CardinalComparator> CC_MAP = new HashMap<Cardinalizer<?>, CardinalComparator>();

    /**
     * synchronized because the shared HashMap is not safe for concurrent get and put.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> CardinalComparator<T> get(Cardinalizer<T> cardinalizer)
        throws IllegalArgumentException {
      CardinalComparator<T> cc = CC_MAP.get(cardinalizer);
      if (cc == null) {
        cc = new CardinalComparator<T>(cardinalizer);
        CC_MAP.put(cardinalizer, cc);
      }
      return cc;
    }

    private final Cardinalizer<T> cardinalizer;

    private CardinalComparator(Cardinalizer<T> cardinalizer) throws IllegalArgumentException {
      // A null cardinalizer fails here, on first use, since the map lookup above accepts a null
      // key.
      Assert.notNull(cardinalizer, "cardinalizer");
      this.cardinalizer = cardinalizer;
    }

    public Cardinalizer<T> getCardinalizer() {
      return cardinalizer;
    }

    @Override
    public int compare(T o1, T o2) {
      assert o1 != null;
      assert o2 != null;

      // Both cardinals must be non-null; the result is their integer order, e.g. Byte -1 sorts
      // before 0.
      BigInteger n1 = cardinalizer.toCardinal(o1);
      assertCardinal(n1, cardinalizer);
      BigInteger n2 = cardinalizer.toCardinal(o2);
      assertCardinal(n2, cardinalizer);

      return n1.compareTo(n2);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o)
        return true;
      if (!(o instanceof CardinalComparator<?>))
        return false;

      CardinalComparator<?> that = (CardinalComparator<?>) o;

      if (!cardinalizer.equals(that.cardinalizer))
        return false;

      return true;
    }

    @Override
    public int hashCode() {
      return cardinalizer.hashCode();
    }
  }

  private interface R {
    /**
     * Messages for this class, created once through Resources with the default texts given below.
     */
    static final R R = Resources.create(R.class);

    @DefaultStringValue("toCardinal()方法禁止返回null：{0}")
    String illegalToCardinal();

    @DefaultStringValue("Unsupported value class: {0}")
    String unsupportedValueClass();
  }
}
