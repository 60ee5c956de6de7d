/*
 * Models a slash-separated path as an absolute flag plus a list of non-empty segments, parsed from
 * text that may use '/' or '\'. No method changes an existing instance: append, upper, shrink,
 * toRelative and the greatest-common-upper methods build new instances through the private
 * constructor, which copies the section list. Parsing keeps '.' and '..' segments as written.
 * shrink resolves them, and isUpperOf, isLowerOf, isSameLevelOf, getGreatestCommonUpper and
 * toRelative shrink both sides first, while equals, hashCode and compareTo work on the segments as
 * stored. Relative paths are compared by hanging both under the same run of placeholder segments
 * so they can be tested as absolute ones.
 */
package com.hd123.rumba.commons.util;

import com.hd123.rumba.commons.i18n.DefaultStringValue;
import com.hd123.rumba.commons.i18n.Resources;
import com.hd123.rumba.commons.lang.Assert;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Stack;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 标准路径。
 *
 * <p>
 * 标准路径与通常的文件路径的区别：
 * <ul>
 * <li>标准路径的分隔符为“/”
 * <li>根节点为“/”
 * <li>支持相对路径
 * <li>不支持“:\”
 * <li>不支持Windows的Share路径，如：\\www
 * </ul>
 *
 */
public class NPath implements Serializable, Comparable<NPath> {
  private static final long serialVersionUID = -209877717950168788L;

  /** 根路径 */
  public static final NPath ROOT = new NPath(true, null);
  /** 当前路径 */
  public static final NPath CURRENT = new NPath(false, null);

  private static final char SLASH = '/';
  private static final char BACKSLASH = '\\';
  private static final char DOT = '.';
  private static final char SEPARATOR = SLASH;
  /**
   * Either separator marks a path as absolute when it is the first non-blank character.
   */
  private static final char[] SEPARATORS = {SLASH, BACKSLASH};
  /**
   * Regex for a single '/' or '\'; the backslash is doubled twice, once for the Java string and
   * once for the regex.
   */
  private static final String REGEX_SEPARATORS = "/|\\\\";

  /** 表示向上级别的特殊路径段 */
  private static final String SECTION_OF_UPPER = "..";

  /** 是否绝对路径 */
  private final boolean absolute;

  /** 所有的路径段 */
  private final List<String> sections;

  /**
   * 以路径字串构建实例。
   *
   * @param pathStr
   *          路径字串。不允许为null。允许接受DOS路径风格（\）及Linux路径风格（/）。
   *
   * @throws IllegalArgumentException
   *           如果
   *           <p>
   *           pathStr为null
   *           <p>
   *           pathStr为绝对路径，而且将…/解释为其父级时，出现父级为空。
   */
  public NPath(String pathStr) throws IllegalArgumentException {
    Assert.notNull(pathStr, "pathStr");

    // Leading and trailing blanks are ignored, so " /a" is absolute.
    String str = pathStr.trim();
    if (str.length() > 0)
      absolute = ArrayUtils.contains(SEPARATORS, str.charAt(0));
    else
      absolute = false;

    sections = new ArrayList<String>();
    // Splitting yields empty strings for a leading separator and for repeated separators, e.g.
    // "/a//b" gives "", "a", "", "b". The loop trims each word and drops the empty ones, while '.'
    // and '..' segments stay as written.
    String[] words = str.split(REGEX_SEPARATORS);
    for (String word : words) {
      word = word.trim();
      // 删除空段落。
      if (!"".equals(word))
        sections.add(word);
    }

    // 绝对路径需要收缩，以确认通过相对符号形成的根路径。
    if (absolute) {
      // The shrunk copy is only used for this check; the instance keeps its unshrunk sections. A
      // shrunk absolute path starts with '..' only when it climbs past the root, e.g. "/a/../.."
      // shrinks to "/..", and the message then shows the unshrunk path.
      NPath p = shrink();
      if (p.length() > 0 && SECTION_OF_UPPER.equals(p.sections.get(0)))
        throw new IllegalArgumentException(MessageFormat.format(R.R.cannotUpperOfRoot(), getPath()));
    }
  }

  /**
   * Copies the given sections into a fresh list so the instance never shares a list with its
   * source; a null collection gives no sections, as used for ROOT and CURRENT.
   */
  private NPath(boolean absolute, Collection<String> sections) {
    this.absolute = absolute;
    this.sections = new ArrayList<String>();
    if (sections != null)
      this.sections.addAll(sections);
  }

