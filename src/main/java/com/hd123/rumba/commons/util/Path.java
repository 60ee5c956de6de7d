/*
 * Models a directory path as an absolute flag plus a list of element strings, parsed from text in
 * which either '/' or '\' separates elements. The string constructors parse with decode and, by
 * default, collapse '.' and '..' runs with shrinkSelf; addElement and setElement validate elements
 * but leave the path unshrunk. Equality, hashing and ordering all use the shrunk string form, so
 * "a/./b" equals "a/b". The relations between paths (common ancestor, relative path, ancestor and
 * descendant tests) need both sides absolute or both relative, and they work on shrunk copies
 * without changing the receiver.
 */
package com.hd123.rumba.commons.util;

import com.hd123.rumba.commons.i18n.DefaultStringValue;
import com.hd123.rumba.commons.i18n.Resources;
import com.hd123.rumba.commons.lang.Assert;
import com.hd123.rumba.commons.lang.StringUtil;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 目录路径。
 * <p>
 * 使用字符串“..”代表上级元素。
 * <p>
 * “/”代表根目录。
 */
public class Path implements Serializable, Comparable<Path> {

  /**
   * Fixed serialization id; changing it stops previously serialized paths from deserializing.
   */
  private static final long serialVersionUID = -7251497375543543461L;
  /**
   * 字符“/”。
   */
  private static final char SLASH = '/';
  /**
   * 字符“ \ ”。
   */
  private static final char BACKSLASH = '\\';

  /**
   * An element made only of dots is a climb: shrinkSelf treats n dots as n-1 levels up.
   */
  private static final char DOT = '.';

  /**
   * 路径分隔符。
   */
  public static final char SEPARATOR = SLASH;
  /**
   * 路径分隔符。
   */
  public static final String SEPARATORS = SLASH + "" + BACKSLASH;
  /**
   * 路径分隔符代表的正则表达式字符串。
   */
  public static final String REGEX_SEPARATORS = "/|\\\\";
  /**
   * 禁用字符。
   */
  public static final String REVERSED_CHARS = SEPARATORS;
  /**
   * 代表根目录的字符串。
   */
  public final static String PATH_STRING_OF_ROOT = String.valueOf(SLASH);
  /**
   * 代表根目录的路径对象。
   */
  public final static Path PATH_OF_ROOT = new Path(PATH_STRING_OF_ROOT);
  /**
   * 代表路径自身的字符串。
   */
  public final static String PATH_STRING_OF_SELF = String.valueOf(DOT);

  /**
   * 代表路径自身的对象。
   */
  public final static Path PATH_OF_SELF = new Path(PATH_STRING_OF_SELF);

  /**
   * 代表上级目录的字符串。
   */
  public final static String PATH_STRING_OF_PARENT = "..";
  /**
   * 代表上级目录的路径对象。
   */
  public final static Path PATH_OF_PARENT = new Path(PATH_STRING_OF_PARENT);

  /**
   * 代表根目录的路径的字符串。与{@link #PATH_STRING_OF_ROOT}相同。
   */
  public final static String ROOT_PATH = PATH_STRING_OF_ROOT;

  /**
   * 代表路径自身的字符串。与{@link #PATH_STRING_OF_SELF}相同。
   */
  public final static String SELF_PATH = PATH_STRING_OF_SELF;

  /**
   * 代表上级目录的路径。与{@link #PATH_STRING_OF_PARENT}相同。
   */
  public final static String UPPER_PATH = PATH_STRING_OF_PARENT;

  /**
   * 校验路径元素是否为空白或含有禁用字符。
   * 
   * @param element
   *          路径元素。
   * @param argumentName
   *          参数名称，用于显示错误提示。
   * @throws IllegalArgumentException
   *           若路径元素为null、空白，或含有禁用字符。
   */
  public static void assertLegalElement(String element, String argumentName)
      throws IllegalArgumentException {
    // Null, empty and whitespace-only elements are rejected first, so the loop below never sees
    // null.
    if (StringUtil.isNullOrBlank(element))
      throw new IllegalArgumentException(
          MessageFormat.format(R.R.argumentMustNotBeNullOrBlank(), argumentName));
    // '/' and '\' are refused because decode treats them as separators, so an element holding one
    // would split apart on a round trip through getPath and new Path(String).
    for (char c : REVERSED_CHARS.toCharArray()) {
      if (element.indexOf(c) >= 0)
        throw new IllegalArgumentException(
            MessageFormat.format(R.R.containsReversedChars(), argumentName, element, REVERSED_CHARS));
    }
  }

