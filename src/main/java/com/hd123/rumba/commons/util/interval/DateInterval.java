/*
 * Day-granular date interval built on CardinalInterval, using one shared DateCardinalizer that
 * counts local calendar days from a fixed origin. The public constructor truncates both bounds to
 * the start of their day and makes both of them closed. create builds derived intervals from Bound
 * values with that same shared cardinalizer. The other overrides only narrow return types, and
 * arrays are copied into DateInterval arrays. toString prints bounds as year-month-day, with
 * brackets marking closed ends.
 */
package com.hd123.rumba.commons.util.interval;

import com.hd123.rumba.commons.lang.Assert;
import com.hd123.rumba.commons.time.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

/**
 * 时间区间。
 * <p>
 * <b>注意：</b>区间作为一个整体是不可变的，既其中的上下限不能被变更。上下限的类型{@link Date}
 * 虽然是不可变对象，但是其本身的不可变性并不能影响界限值的不可变性。不过，在期望不变的前提下，
 * 请通过{@link #getCardinalizer()}获取的{@link DateCardinalizer#normalize(Date)}
 * 进行时间值的整形化。
 */
public class DateInterval extends CardinalInterval<Date> {
  private static final long serialVersionUID = -2426902475114461441L;

  /**
   * Shared by every DateInterval, so all of them count days from the same origin and their bounds
   * compare consistently.
   */
  private static final DateCardinalizer CARDINALIZER = new DateCardinalizer(DateUtil.newDate(2000,
      0, 1), DateUnit.DAYS);

  private static final String PATTERN = "yyyy-M-d";

  /**
   * 创建一个区间。
   * <p>
   * 上下限将被按 {@linkplain #getCardinalizer() 基数化器}重新创建。
   * <p>
   * 由于Java API的封闭性（或是强约束），{@code null}只可指示{@linkplain Interval#INFINITE
   * 无穷远}。<b>上下限均不可为 {@code null}。</b>
   * 
   * @param low
   *          下限。若等于 {@code null}，则为
   *          {@linkplain Interval#NEGATIVE_INFINITE 负无穷}。
   * @param high
   *          上限。若等于 {@code null}，则为 {@linkplain Interval#INFINITE 正无穷}。
   */
  public DateInterval(Date low, Date high) throws IllegalArgumentException {
    // normalize returns null for null, so a missing bound stays infinite, while any other value
    // loses its time of day.
    super(CARDINALIZER.normalize(low), true, CARDINALIZER.normalize(high), true, CARDINALIZER,
        Date.class);
  }

  /**
   * Takes the bounds as given, without normalizing, and accepts any closedness; only create calls
   * it.
   */
  private DateInterval(Date low, boolean lowClosed, Date high, boolean highClosed,
      DateCardinalizer cardinalizer) {
    super(low, lowClosed, high, highClosed, cardinalizer, Date.class);
  }

  @Override
  protected Interval<Date> create(Bound<Date> low, Bound<Date> high, Interval<Date> refer)
      throws IllegalArgumentException {
    Assert.notNull(low, "low");
    Assert.notNull(high, "high");
    Assert.notNull(refer, "refer");
    // Only the type of refer is checked; the result always uses the shared CARDINALIZER, not the
    // cardinalizer of refer.
    Assert.isInstanceOf(DateInterval.class, refer, "refer");

    return new DateInterval(low.getValue(), low.isClosed(), high.getValue(), high.isClosed(),
        CARDINALIZER);
  }

  @Override
  public DateCardinalizer getCardinalizer() {
    return (DateCardinalizer) super.getCardinalizer();
  }

  @Override
  public DateInterval toOpenOpen() throws IllegalArgumentException {
    return (DateInterval) super.toOpenOpen();
  }

  @Override
  public DateInterval toOpenClose() {
    return (DateInterval) super.toOpenClose();
  }

  @Override
  public DateInterval toCloseOpen() {
    return (DateInterval) super.toCloseOpen();
  }

  @Override
  public DateInterval toCloseClose() {
    return (DateInterval) super.toCloseClose();
  }

  @Override
  public DateInterval getOverlap(Interval<Date> o) throws IllegalArgumentException {
    return (DateInterval) super.getOverlap(o);
  }

  @Override
  public DateInterval merge(Interval<Date> o) throws IllegalArgumentException {
    return (DateInterval) super.merge(o);
  }

  @Override
  public DateInterval[] subtract(Interval<Date> o) throws IllegalArgumentException {
    // The runtime type of the base array need not be DateInterval[], so it is copied rather than
    // cast; Arrays.copyOf throws ArrayStoreException if any element is not a DateInterval.
    return castArray(super.subtract(o));
  }

  @Override
  @SafeVarargs
  public final DateInterval[] subtract(Interval<Date>... array) throws IllegalArgumentException {
    return castArray(super.subtract(array));
  }

  @Override
  public DateInterval[] subtract(Collection<Interval<Date>> col) throws IllegalArgumentException {
    return castArray(super.subtract(col));
  }

  @Override
  public DateInterval getMinimumCover(Interval<Date> o) throws IllegalArgumentException {
    return (DateInterval) super.getMinimumCover(o);
  }

  /**
   * 以模式{@value #PATTERN}格式化上下限。
   */
  @Override
  public String toString() {
    // A new SimpleDateFormat is made per call because that class is not thread-safe.
    SimpleDateFormat fmt = new SimpleDateFormat(PATTERN);
    StringBuilder sb = new StringBuilder();
    sb.append(isLowClosed() ? '[' : '(');
    if (getLow() == null)
      sb.append("-\u221e");
    else
      sb.append(fmt.format(getLow()));
    sb.append(',');
    if (getHigh() == null)
      sb.append("\u221e");
    else
      sb.append(fmt.format(getHigh()));
    sb.append(isHighClosed() ? ']' : ')');

    return sb.toString();
  }

  private DateInterval[] castArray(CardinalInterval<Date>[] sarr) {
    assert sarr != null;
    return Arrays.copyOf(sarr, sarr.length, DateInterval[].class);
  }

}