  /** 是否为绝对路径。 */
  public boolean isAbsolute() {
    return absolute;
  }

  /** 是否为相对路径。 */
  public boolean isRelative() {
    return !absolute;
  }

  /** 所有的路径段。 */
  public String[] getSections() {
    // A new array is returned on each call, so changing it does not alter this path; segments are
    // as parsed, not shrunk.
    return sections.toArray(new String[] {});
  }

  /** 最后一个段。 */
  public String getLastSection() {
    // Null when there are no segments, as for ROOT and CURRENT; '.' or '..' can be returned
    // because sections are not shrunk.
    if (sections.isEmpty())
      return null;
    return sections.get(sections.size() - 1);
  }

  /** 路径段的个数 */
  public int length() {
    return sections.size();
  }

  /**
   * 获取路径字串。
   */
  public String getPath() {
    // Rebuilds the text with '/' only, so input \a\b gives "/a/b"; ROOT gives "/" and CURRENT the
    // empty string.
    StringBuilder sb = new StringBuilder();
    if (absolute)
      sb.append(SEPARATOR);

    for (int index = 0; index < sections.size(); index++) {
      if (index != 0)
        sb.append(SEPARATOR);

      sb.append(sections.get(index));
    }

    return sb.toString();
  }

  /**
   * 追加路径字串。
   * <p>
   * 追加的路径段不会被收缩。
   *
   * @param pathStr
   *          路径字串。
   *
   * @return 新实例。
   *
   * @throws IllegalArgumentException
   *           如果 pathStr为null，或者pathStr为绝对路径且指向“/”的上级，如：”/a/b/../../../c“。
   */
  public NPath append(String pathStr) throws IllegalArgumentException {
    Assert.notNull(pathStr, "pathStr");
    return append(new NPath(pathStr));
  }

  /**
   * 追加路径。
   * <p>
   * 追加的路径段不会被收缩。
   *
   * @param path
   *          路径。
   *
   * @return 新实例。
   *
   * @throws IllegalArgumentException
   *           如果 path为null。
   */
  public NPath append(NPath path) throws IllegalArgumentException {
    Assert.notNull(path, "path");

    // clone gives a separate list, so adding to it leaves this instance untouched. The result
    // keeps this path's absolute flag and ignores the argument's, so "/a" appended with "/b" gives
    // "/a/b".
    NPath result = this.clone();
    result.sections.addAll(path.sections);
    return result;
  }

  /**
   * 返回上级路径。
   * <p>
   * 该函数依据标准化之后的路径去计算上级路径。<br/>
   * 如果路径为根路径（"/"），则返回null。 如果路径只含有"."与".."组成的路径段，将追加".."。
   */
  public NPath upper() {
    // Works on the shrunk form, e.g. "a/b/../c" shrinks to "a/c" and gives "a".
    NPath path = shrink();

    if (path.length() > 0) {
      String lastSection = path.getLastSection();
      // After shrinking, dot segments can only form a leading run of '..'. A '..' as the last
      // segment means every segment is '..', so dropping it would go down a level; one more '..'
      // is added instead, e.g. "../.." gives "../../..".
      if (!isAllDot(lastSection))
        return new NPath(path.absolute, path.sections.subList(0, path.length() - 1));

      // 处理.与..的情况。
      List<String> newSections = new ArrayList<String>();
      newSections.addAll(path.sections);
      newSections.add(SECTION_OF_UPPER);

      return new NPath(path.absolute, newSections);
    } else {
      // An empty shrunk absolute path is the root, which has no upper; an empty relative path such
      // as "a/.." goes up to "..".
      if (path.absolute)
        return null;

      return new NPath(SECTION_OF_UPPER);
    }
  }

  /**
   * 此路径是否指定路径字串的上级路径。
   * <p>
   * 比较将基于标准化后的路径进行。
   *
   * @param pathStr
   *          路径字串。不允许为null。
   *
   * @throws IllegalArgumentException
   *           如果pathStr为null，或者标准化失败。
   */
  public boolean isUpperOf(String pathStr) throws IllegalArgumentException {
    Assert.notNull(pathStr, "pathStr");
    return isUpperOf(new NPath(pathStr));
  }