  /**
   * 构建路径对象。
   */
  public Path() {
  }

  /**
   * 构建路径对象并简化。
   * 
   * @param pathStr
   *          路径的字符串表示。
   */
  public Path(String pathStr) {
    this(pathStr, true);
  }

  /**
   * 构建路径对象，并按照指定值决定是否简化路径。
   * 
   * @param pathStr
   *          目录路径的字符串表示。
   * @param shrink
   *          是否简化路径。
   */
  public Path(String pathStr, boolean shrink) {
    // Null or blank text leaves the default relative path with no elements, which prints as ".".
    decode(pathStr);
    // With shrink false, "a/../b" keeps three elements; equals still treats it as "b" because it
    // shrinks both sides.
    if (shrink)
      shrinkSelf();
  }

  /**
   * 复制构建路径对象。
   * <p>
   * 注意，被复制的路径对象会自动简化。
   * 
   * @param path
   *          被复制的路径对象。
   */
  public Path(Path path) {
    // A null source gives the empty relative path; otherwise the copy goes through the string
    // form, so it is always shrunk, unlike clone().
    this(path == null ? null : path.getPath(), true);
  }

  /**
   * Set by decode when the text starts with a separator; root is an absolute path with no
   * elements.
   */
  private boolean absolute = false;
  /**
   * Field initializers run before the constructor body, so decode can append here; after
   * shrinking, any '..' entries sit only at the front, which getGreatestCommonAncestor relies on.
   */
  private List<String> elements = new ArrayList<String>();

  /**
   * 是否绝对路径。
   */
  public boolean isAbsolute() {
    return absolute;
  }

  public void setAbsolute(boolean absolute) {
    this.absolute = absolute;
  }

  /**
   * 终的元素个数。
   */
  public int getLength() {
    // Counts elements as stored, so a path built with shrink false or extended by addElement may
    // include '.' and '..' here.
    return elements.size();
  }

  /**
   * 终的元素个数。
   * <p>
   * 该方法是{@link #getLength()}的别名。
   * 
   * @see #getLength()
   */
  public int elementCount() {
    return getLength();
  }

  /**
   * 获得指定位置的元素。
   * 
   * @param index
   *          位置，从0开始。
   */
  public String getElement(int index) throws IndexOutOfBoundsException {
    return elements.get(index);
  }

  /**
   * 设置指定位置的元素。
   * 
   * @param index
   *          从0开始。
   * @param element
   *          元素。
   * @throws IndexOutOfBoundsException
   *           若index小于0，或index不小于元素个数。
   * @throws IllegalArgumentException
   *           若元素不正确。
   */
  public void setElement(int index, String element)
      throws IndexOutOfBoundsException, IllegalArgumentException {
    // Validation comes first, so an illegal element leaves the path unchanged.
    assertLegalElement(element, "element");
    elements.set(index, element);
  }

  /**
   * 追加元素。
   * 
   * @throws IllegalArgumentException
   *           若元素不正确。
   */
  public void addElement(String element) throws IllegalArgumentException {
    assertLegalElement(element, "element");
    // Nothing is shrunk here: adding ".." to "a" stores two elements until shrink() or a string
    // round trip.
    elements.add(element);
  }

  /**
   * 获得终的元素列表。
   * 
   * @return 路径里的元素列表。若无元素，则返回0长的数组。
   */
  public String[] getElements() {
    // The array is new, so changing it does not affect this path.
    return elements.toArray(new String[0]);
  }

  /**
   * 最后一个元素。
   * <p>
   * 若无元素，则返回null。
   */
  public String lastElement() {
    if (elements.isEmpty())
      return null;
    return elements.get(elements.size() - 1);
  }

  /**
   * 是否为根路径（“/”）。
   */
  public boolean isRoot() {
    // Only the absolute empty path is root; the relative empty path prints as "." instead.
    return absolute && elements.isEmpty();
  }

  /**
   * 获得路径的字符串表示。
   * <ul>
   * <li>根路径的表示为“/”。</li>
   * <li>有元素的路径，以“/”连接元素得到完整路径，绝对路径以“/”开头，末尾没有“/”。</li>
   * <li>无元素但不是根路径时，使用字符串“.”作为路径。</li>
   * </ul>
   */
  public String getPath() {
    return this.toString();
  }

  /**
   * 简化路径。
   * <p>
   * 路径不同，但定位是相同的路径，可以统一表达为其中的一个。以统一便于比较与操作。
   * 
   * @return 简化后的路径对象。
   */
  public Path shrink() {
    // Shrinks a clone, so the receiver keeps its stored elements.
    Path other = this.clone();
    other.shrinkSelf();
    return other;
  }

  /**
   * 建立相对于当前路径的，相对路径的路径。
   * <p>
   * 该方法为{@link #concat(Path, boolean)}的简写形式，<code>shrink</code>参数设置为<code>true</code>。
   * 
   * @param relativePath
   *          相对路径。若参数为null，则视为无元素的路径。
   * @return 建立的新路径。
   * @throws IllegalArgumentException
   *           若<code>relativePath</code>参数不是相对路径。
   * @see #concat(Path, boolean)
   */
  public Path concat(Path relativePath) throws IllegalArgumentException {
    return concat(relativePath, true);
  }

  /**
   * 建立相对于当前路径的，相对路径的路径。
   * 
   * @param relativePath
   *          相对路径。若参数为null，则视为无元素的路径。
   * @param shrink
   *          是否简化路径。
   * @return 建立的新路径。
   * @throws IllegalArgumentException
   *           若<code>relativePath</code>参数不是相对路径。
   */
  public Path concat(Path relativePath, boolean shrink) throws IllegalArgumentException {
    // Null and relative arguments pass; an absolute argument throws before anything is copied.
    assertArgumentRelative(relativePath, "relativePath");
    Path path = this.clone();
    if (relativePath != null)
      for (String element : relativePath.elements)
        path.addElement(element);
    // Shrinking resolves the appended '..' against this path: "/a" plus "../b" becomes "/a/../b"
    // and then "/b"; relative "a" plus "../../b" gives "../b".
    if (shrink)
      path.shrinkSelf();
    return path;
  }

  /**
   * 建立相对于当前路径的，相对路径的路径。
   * <p>
   * 该方法为{@link #concat2(String, boolean)}的简写形式，<code>shrink</code>参数设置为<code>true</code>。
   * 
   * @param relativePathStr
   *          相对路径的字符串表示。
   * @return 建立的新路径。
   * @throws IllegalArgumentException
   *           若<code>relativePathStr</code>参数不是相对路径。
   * @see #concat2(String, boolean)
   */
  public Path concat2(String relativePathStr) throws IllegalArgumentException {
    // The text is parsed and shrunk first; text starting with a separator parses as absolute and
    // makes concat throw.
    return concat(new Path(relativePathStr), true);
  }

  /**
   * 建立相对于当前路径的，相对路径的路径。
   * 
   * @param relativePathStr
   *          相对路径的字符串表示。
   * @param shrink
   *          是否简化路径。
   * @return 建立的新路径。
   * @throws IllegalArgumentException
   *           若<code>relativePathStr</code>参数不是相对路径。
   */
  public Path concat2(String relativePathStr, boolean shrink)
      throws IllegalArgumentException {
    return concat(new Path(relativePathStr), shrink);
  }