  /**
   * 此路径是否指定路径的上级路径。
   * <p>
   * 绝对路径只能是绝对路径的上级；相对路径只能是相对路径的上级。 比较将基于标准化后的路径进行。
   *
   * @throws IllegalArgumentException
   *           如果path为null。
   */
  public boolean isUpperOf(NPath path) throws IllegalArgumentException {
    Assert.notNull(path, "path");
    if (absolute != path.absolute)
      return false;

    if (absolute)
      return isUpperOfAbsolute(this, path);
    else
      return isUpperOfRelative(this, path);
  }

  /**
   * Strict prefix test on the shrunk segments: "/a" is upper of "/a/b" and "/a/b/c", but not of
   * "/a" itself or "/ab".
   */
  private boolean isUpperOfAbsolute(NPath first, NPath second) {
    assert first != null && first.absolute;
    assert second != null && second.absolute;

    first = first.shrink();
    second = second.shrink();

    if (first.sections.size() >= second.sections.size())
      return false;

    for (int index = 0; index < first.sections.size(); index++) {
      String firstSection = first.sections.get(index);
      String secondSection = second.sections.get(index);
      if (!Objects.equals(firstSection, secondSection))
        return false;
    }

    return true;
  }

  /**
   * Leading '..' segments cannot be compared as names, so both paths are hung under the same run
   * of placeholder segments named "/", which those '..' segments consume. The run is as long as
   * the longer shrunk path, so every leading '..' is absorbed. Example: "../a" and "../a/b" get
   * three placeholders and become [/, /, a] and [/, /, a, b], so the first is upper.
   */
  private boolean isUpperOfRelative(NPath first, NPath second) {
    assert first != null && !first.absolute;
    assert second != null && !second.absolute;

    first = first.shrink();
    second = second.shrink();

    int length = Math.max(first.sections.size(), second.sections.size());
    List<String> baseSections = new ArrayList<>();
    for (int index = 0; index < length; index++)
      baseSections.add(SEPARATOR + "");

    NPath base = new NPath(true, baseSections);

    NPath absFirst = base.append(first).shrink();
    NPath absSecond = base.append(second).shrink();

    return isUpperOfAbsolute(absFirst, absSecond);
  }

  /**
   * 此路径是否指定路径字串的下级路径。
   * <p>
   * 比较将基于标准化后的路径进行。
   *
   * @param pathStr
   *          路径字串。不允许为null。
   *
   * @throws IllegalArgumentException
   *           如果pathStr为null，或者标准化失败。
   */
  public boolean isLowerOf(String pathStr) throws IllegalArgumentException {
    Assert.notNull(pathStr, "pathStr");
    return isLowerOf(new NPath(pathStr));
  }

  /**
   * 此路径是否指定路径的下级路径。
   * <p>
   * 绝对路径只能是绝对路径的下级；相对路径只能是相对路径的下级。 比较将基于标准化后的路径进行。
   *
   * @throws IllegalArgumentException
   *           如果path为null。
   */
  public boolean isLowerOf(NPath path) throws IllegalArgumentException {
    Assert.notNull(path, "path");
    if (absolute != path.absolute)
      return false;

    if (absolute)
      return isLowerOfAbsolute(this, path);
    else
      return isLowerOfRelative(this, path);
  }

  /**
   * Mirror of isUpperOfAbsolute: true when second's shrunk segments are a strict prefix of
   * first's, e.g. "/a/b" is lower of "/a" but not of "/a/b".
   */
  private boolean isLowerOfAbsolute(NPath first, NPath second) {
    assert first != null && first.absolute;
    assert second != null && second.absolute;

    first = first.shrink();
    second = second.shrink();

    if (first.sections.size() <= second.sections.size())
      return false;

    for (int index = 0; index < second.sections.size(); index++) {
      String firstSection = first.sections.get(index);
      String secondSection = second.sections.get(index);
      if (!Objects.equals(firstSection, secondSection))
        return false;
    }

    return true;
  }

  /**
   * Uses the same placeholder padding as isUpperOfRelative before the absolute test.
   */
  private boolean isLowerOfRelative(NPath first, NPath second) {
    assert first != null && !first.absolute;
    assert second != null && !second.absolute;

    first = first.shrink();
    second = second.shrink();

    int length = Math.max(first.sections.size(), second.sections.size());
    List<String> baseSections = new ArrayList<>();
    for (int index = 0; index < length; index++)
      baseSections.add(SEPARATOR + "");

    NPath base = new NPath(true, baseSections);

    NPath absFirst = base.append(first).shrink();
    NPath absSecond = base.append(second).shrink();

    return isLowerOfAbsolute(absFirst, absSecond);
  }