  /**
   * 计算当前路径相对于<code>basePath</code>的路径。
   * <p>
   * 简化过程，参见后面说明：
   * <ul>
   * <li>先简化两个路径中的“.”和“..”符号。</li>
   * <li>根据当前路径与参数路径的最大公共前缀，计算生成新的路径。基路径中超出公共前缀的每个元素，以“..”替代。</li>
   * </ul>
   * 如：
   * <ul>
   * <li>路径 a/b/c 相对于路径 a/b 的相对路径为 c。</li>
   * </ul>
   * 
   * @param basePath
   *          基路径。若参数为null，则视为无元素的相对路径。
   * @return 相对路径。
   * @throws IllegalArgumentException
   *           若参数不符合以下要求之一：
   *           <ul>
   *           <li>若当前路径是绝对路径，则参数路径必须是绝对路径。</li>
   *           <li>若当前路径是相对路径，则参数路径必须是相对路径。</li>
   *           </ul>
   */
  public Path toRelative(Path basePath) throws IllegalArgumentException {
    // Both sides are shrunk first so '.' and collapsible '..' do not affect the common prefix; a
    // null base counts as ".".
    Path ripeThis = this.shrink();
    Path ripeBase = basePath == null ? new Path() : basePath.shrink();

    if (ripeThis.isAbsolute())
      assertArgumentAbsolute(ripeBase, "basePath");
    else
      assertArgumentRelative(ripeBase, "basePath");

    // create yields an empty relative path, so the result is relative even when both inputs are
    // absolute.
    Path relativePath = create();
    Path gcaPath = ripeThis.getGreatestCommonAncestor(ripeBase);
    int startIndex = gcaPath.getLength();
    // One '..' per base element past the common ancestor: "a/x" against "a/b/c" shares "a", so two
    // '..' are added, and the last loop appends "x", giving "../../x".
    for (int i = startIndex; i < ripeBase.getLength(); i++)
      relativePath.addElement(PATH_STRING_OF_PARENT);
    // When this path climbs more levels than the base, as "../a" against "b", the common ancestor
    // holds only those "..": the base climbs the levels it lacks, and out of its own elements there.
    for (int i = 0; i < startIndex; i++) {
      String baseElement = i < ripeBase.getLength() ? ripeBase.getElement(i) : null;
      // Elements the ancestor shares with the base need no climb; when both paths start with the
      // same number of '..', every element here matches and nothing is added.
      if (ObjectUtils.equals(gcaPath.getElement(i), baseElement))
        continue;
      relativePath.addElement(PATH_STRING_OF_PARENT);
      if (baseElement != null)
        relativePath.addElement(PATH_STRING_OF_PARENT);
    }
    // Appends this path's own elements beyond the common ancestor.
    for (int i = startIndex; i < ripeThis.getLength(); i++) {
      String element = ripeThis.getElement(i);
      relativePath.addElement(element);
    }

    return relativePath;
  }

  /**
   * 计算当前路径相对于<code>basePathStr</code>的路径。
   * <p>
   * 该方法为{@link #toRelative(Path)}的简写形式。
   * 
   * @param basePathStr
   *          基路径的字符串表示。不允许为null。
   * @return 相对路径。
   * @throws IllegalArgumentException
   *           若参数为null，或不符合{@link #toRelative(Path)}说明的要求。
   * @see #toRelative(Path)
   */
  public Path toRelative2(String basePathStr) throws IllegalArgumentException {
    Assert.assertArgumentNotNull(basePathStr, "basePathStr");
    return this.toRelative(new Path(basePathStr));
  }

  /**
   * 根据当前路径计算父路径。
   * 
   * @return 新的路径对象。
   * <ul>
   * <li>若当前路径为根路径，返回null。</li>
   * <li>绝对路径去掉最后一个元素；相对路径去掉最后一个元素，若无元素或最后一个元素为“..”，则在最后添加“..”。</li>
   * </ul>
   */
  public Path getParent() {
    // Works on a shrunk copy, so "a/b/.." has parent "." rather than "a/b".
    Path path = this.shrink();

    if (path.absolute) {
      int lastIndex = path.elements.size() - 1;
      if (lastIndex < 0) // 根路径
        return null;
      // "/a/b" gives "/a", and "/a" gives root "/".
      path.elements.remove(lastIndex);
      return path;
    }

    int lastIndex = path.elements.size() - 1;
    // The empty relative path "." has parent "..".
    if (lastIndex < 0)
      path.addElement(PATH_STRING_OF_PARENT);
    else {
      String lastElement = path.getElement(lastIndex);
      // Removing a trailing '..' would step down, so one more '..' is appended: "../.." gives
      // "../../..".
      if (PATH_STRING_OF_PARENT.equals(lastElement))
        path.addElement(PATH_STRING_OF_PARENT);
      else
        path.elements.remove(lastIndex);
    }
    return path;
  }