  /**
   * 指定路径字串路径是否此路径的同级路径。
   * <p>
   * 比较将基于标准化后的路径进行。
   *
   * @param pathStr
   *          路径字串。不允许为null。
   *
   * @throws IllegalArgumentException
   *           如果pathStr为null，或者标准化失败。
   */
  public boolean isSameLevelOf(String pathStr) throws IllegalArgumentException {
    Assert.notNull(pathStr, "pathStr");
    return isSameLevelOf(new NPath(pathStr));
  }

  /**
   * 指定路径是否此路径的同级路径。
   * <p>
   * 绝对路径只能是绝对路径的同级；相对路径只能是相对路径的同级。 比较将基于标准化后的路径进行。
   *
   * @throws IllegalArgumentException
   *           如果path为null。
   */
  public boolean isSameLevelOf(NPath path) throws IllegalArgumentException {
    Assert.notNull(path, "path");
    if (absolute != path.absolute)
      return false;

    // upper() returns shrunk paths, so "/a/b" and "/a/./c" match through "/a". Two roots both give
    // null and count as same level, and any path is same level as itself.
    NPath upper1 = upper();
    NPath upper2 = path.upper();
    // 根路径的上级为null。
    return Objects.equals(upper1, upper2);
  }

  /**
   * 收缩路径。
   * <p>
   * 例如：<br/>
   * 路径“a/b/../../../c/d”的收缩后将变为“../c/d”。<br/>
   * 路径“/a/b/../c/d”的收缩后将变为“/a/c/d”。
   *
   *
   * @return 收缩后的路径实例，不会返回null。
   */
  public NPath shrink() {
    // A stack holds the resolved segments. A run of n dots climbs n-1 levels: '.' does nothing,
    // '..' pops one named segment and '...' pops up to two. Popping stops at an empty stack or at
    // a '..' already on it, and each unused level is pushed as a '..', so such segments only ever
    // form a leading run.
    Stack<String> stack = new Stack<String>();

    for (String section : sections) {
      if (!isAllDot(section))
        stack.push(section);
      else {
        // 需要处理"."和"..".
        // 基本原则： .. 在上一个段不是 .. 的情况下，将删除上一个段，
        // .. 在上一个段是 .. 的情况，或者前面没有段，将保持。
        // 单独的 . 不产生任何段。
        int dotCount = section.length();
        while (dotCount > 1) {
          if (stack.isEmpty())
            // 前面已没有可删除的段。
            break;

          String sec = stack.peek();
          if (isAllDot(sec))
            break;

          stack.pop();
          dotCount--;
        }

        // Example: "a/..." pops "a" with one level left over, which is pushed as a single '..'.
        if (dotCount > 1) {
          // .. 的数量多于可删除的段，剩下的以 .. 标识出来。
          for (int index = 1; index < dotCount; index++)
            stack.push(SECTION_OF_UPPER);
          continue;
        }

      }
    }

    // The absolute flag is kept as is; the public constructor relies on this to detect an absolute
    // path whose shrunk form starts with '..'.
    return new NPath(absolute, stack);
  }

  /**
   * 获取最大公共上级。
   *
   * @param pathStr
   *          路径字串。不允许为null。
   * @return 如果存在，则返回；否则返回null。
   * @throws IllegalArgumentException
   *           如果pathStr为null，或者标准化失败。
   */
  public NPath getGreatestCommonUpper(String pathStr) throws IllegalArgumentException {
    Assert.notNull(pathStr, "pathStr");
    return getGreatestCommonUpper(new NPath(pathStr));
  }

  /**
   * 获取最大公共上级。
   * <p>
   * 所有对比与参回结果都是基于收缩后的路径。
   *
   * @param path
   *          路径。不允许为null。
   * @return 如果存在，则返回；否则返回null。
   * @throws IllegalArgumentException
   *           如果path为null，或者标准化失败。
   */
  public NPath getGreatestCommonUpper(NPath path) throws IllegalArgumentException {
    Assert.notNull(path, "path");

    // Paths of different kinds have no common upper; this is the only case where the method
    // returns null.
    if (absolute != path.absolute) {
      return null;
    }

    if (absolute)
      return getGcuAbsolute(this, path);
    else
      return getGcuRelative(this, path);
  }