  /**
   * 获得根的族谱（包括根）。
   * <p>
   * 例如，路径“/a/b/c”的根族谱为“/”、“/a”、“/a/b”。
   * 
   * @return 族谱（包括根）。
   * @throws IllegalStateException
   *           若当前对象的路径不是绝对路径。
   */
  public List<Path> getAncestors() throws IllegalStateException {
    // getParent never returns null for a relative path, so the loop below ends only for absolute
    // ones.
    assertAbsolute();
    List<Path> list = new ArrayList<Path>();
    Path path = this.shrink();
    // Each parent is prepended, so the list runs from root downward; root's null parent ends the
    // loop, and root itself yields an empty list.
    do {
      path = path.getParent();
      if (path != null)
        list.add(0, path);
    } while (path != null);
    return list;
  }

  /**
   * 判断当前对象的路径是否是参数路径的嫡分支路径。
   * <p>
   * 如两个路径中，一个路径是一个分支的根，另一个路径是下级监控的根，则当前路径为嫡分支路径。如两个路径相等，不认为是嫡分支路径；若路径为null，视
   * 为无元素的相对路径。
   * 
   * @param path
   *          路径。
   */
  public boolean isAncestorOf(Path path) throws IllegalArgumentException {
    Path ripePath = path == null ? new Path() : path;
    // Equality uses the shrunk form, so "a/./b" is not counted as an ancestor of "a/b".
    if (this.equals(ripePath))
      return false;
    Path gcaPath = getGreatestCommonAncestor(ripePath);
    // Ancestor exactly when the common ancestor is this path: "/a" against "/a/b" shares "/a";
    // mixing absolute and relative throws inside getGreatestCommonAncestor.
    return this.equals(gcaPath);
  }

  /**
   * 判断当前对象的路径是否是参数路径的嫡分支路径。
   * <p>
   * 该方法为{@link #isAncestorOf(Path)}的简写形式。
   */
  public boolean isAncestorOf2(String pathStr) throws IllegalArgumentException {
    return isAncestorOf(pathStr == null ? null : new Path(pathStr));
  }

  /**
   * 判断当前对象的路径是否是参数路径的下级分支路径。
   * <p>
   * 如两个路径中，一个路径是一个分支的根，另一个路径是下级监控的根，则当前路径为下级分支路径。如两个路径相等，不认为是下级分支路径；若路径为null，视为
   * 无元素的相对路径。
   * 
   * @param path
   *          路径。
   */
  public boolean isDescendantOf(Path path) throws IllegalArgumentException {
    Path ripePath = path == null ? new Path() : path;
    if (this.equals(ripePath))
      return false;
    Path gcaPath = getGreatestCommonAncestor(ripePath);
    // Descendant exactly when the common ancestor is the argument: "/a/b" against "/a" shares
    // "/a".
    return gcaPath.equals(ripePath);
  }

  /**
   * 判断当前对象的路径是否是参数路径的下级分支路径。
   * <p>
   * 该方法为{@link #isDescendantOf(Path)}的简写形式。
   */
  public boolean isDescendantOf2(String pathStr) throws IllegalArgumentException {
    return isDescendantOf(pathStr == null ? null : new Path(pathStr));
  }