  /**
   * Longest common prefix of the shrunk segments, e.g. "/a/b/c" and "/a/b/d" give "/a/b". With
   * nothing in common the result is the root, and equal paths give the path itself.
   */
  private NPath getGcuAbsolute(NPath first, NPath second) {
    assert first != null && first.absolute;
    assert second != null && second.absolute;

    first = first.shrink();
    second = second.shrink();

    List<String> sections = new ArrayList<>();
    for (int index = 0; index < first.sections.size() && index < second.sections.size(); index++) {
      String firstSection = first.sections.get(index);
      String secondSection = second.sections.get(index);
      if (!Objects.equals(firstSection, secondSection))
        break;
      else
        sections.add(firstSection);
    }

    return new NPath(true, sections);
  }

  /**
   * Counts each shrunk path's leading '..' run first, and the result climbs as far as the longer
   * run. If the runs differ in length, the named segments sit at different depths and none can be
   * shared, so only the '..' segments are returned, e.g. "../../x" and "../y" give "../..". With
   * equal runs the common named prefix follows, e.g. "../a/b" and "../a/c" give "../a".
   */
  private NPath getGcuRelative(NPath first, NPath second) {
    assert first != null && !first.absolute;
    assert second != null && !second.absolute;

    first = first.shrink();
    second = second.shrink();

    List<String> sections = new ArrayList<>();
    int firstIndex = 0;
    for (; firstIndex < first.sections.size(); firstIndex++) {
      String section = first.sections.get(firstIndex);
      if (!SECTION_OF_UPPER.equals(section))
        break;
    }
    int secondIndex = 0;
    for (; secondIndex < second.sections.size(); secondIndex++) {
      String section = second.sections.get(secondIndex);
      if (!SECTION_OF_UPPER.equals(section))
        break;
    }

    for (int index = 0; index < Math.max(firstIndex, secondIndex); index++)
      sections.add(SECTION_OF_UPPER);

    if (firstIndex != secondIndex)
      return new NPath(false, sections);

    for (int index = firstIndex; index < first.sections.size() && index < second.sections.size(); index++) {
      String firstSection = first.sections.get(index);
      String secondSection = second.sections.get(index);
      if (!Objects.equals(firstSection, secondSection))
        break;
      else
        sections.add(firstSection);
    }

    return new NPath(false, sections);
  }

  /**
   * 转换为相对路径。
   * <p>
   * 此路径必须是绝对路径，否则将不能获取“相对”的结果。
   * <p>
   * 相对化将从最大公共上路径进行。
   *
   * @param referencePathStr
   *          参考路径字串。不允许为null。
   *
   * @throws IllegalArgumentException
   *           如果指定路径为null，或者不是绝对路径。
   * @throws UnsupportedOperationException
   *           此路径不是绝对路径。
   */
  public NPath toRelative(String referencePathStr) throws IllegalArgumentException, UnsupportedOperationException {
    Assert.notNull(referencePathStr, "referencePathStr");
    return toRelative(new NPath(referencePathStr));
  }

  /**
   * 转换为相对路径。
   * <p>
   * 此路径必须是绝对路径，否则将不能获取“相对”的结果。并且指定路径也必须是绝对的。
   * <p>
   * 相对化将从最大公共上路径进行。
   *
   * @param referencePath
   *          参考路径。不允许为null。
   *
   * @throws IllegalArgumentException
   *           如果referencePath为null，或者不是绝对路径。
   * @throws UnsupportedOperationException
   *           此路径不是绝对路径。
   */
  public NPath toRelative(NPath referencePath) throws IllegalArgumentException, UnsupportedOperationException {
    Assert.notNull(referencePath, "referencePath");

    // This path is checked before the reference, so two relative paths raise
    // UnsupportedOperationException rather than IllegalArgumentException.
    if (!absolute)
      throw new UnsupportedOperationException(R.R.mustBeAbsolute());

    if (!referencePath.absolute)
      throw new IllegalArgumentException(MessageFormat.format(R.R.mustBeAbsoluteArg(), "referencePath"));

    NPath ripe = shrink();
    NPath ripeRef = referencePath.shrink();

    // gcu is computed from the unshrunk arguments, but getGcuAbsolute shrinks them too, so its
    // length indexes straight into ripe and ripeRef.
    NPath gcu = getGreatestCommonUpper(referencePath);

    List<String> relaSections = new ArrayList<String>();

    int startIndex = gcu.sections.size();
    // One '..' for each reference segment below the common upper, then this path's segments below
    // it. Example: "/a/b/c" against "/a/d/e" has common upper "/a" and gives "../../b/c"; a path
    // against itself gives an empty relative path.
    for (int index = startIndex; index < ripeRef.sections.size(); index++)
      relaSections.add(SECTION_OF_UPPER);

    for (int index = startIndex; index < ripe.sections.size(); index++) {
      String section = ripe.sections.get(index);
      relaSections.add(section);
    }

    return new NPath(false, relaSections);
  }

  /**
   * 此NPath实例的路径相对于给出的NPath实例的路径，如果小于给出的NPath实例的路径，则返回负数，如果等于则返回0，如果大于指定的NPath实例的路径，则返回正数。
   * <p>
   * Return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the
   * specified object.
   * <p>
   * 路径比较时，将按如下逻辑比较。从第一段开始，直到到达指定路径的最后一段或者出现两路径不相同的情况。
   * <p>
   * 如果小于指定的NPath实例的路径，则返回负数。规则如下：<br/>
   * <li>当前路径的相对符为相对路径，而指定相对符为绝对路径；
   * <li>当前路径的某一段的名字（非｀.｀符号）的Ascii值小于指定路径的名字；
   * <li>当前路径的某一段只有｀.｀的个数要小于指定路径；
   * <li>当前路径的路径段少于指定路径；
   *
   */
  @Override
  public int compareTo(NPath o) throws IllegalArgumentException {
    Assert.notNull(o);

    // 先比较相对符号。
    if (this.isAbsolute() && o.isRelative())
      return 1;
    // Relative paths sort before absolute ones.
    if (this.isRelative() && o.isAbsolute())
      return -1;

    int index = 0;
    // Sections are compared as stored, not shrunk. A dot-only segment sorts before any named one,
    // two dot-only segments by their dot count, and names by String.compareTo; e.g. "a/../b" sorts
    // before "a/b" because '..' precedes 'b'.
    for (; index < this.length() && index < o.length(); index++) {
      String s1 = this.sections.get(index);
      boolean allDot1 = isAllDot(s1);

      String s2 = o.sections.get(index);
      boolean allDot2 = isAllDot(s2);

      int c;
      if (allDot1 && !allDot2)
        c = -1;
      else if (!allDot1 && allDot2)
        c = 1;
      else if (allDot1 && allDot2)
        c = s1.length() - s2.length();
      else
        c = s1.compareTo(s2);

      // 第一个 不相同的位置中断比较。
      if (c != 0)
        return c;
    }

    // With a common prefix the path with more segments is greater. The result is 0 exactly when
    // equals returns true.
    if (index < this.length()) // 说明o的段数要少于this.
      return 1;
    if (index < o.length())
      return -1;

    return 0;
  }

  @Override
  public String toString() {
    return getPath();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof NPath))
      return false;

    NPath nPath = (NPath) o;
    // Compares stored segments, not shrunk ones, so "a/./b" and "a/b" are not equal. hashCode uses
    // the same two fields, so equal paths hash alike.
    if (absolute != nPath.absolute)
      return false;
    if (!sections.equals(nPath.sections))
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = absolute ? 1 : 0;
    result = 31 * result + sections.hashCode();
    return result;
  }

  @Override
  public NPath clone() {
    // Builds a new instance through the copying constructor rather than Object.clone, so the copy
    // has its own section list.
    return new NPath(absolute, sections);
  }

  /** 段落中全部是“.”字符。 */
  private boolean isAllDot(String section) {
    // True when every character is '.', so '.', '..' and '...' all count; shrink reads the number
    // of dots as levels.
    assert section != null;
    for (char c : section.toCharArray())
      if (DOT != c)
        return false;

    return true;

  }

  /**
   * Message texts for the exceptions above; their {0} placeholders are filled with
   * MessageFormat.format.
   */
  public static interface R {
    static final R R = Resources.create(R.class);

    @DefaultStringValue("禁止指向“/”路径的上级：{0}")
    String cannotUpperOfRoot();

    @DefaultStringValue("必须是绝对路径。")
    String mustBeAbsolute();

    @DefaultStringValue("参数“{0}”必须是绝对路径。")
    String mustBeAbsoluteArg();

  }

}