  /**
   * 与指定路径比较，获得最大公共的认祖关系。
   * <p>
   * 若参数为null，视为无元素的相对路径。
   * 
   * @param path
   *          指定路径。
   * @return 获得最大公共的认祖关系。
   * @throws IllegalArgumentException
   *           若参数不符合以下要求之一：
   *           <ul>
   *           <li>若当前路径是绝对路径，则参数路径必须是绝对路径。</li>
   *           <li>若当前路径是相对路径，则参数路径必须是相对路径。</li>
   *           </ul>
   */
  public Path getGreatestCommonAncestor(Path path) throws IllegalArgumentException {
    Path ripeThat = path == null ? new Path() : path.shrink();
    Path ripeThis = this.shrink();

    if (ripeThis.isAbsolute())
      assertArgumentAbsolute(ripeThat, "path");
    else
      assertArgumentRelative(ripeThat, "path");

    Path gcaPath = create();
    gcaPath.setAbsolute(ripeThis.isAbsolute());
    // 前导的“..”
    int thisIndex;
    // Counts leading '..' in each path; after shrinking, '..' can only appear at the front, so
    // these counts cover every '..'.
    for (thisIndex = 0; thisIndex < ripeThis.getLength(); thisIndex++) {
      String element = ripeThis.getElement(thisIndex);
      if (!PATH_STRING_OF_PARENT.equals(element))
        break;
    }
    int thatIndex;
    for (thatIndex = 0; thatIndex < ripeThat.getLength(); thatIndex++) {
      String element = ripeThat.getElement(thatIndex);
      if (!PATH_STRING_OF_PARENT.equals(element))
        break;
    }
    // The ancestor climbs as far as the side that climbs further: "../../a" and "../b" give
    // "../..", returned at once because the counts differ.
    for (int i = 0; i < Math.max(thisIndex, thatIndex); i++)
      gcaPath.addElement(PATH_STRING_OF_PARENT);

    // 前导“..”的个数不同
    if (thisIndex != thatIndex)
      return gcaPath;

    // With equal climbs, matching elements extend the prefix up to the first difference: "../a/b"
    // and "../a/c" give "../a".
    for (int i = thisIndex; i < Math.min(ripeThis.getLength(), ripeThat.getLength()); i++) {
      String element = ripeThis.getElement(i);
      String otherElement = ripeThat.getElement(i);
      if (!ObjectUtils.equals(element, otherElement))
        break;
      gcaPath.addElement(element);
    }

    return gcaPath;
  }

  /**
   * 与指定路径比较，获得最大公共的认祖关系。
   * <p>
   * 该方法为{@link #getGreatestCommonAncestor(Path)}的简写形式。
   */
  public Path getGreatestCommonAncestor2(String pathStr)
      throws IllegalArgumentException {
    return getGreatestCommonAncestor(pathStr == null ? null : new Path(pathStr));
  }

  /**
   * 重置对象。
   */
  protected void reset() {
    // create relies on this to turn a clone into an empty relative path.
    absolute = false;
    elements.clear();
  }

  @Override
  public int compareTo(Path o) {
    // Orders by shrunk text character by character, so "/b" sorts before "a" since '/' precedes
    // letters; null compares as ".".
    Path ripeThis = this.shrink();
    Path other = o == null ? new Path() : o.shrink();
    return ripeThis.getPath().compareTo(other.getPath());
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    // Root prints as "/" because the flag adds the slash and no elements follow.
    if (absolute)
      sb.append(SLASH);
    for (int i = 0; i < elements.size(); i++) {
      if (i > 0)
        sb.append(SLASH);
      String element = elements.get(i);
      sb.append(element);
    }
    // The buffer is empty only for a relative path without elements.
    if (sb.length() == 0)
      sb.append(PATH_STRING_OF_SELF);
    return sb.toString();
  }

  @Override
  public Path clone() {
    // The copy gets its own element list, so later changes to either path leave the other alone;
    // the copy is always a plain Path.
    Path other = new Path();
    other.inject(this);
    return other;
  }

  protected void inject(Path source) {
    // A null source leaves this path unchanged.
    if (source == null)
      return;
    this.absolute = source.absolute;
    this.elements.clear();
    this.elements.addAll(source.elements);
  }

  @Override
  public int hashCode() {
    // Hashes the shrunk text, as equals compares it, so equal paths hash alike even when their
    // stored elements differ.
    return shrink().getPath().hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Requires the exact same class, so a subclass instance never equals a plain Path.
    if (getClass() != obj.getClass())
      return false;
    Path other = (Path) obj;
    String pathStr = this.shrink().getPath();
    String otherPathStr = other.shrink().getPath();
    return pathStr.equals(otherPathStr);
  }

  private void decode(String pathStr) {
    if (StringUtil.isNullOrBlank(pathStr))
      return;
    String str = pathStr.trim();
    // split drops trailing empty tokens, so "/" alone would give no tokens at all; "/ " gives ""
    // and " ", keeping the leading empty token that marks the path absolute.
    str += " ";
    String[] words = str.split(REGEX_SEPARATORS);
    for (int i = 0; i < words.length; i++) {
      String word = words[i].trim();
      // Only an empty first token, from a leading separator, sets absolute; empty tokens from
      // doubled or trailing separators are dropped: " /a//b/ " gives absolute [a, b].
      if ((i == 0) && ("".equals(word)))
        absolute = true;
      else if (!"".equals(word))
        elements.add(word);
    }
  }

  /**
   * 简化当前对象。
   */
  private void shrinkSelf() {
    // The stack holds resolved elements in order, with any '..' kept at the bottom below named
    // elements.
    Stack<String> stack = new Stack<String>();
    for (String element : elements) {
      if (!isAllDots(element)) {
        stack.push(element);
        continue;
      }
      int countOfDots = getCountOfDots(element);
      countOfDots -= 1;
      // Pops only named elements; a '..' already on the stack cannot be cancelled, so leftover
      // climbs are pushed as further '..'.
      while (countOfDots > 0 && !stack.isEmpty()) {
        String e = stack.peek();
        if (isAllDots(e))
          break;
        stack.pop();
        countOfDots--;
      }
      // Remaining climbs become explicit '..' entries: "a/../../b" pops "a", has one climb left,
      // and gives "../b".
      if (countOfDots > 0) {
        for (int i = 0; i < countOfDots; i++)
          stack.push(PATH_STRING_OF_PARENT);
      }
    }
    elements.clear();
    // Stack iteration runs bottom to top, restoring the left-to-right order.
    elements.addAll(stack);
  }

  private boolean isAllDots(String str) {
    assert str != null;
    // The empty string is not counted as all dots.
    if (str.length() == 0)
      return false;
    for (char c : str.toCharArray())
      if (c != DOT)
        return false;
    return true;
  }

  private int getCountOfDots(String element) {
    assert element != null;
    // Called only on all-dot elements, so the count equals the element's length.
    int count = 0;
    for (char c : element.toCharArray())
      if (c == DOT)
        count++;
    return count;
  }

  /**
   * Clones then resets, giving an empty relative Path for results that are built element by
   * element.
   */
  private Path create() {
    Path path = this.clone();
    path.reset();
    return path;
  }

  private void assertArgumentAbsolute(Path argument, String argumentName)
      throws IllegalArgumentException {
    if (argument == null || !argument.isAbsolute())
      throw new IllegalArgumentException(MessageFormat.format(R.R.argumentMustBeAbsolute(),
          argumentName, argument.toString()));
  }

  private void assertArgumentRelative(Path argument, String argumentName)
      throws IllegalArgumentException {
    // Null counts as relative, so callers may pass null where an empty relative path is meant.
    if (argument == null || !argument.isAbsolute())
      return;
    throw new IllegalArgumentException(MessageFormat.format(R.R.argumentMustBeRelative(), argumentName,
        argument.toString()));
  }

  /**
   * Guards getAncestors.
   */
  private void assertAbsolute() throws IllegalStateException {
    if (!absolute)
      throw new IllegalStateException(MessageFormat.format(R.R.mustBeAbsolute(), getPath()));
  }

  /**
   * Localized message templates obtained through Resources; each annotation holds the default
   * text, and the numbered placeholders are filled by MessageFormat at the call sites.
   */
  public interface R {
    static R R = Resources.create(R.class);
    
    @DefaultStringValue("\u53c2\u6570\u201c{0}\u201d({1})\u7981\u6b62\u4f7f\u7528\u4fdd\u7559\u5b57\uff1a{2}\u3002")
    String containsReversedChars();

    @DefaultStringValue("\u53c2\u6570\u201c{0}\u201d\u7981\u6b62\u4e3anull\u6216\u7a7a\u767d\u5b57\u7b26\u4e32\u3002")
    String argumentMustNotBeNullOrBlank();

    @DefaultStringValue("\u53c2\u6570\u201c{0}\u201d\u5fc5\u987b\u662f\u7edd\u5bf9\u8def\u5f84\uff08{1}\uff09\u3002")
    String argumentMustBeAbsolute();
    
    @DefaultStringValue("\u53c2\u6570\u201c{0}\u201d\u5fc5\u987b\u662f\u76f8\u5bf9\u8def\u5f84\uff08{1}\uff09\u3002")
    String argumentMustBeRelative();

    @DefaultStringValue("\u5fc5\u987b\u662f\u7edd\u5bf9\u8def\u5f84\uff08{0}\uff09\u3002")
    String mustBeAbsolute();
  }
}
