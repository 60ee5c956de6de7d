/*
 * Generates, with Javassist, an Injector class for one source/target JavaBean pair that copies
 * each readable source property into the writable target property of the same name, adjusted by
 * recorded mapping rules. The fluent map, ignore, extend and addFilter calls record rulers,
 * converters, extended injectors and filters. build names the class from the two types plus the
 * rulers' hash and reuses a class of that name already in the pool. Otherwise it starts from
 * name-matched Assignments, applies every ruler in order and renders each assignment as Java
 * source with boxing, converter calls, null guards and a filter check. The generated class extends
 * InjectorAssist, whose lists are then filled from the builder so the converter indices written
 * into the code resolve.
 */
package com.hd123.rumba.commons.util.converter;

import com.hd123.rumba.commons.lang.Assert;
import com.hd123.rumba.commons.lang.RegularCloneable;
import com.hd123.rumba.commons.lang.StringUtil;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javassist.ClassClassPath;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtConstructor;
import javassist.CtMethod;
import javassist.Modifier;
import javassist.NotFoundException;

/**
 * 对象注入器构建者
 * 
 * <p> 依据需要注入值的JavaBean类型源类型和目标类型，生成对象注入器。
 * 
 * @param <S>
 *          源类型
 * @param <T>
 *          目标类型
 * 
 */
public class InjectorBuilder<S, T> {

  /**
   * Matches the -1 that List.indexOf returns for a miss, so indexOf(null) on the converter list
   * yields "no converter" directly.
   */
  private static final int NO_CONVERTER = -1;
  private static final char NAME_SEPARATOR = '.';
  /**
   * String.split takes a regular expression, so the dot is escaped; an unescaped "." would match
   * every character.
   */
  private static final String REGEX_NAME_SEPARATOR = "\\" + NAME_SEPARATOR;
  private static final String INDENT = "  ";

  public static <S, T> InjectorBuilder<S, T> newBuilder(Class<S> sourceType, Class<T> targetType)
      throws IllegalArgumentException {
    return new InjectorBuilder<S, T>(sourceType, targetType);
  }

  // ///////////////////////////////////////////////////////////////////////////////////////////////
  // InjectorBuilder//
  /**
   * 创建对象注入器构建者。
   * 
   * @param sourceType
   *          源类型。非null。
   * @param targetType
   *          目标类型。非null。
   * @throws IllegalArgumentException
   *           如果源类型或目标类型为null。
   */
  InjectorBuilder(Class<? extends S> sourceType, Class<? extends T> targetType)
      throws IllegalArgumentException {
    super();
    Assert.assertArgumentNotNull(sourceType, "sourceType");
    Assert.assertArgumentNotNull(targetType, "targetType");

    this.sourceType = sourceType;
    this.targetType = targetType;
  }

  /**
   * 创建对象注入器。
   * 
   * @return 创建的对象注入器。
   * @throws ConversionException
   *           如果创建对象注入器时发生异常。
   */
  @SuppressWarnings("unchecked")
  public Injector<S, T> build() throws ConversionException {
    // Generates the class, or reuses a matching one, before any instance exists.
    Class<? extends Injector<S, T>> injectorType = buildType();
    try {
      // Relies on the public no-argument constructor that buildType adds.
      Injector<S, T> injector = injectorType.newInstance();
      // The instance is useless until this runs, because the generated code indexes into
      // converters and calls filters and extensions held by the instance.
      initialInjector(injector);
      return injector;
    } catch (ConversionException e) {
      throw e;
    } catch (Exception e) {
      throw new ConversionException(e);
    }
  }

  Class<? extends Injector<S, T>> buildType() throws ConversionException {
    try {
      // The default pool is shared across builders, which is what lets a later build with the same
      // class name find the earlier class.
      ClassPool cp = ClassPool.getDefault();

      String className = generateClassName();
      // The String overload returns null instead of throwing when the name is unknown, so null
      // here means the class has not been generated yet.
      CtClass implClass = getCtClass(cp, className);
      if (implClass != null)
        return (Class<? extends Injector<S, T>>) Class.forName(className);

      // From here on the class is assembled as a subclass of InjectorAssist that also implements
      // Injector, so the inherited helpers are callable from the generated body.
      implClass = cp.makeClass(className);

      CtClass assistClass = getCtClass(cp, InjectorAssist.class);
      implClass.setSuperclass(assistClass);

      CtClass injectorIntf = getCtClass(cp, Injector.class);
      implClass.addInterface(injectorIntf);

      // An explicit public no-argument constructor is needed both for Class.newInstance in build
      // and for the generated clone body.
      CtConstructor constructor = new CtConstructor(new CtClass[] {}, implClass);
      constructor.setModifiers(Modifier.PUBLIC);
      constructor.setBody("{}");
      implClass.addConstructor(constructor);

      CtClass objectClass = getCtClass(cp, Object.class);
      // Declared with two Object parameters, so the body reaches the arguments as $1 and $2 and
      // casts them itself.
      CtMethod injectMethod = new CtMethod(CtClass.voidType, "inject",
          new CtClass[] { objectClass, objectClass }, implClass);
      injectMethod.setModifiers(Modifier.PUBLIC);
      // The body's source is compiled here, so a bad property path or type surfaces now as a
      // compile error wrapped in ConversionException.
      injectMethod.setBody(buildInjectBody());
      implClass.addMethod(injectMethod);

      CtMethod cloneMethod = new CtMethod(objectClass, "clone", new CtClass[] {}, implClass);
      cloneMethod.setModifiers(Modifier.PUBLIC);
      // The generated clone creates a fresh instance and delegates to InjectorAssist.copyFrom, so
      // it keeps the builder, converters, extensions and filters.
      cloneMethod.setBody(buildCloneBody(className));
      implClass.addMethod(cloneMethod);

      // Defined beside the target type, in whose package the class is named.
      return (Class<? extends Injector<S, T>>) implClass.toClass(targetType);
    } catch (ConversionException e) {
      throw e;
    } catch (Exception e) {
      throw new ConversionException(e);
    }
  }

  /**
   * Throws ClassCastException for any injector that does not extend InjectorAssist. The lists are
   * appended in the builder's order, so converter index n in the generated code reaches the n-th
   * converter; the injector keeps its own list objects, and later calls on this builder leave them
   * unchanged.
   */
  void initialInjector(Injector<S, T> injector) throws IllegalArgumentException, ClassCastException {
    Assert.assertArgumentNotNull(injector, "injector");

    ((InjectorAssist) injector).setBuilder(this);
    ((InjectorAssist) injector).getConverters().addAll(converters);
    ((InjectorAssist) injector).getExtendedInjectors().addAll(extendedInjectors);
    ((InjectorAssist) injector).getFilters().addAll(filters);
  }

  // ///////////////////////////////////////////////////////////////////////////////////////////////
  // inner types//
  public static abstract class InjectorAssist
      implements
        HasConverters,
        RegularCloneable,
        HasInjectorBuilder {
    /**
     * Base class of every generated injector; the methods ending in an underscore are called only
     * from generated source.
     */
    private InjectorBuilder<?, ?> builder;
    private List<Converter> converters = new ArrayList<Converter>();
    private List<Injector<?, ?>> extendedInjectors = new ArrayList<Injector<?, ?>>();
    private List<InjectorFilter<?, ?>> filters = new ArrayList<InjectorFilter<?, ?>>();

    @Override
    public InjectorBuilder<?, ?> getBuilder() {
      return builder;
    }

    public void setBuilder(InjectorBuilder<?, ?> builder) {
      this.builder = builder;
    }

    @Override
    public List<Converter> getConverters() {
      return converters;
    }

    /**
     * The index comes from the converter position written into the generated code; it must match
     * the order in which initialInjector or copyFrom filled the list.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected Object convertProperty_(int converterIndex, Object sourcePropertyValue) {
      return converters.get(converterIndex).convert(sourcePropertyValue);
    }

    /**
     * 得到扩展注入器集合。
     * 
     * @return 扩展注入器集合。
     */
    public List<Injector<?, ?>> getExtendedInjectors() {
      return extendedInjectors;
    }

    /**
     * Runs after all own property assignments, with the raw arguments, in the order extend was
     * called.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void injectExtends_(Object source, Object target) {
      for (Injector extendInjector : extendedInjectors) {
        extendInjector.inject(source, target);
      }
    }

    /**
     * 得到注入器过滤器过滤器集合。
     * 
     * @return 注入器过滤器过滤器集合。
     */
    public List<InjectorFilter<?, ?>> getFilters() {
      return filters;
    }

    /**
     * Returns false to make the generated code skip one property. A fresh context is built per
     * property, and every filter sees the same context in list order. The first filter that marks
     * it cancelled stops the loop; later filters are not called.
     */
    protected boolean preprocess_(Object source, String sourcePropertyName, Object target,
        String targetPropertyName) {
      // Without filters no context is allocated, keeping the common path to a single list check.
      if (filters.isEmpty())
        return true;

      @SuppressWarnings({"rawtypes", "unchecked"})
      InjectorFilterContext context = new InjectorFilterContext();
      context.setSource(source);
      context.setSourcePropertyName(sourcePropertyName);
      context.setTarget(target);
      context.setTargetPropertyName(targetPropertyName);
      for (InjectorFilter<?, ?> filter : filters) {
        @SuppressWarnings({"unchecked", "rawtypes"})
        InjectorFilter f = (InjectorFilter) filter;
        f.filter(context);
        if (context.isCancelled())
          return false;
      }

      return true;
    }

    @Override
    public abstract Object clone();

    /**
     * Backs the generated clone. A null or foreign source is ignored silently, leaving this
     * instance as it was.
     */
    @Override
    public void copyFrom(Object source) {
      if (source == null)
        return;
      if (!(source instanceof InjectorAssist))
        return;

      InjectorAssist injector = (InjectorAssist) source;
      // The builder reference is shared rather than copied.
      this.builder = injector.builder;

      // Each list is cleared first so copyFrom replaces rather than appends; elements implementing
      // RegularCloneable are cloned, others are shared with the source.
      converters.clear();
      for (Converter sourceConverter : injector.converters) {
        Converter targetConverter;
        if (sourceConverter instanceof RegularCloneable)
          targetConverter = (Converter) ((RegularCloneable) sourceConverter).clone();
        else
          targetConverter = sourceConverter;
        converters.add(targetConverter);
      }

      extendedInjectors.clear();
      for (Injector sourceInjector : injector.extendedInjectors) {
        Injector targetInjector;
        if (sourceInjector instanceof RegularCloneable)
          targetInjector = (Injector) ((RegularCloneable) sourceInjector).clone();
        else
          targetInjector = sourceInjector;
        extendedInjectors.add(targetInjector);
      }

      filters.clear();
      for (InjectorFilter sourceFilter : injector.filters) {
        InjectorFilter targetFilter;
        if (sourceFilter instanceof RegularCloneable)
          targetFilter = (InjectorFilter) ((RegularCloneable) sourceFilter).clone();
        else
          targetFilter = sourceFilter;
        filters.add(targetFilter);
      }
    }
  }

  /**
   * A mapping rule recorded by map and applied in insertion order to the Assignments, so a later
   * rule overwrites what an earlier one set. Equality and hash also feed the generated class name
   * through getTypeFeature.
   */
  private abstract class Ruler {
    /**
     * Holds an index into the builder's converter list, or NO_CONVERTER.
     */
    private int converter = NO_CONVERTER;

    public int getConverter() {
      return converter;
    }

    public void setConverter(int converter) {
      this.converter = converter;
    }

    public abstract void apply(InjectorBuilder<S, T>.Assignments assignments)
        throws ConversionException, IntrospectionException;

    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      // Includes the owning builder's hash, so equal rules on different builders can still hash
      // differently.
      result = prime * result + getOuterType().hashCode();
      result = prime * result + converter;
      return result;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      if (getClass() != obj.getClass())
        return false;
      @SuppressWarnings("unchecked")
      InjectorBuilder<S, T>.Ruler other = (InjectorBuilder<S, T>.Ruler) obj;
      if (!getOuterType().equals(other.getOuterType()))
        return false;
      if (converter != other.converter)
        return false;
      return true;
    }

    private InjectorBuilder getOuterType() {
      return InjectorBuilder.this;
    }
  }

  /**
   * Rule for one explicit path pair such as "a.b" to "c.d"; an empty source path turns the target
   * into an ignored property.
   */
  private class NameRuler extends Ruler {
    private String sourceName;
    private String targetName;

    public void setSourceName(String sourceName) {
      // Paths are normalized at set time, so equals, hashCode and the later lookups all compare
      // the cleaned form.
      this.sourceName = normalize(sourceName);
    }

    public void setTargetName(String targetName) {
      this.targetName = normalize(targetName);
    }

    @Override
    public void apply(InjectorBuilder<S, T>.Assignments assignments) throws ConversionException,
        IntrospectionException {
      assert assignments != null;

      // Reuses the name-matched assignment for this target when one exists; otherwise ensure
      // creates it and drops any deeper assignments under the same path.
      Assignment assignment = assignments.ensure(targetName);
      assignment.setSourceName(sourceName);
      assignment.setConverter(getConverter());
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append(sourceName);
      sb.append(" => ");
      sb.append(targetName);
      sb.append(" ");
      sb.append(getConverter());
      return sb.toString();
    }

    /**
     * Trims every segment and drops empty ones, so " a. .b " becomes "a.b"; null becomes the empty
     * string rather than staying null.
     */
    private String normalize(String name) {
      if (name == null)
        return "";

      String[] words = name.split(REGEX_NAME_SEPARATOR);
      StringBuilder sb = new StringBuilder();
      for (String word : words) {
        word = word.trim();
        if ("".equals(word))
          continue;
        if (sb.length() > 0)
          sb.append(NAME_SEPARATOR);
        sb.append(word);
      }
      return sb.toString();
    }

    @Override
    public int hashCode() {
      final int prime = 31;
      int result = super.hashCode();
      result = prime * result + getOuterType().hashCode();
      result = prime * result + ((sourceName == null) ? 0 : sourceName.hashCode());
      result = prime * result + ((targetName == null) ? 0 : targetName.hashCode());
      return result;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj)
        return true;
      if (!super.equals(obj))
        return false;
      if (getClass() != obj.getClass())
        return false;
      @SuppressWarnings("unchecked")
      InjectorBuilder<S, T>.NameRuler other = (InjectorBuilder<S, T>.NameRuler) obj;
      if (!getOuterType().equals(other.getOuterType()))
        return false;
      if (sourceName == null) {
        if (other.sourceName != null)
          return false;
      } else if (!sourceName.equals(other.sourceName))
        return false;
      if (targetName == null) {
        if (other.targetName != null)
          return false;
      } else if (!targetName.equals(other.targetName))
        return false;
      return true;
    }

    private InjectorBuilder getOuterType() {
      return InjectorBuilder.this;
    }
  }

  /**
   * Rule that sets a converter on every single-level assignment whose source and target property
   * types match.
   */
  private class TypeRuler extends Ruler {
    private Class<?> sourceType;
    private boolean sourcePolymorphic = false;
    private Class<?> targetType;
    private boolean targetPolymorphic = false;

    public void setSourceType(Class<?> sourceType) {
      this.sourceType = sourceType;
    }

    public void setSourcePolymorphic(boolean sourcePolymorphic) {
      this.sourcePolymorphic = sourcePolymorphic;
    }

    public void setTargetType(Class<?> targetType) {
      this.targetType = targetType;
    }

    public void setTargetPolymorphic(boolean targetPolymorphic) {
      this.targetPolymorphic = targetPolymorphic;
    }

    /**
     * Only changes the converter; it never adds assignments, so it reaches only properties already
     * matched by name or set by an earlier NameRuler.
     */
    @Override
    public void apply(InjectorBuilder<S, T>.Assignments assignments) {
      assert assignments != null;

      for (Assignment assignment : assignments) {
        // Nested paths are skipped, and so are ignored properties, whose source list is empty;
        // this keeps ignore effective against later type rules.
        if (assignment.getSpds().size() != 1 || assignment.getTpds().size() != 1)
          continue;

        PropertyDescriptor spd = assignment.getSpds().get(0);
        PropertyDescriptor tpd = assignment.getTpds().get(0);
        assert spd != null;
        assert tpd != null;

        if (!matchedPropertyType(sourceType, spd.getPropertyType(), sourcePolymorphic))
          continue;
        if (!matchedPropertyType(targetType, tpd.getPropertyType(), targetPolymorphic))
          continue;
        assignment.setConverter(getConverter());
      }
    }

    /**
     * Polymorphic compares by assignability, so expected Number matches an Integer property;
     * otherwise the classes must be equal, so int and Integer do not match each other.
     */
    private boolean matchedPropertyType(Class expected, Class actual, boolean polymorphic) {
      assert expected != null;
      assert actual != null;

      if (polymorphic)
        return expected.isAssignableFrom(actual);
      else
        return expected.equals(actual);
    }

    @Override
    public int hashCode() {
      final int prime = 31;
      int result = super.hashCode();
      result = prime * result + getOuterType().hashCode();
      // Hashes the type name rather than the Class object, while equals below compares the Class
      // references.
      result = prime * result + (sourceType == null ? 0 : sourceType.getName().hashCode());
      result = prime * result + (sourcePolymorphic ? 1231 : 1237);
      result = prime * result + (targetType == null ? 0 : targetType.getName().hashCode());
      result = prime * result + (targetPolymorphic ? 1231 : 1237);
      return result;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj)
        return true;
      if (!super.equals(obj))
        return false;
      if (getClass() != obj.getClass())
        return false;
      @SuppressWarnings("unchecked")
      InjectorBuilder<S, T>.TypeRuler other = (InjectorBuilder<S, T>.TypeRuler) obj;
      if (!getOuterType().equals(other.getOuterType()))
        return false;
      if (sourceType != other.sourceType)
        return false;
      if (sourcePolymorphic != other.sourcePolymorphic)
        return false;
      if (targetType != other.targetType)
        return false;
      if (targetPolymorphic != other.targetPolymorphic)
        return false;
      return true;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append(sourceType);
      sb.append(" => ");
      sb.append(targetType);
      sb.append(" ");
      sb.append(getConverter());
      return sb.toString();
    }

    private InjectorBuilder getOuterType() {
      return InjectorBuilder.this;
    }
  }

  /**
   * One target write: the property descriptor chain for the source path, the chain for the target
   * path, and the converter index. The last element of each chain is the property actually read or
   * written.
   */
  private class Assignment {
    private List<PropertyDescriptor> spds = new ArrayList<PropertyDescriptor>();
    private List<PropertyDescriptor> tpds = new ArrayList<PropertyDescriptor>();
    private int converter = NO_CONVERTER;

    public List<PropertyDescriptor> getSpds() {
      return spds;
    }

    /**
     * The leaf source property, whose type decides boxing; null when the assignment is ignored.
     */
    private PropertyDescriptor getSpd() {
      if (spds.isEmpty())
        return null;
      return spds.get(spds.size() - 1);
    }

    /**
     * Rebuilt from descriptor names, so it always reflects the resolved chain rather than the
     * caller's string.
     */
    private String getSourceName() {
      StringBuilder sb = new StringBuilder();
      for (PropertyDescriptor pd : spds) {
        if (sb.length() > 0)
          sb.append(NAME_SEPARATOR);
        sb.append(pd.getName());
      }
      return sb.toString();
    }

    /**
     * Resolves each segment against the type of the previous property, starting from the builder's
     * source type; for "a.b", "b" is looked up on the type of property "a". An empty name leaves
     * the chain empty, which marks the target as ignored.
     */
    public void setSourceName(String sourceName) throws ConversionException,
        IntrospectionException {
      spds.clear();
      if (StringUtil.isNullOrEmpty(sourceName))
        return;

      String[] words = sourceName.split(REGEX_NAME_SEPARATOR);
      PropertyDescriptor lastPd = null;
      for (String word : words) {
        if ("".equals(word.trim()))
          continue;

        PropertyDescriptor foundPd = null;
        BeanInfo beanInfo;
        if (lastPd == null)
          beanInfo = Introspector.getBeanInfo(InjectorBuilder.this.sourceType);
        else
          beanInfo = Introspector.getBeanInfo(lastPd.getPropertyType());
        for (PropertyDescriptor pd : beanInfo.getPropertyDescriptors()) {
          if (word.equals(pd.getName())) {
            foundPd = pd;
            break;
          }
        }
        // The message shows the builder's source type and the whole path, not only the segment
        // that failed.
        if (foundPd == null)
          throw new ConversionException(MessageFormat.format("在源对象“{0}”中找不到属性“{1}”。",
              InjectorBuilder.this.sourceType.getName(), sourceName));
        spds.add(foundPd);
        lastPd = foundPd;
      }
    }

    public List<PropertyDescriptor> getTpds() {
      return tpds;
    }

    private PropertyDescriptor getTpd() {
      if (tpds.isEmpty())
        return null;
      return tpds.get(tpds.size() - 1);
    }

    /**
     * Compared by getByTargetName and removeSubtree, so it must produce the same dotted form as
     * NameRuler.normalize.
     */
    public String getTargetName() {
      StringBuilder sb = new StringBuilder();
      for (PropertyDescriptor pd : tpds) {
        if (sb.length() > 0)
          sb.append(NAME_SEPARATOR);
        sb.append(pd.getName());
      }
      return sb.toString();
    }

    public void setConverter(int converter) {
      this.converter = converter;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append(getSourceName());
      sb.append(" => ");
      sb.append(getTargetName());
      sb.append(" ");
      sb.append(converter);
      return sb.toString();
    }

    /**
     * Builds the statement from the inside out, each decorator wrapping the previous text. For
     * source "a.b" and target "c.d" without a converter it yields a preprocess_ check around a
     * source null check on getA(), inside which target.getC() is created if null and then
     * target.getC().setD(source.getA().getB()) runs.
     */
    public String toJava(String sourceVar, String targetVar) {
      // An ignored property emits no code at all.
      if (spds.isEmpty())
        return "";

      // innermost
      String java = encodeSourceGet(sourceVar);
      // Boxing is explicit because the source is compiled by Javassist, which does not box or
      // unbox automatically. A converter takes and returns objects, so a primitive source is boxed
      // before the call and a primitive target is unboxed after the cast.
      if (converter != NO_CONVERTER) {
        if (getSpd().getPropertyType().isPrimitive())
          java = decorateBox(java);
        java = decorateConverter(java);
        if (getTpd().getPropertyType().isPrimitive())
          java = decorateUnbox(java);
      } else {
        // Without a converter, only a mismatch between primitive and object needs bridging, such
        // as int to Integer; two primitives or two object types pass through unchanged.
        if (getSpd().getPropertyType().isPrimitive() && !getTpd().getPropertyType().isPrimitive())
          java = decorateBox(java);
        else if (!getSpd().getPropertyType().isPrimitive()
            && getTpd().getPropertyType().isPrimitive())
          java = decorateUnbox(java);
      }
      // The order matters: the target null guard must sit inside the source guard and both inside
      // the filter check, so a cancelled filter skips creating intermediate target objects as
      // well.
      java = decorateTargetSet(targetVar, java);
      java = decorateTargetNullSafe(targetVar, java);
      java = decorateSourceNullSafe(sourceVar, java);
      // Filter checks are always emitted, since a class made for one builder is reused by another
      // with the same rulers, whose filters are set per instance.
      java = decoratePreprocess(java);
      // outermost

      return java;
    }

    /**
     * Chains the getter of every source segment, for example source.getA().getB().
     */
    private String encodeSourceGet(String sourceVar) {
      assert sourceVar != null;

      StringBuilder sb = new StringBuilder();
      sb.append(sourceVar);
      for (PropertyDescriptor spd : spds) {
        sb.append('.');
        sb.append(spd.getReadMethod().getName());
        sb.append("()");
      }

      return sb.toString();
    }

    /**
     * Casts the Object returned by convertProperty_ to the target's wrapper or declared type so
     * the setter call compiles.
     */
    private String decorateConverter(String innerJava) {
      assert innerJava != null;

      StringBuilder sb = new StringBuilder();
      sb.append('(');
      sb.append(getConvertReturnType().getTypeName());
      sb.append(") ");
      sb.append("convertProperty_(");
      sb.append(converter);
      sb.append(", ");
      sb.append(innerJava);
      sb.append(")");
      return sb.toString();
    }
  
    /**
     * A primitive target maps to its wrapper, because the converter result is an object that
     * decorateUnbox then unwraps.
     */
    private Class getConvertReturnType(){
      Class type = getTpd().getPropertyType();
      if (boolean.class.equals(type))
        return Boolean.class;
      else if (byte.class.equals(type))
        return Byte.class;
      else if (char.class.equals(type))
        return Character.class;
      else if (double.class.equals(type))
        return Double.class;
      else if (float.class.equals(type))
        return Float.class;
      else if (int.class.equals(type))
        return Integer.class;
      else if (long.class.equals(type))
        return Long.class;
      else if (short.class.equals(type))
        return Short.class;
      return type;
    }
    /**
     * Only reached for a primitive source type, so exactly one wrapper name is chosen, giving for
     * example Integer.valueOf(expr).
     */
    private String decorateBox(String innerJava) {
      StringBuilder sb = new StringBuilder();
      Class type = getSpd().getPropertyType();
      if (boolean.class.equals(type))
        sb.append("Boolean");
      else if (byte.class.equals(type))
        sb.append("Byte");
      else if (char.class.equals(type))
        sb.append("Character");
      else if (double.class.equals(type))
        sb.append("Double");
      else if (float.class.equals(type))
        sb.append("Float");
      else if (int.class.equals(type))
        sb.append("Integer");
      else if (long.class.equals(type))
        sb.append("Long");
      else if (short.class.equals(type))
        sb.append("Short");
      sb.append(".valueOf(");
      sb.append(innerJava);
      sb.append(")");
      return sb.toString();
    }

    /**
     * Wraps the expression in parentheses before calling the value method, as in
     * (expr).intValue().
     */
    private String decorateUnbox(String innerJava) {
      StringBuilder sb = new StringBuilder();
      sb.append("(");
      sb.append(innerJava);
      sb.append(")");
      Class type = getTpd().getPropertyType();
      if (boolean.class.equals(type))
        sb.append(".booleanValue()");
      else if (byte.class.equals(type))
        sb.append(".byteValue()");
      else if (char.class.equals(type))
        sb.append(".charValue()");
      else if (double.class.equals(type))
        sb.append(".doubleValue()");
      else if (float.class.equals(type))
        sb.append(".floatValue()");
      else if (int.class.equals(type))
        sb.append(".intValue()");
      else if (long.class.equals(type))
        sb.append(".longValue()");
      else if (short.class.equals(type))
        sb.append(".shortValue()");
      return sb.toString();
    }

    /**
     * Every segment but the last is read through its getter and the last is written through its
     * setter, so intermediate target properties need getters and the leaf needs a setter.
     */
    private String decorateTargetSet(String targetVar, String innerJava) {
      assert targetVar != null;
      assert innerJava != null;

      StringBuilder sb = new StringBuilder();
      sb.append(targetVar);
      assert (tpds.size() > 0);
      int index = 0;
      for (; index < tpds.size() - 1; index++) {
        sb.append(".");
        PropertyDescriptor tpd = tpds.get(index);
        sb.append(tpd.getReadMethod().getName());
        sb.append("()");
      }
      PropertyDescriptor lastTpd = tpds.get(index);
      sb.append(".");
      sb.append(lastTpd.getWriteMethod().getName());
      sb.append("(");
      sb.append(innerJava);
      sb.append(");\n");

      return sb.toString();
    }

    /**
     * A single-level source needs no guard; for a deeper path each proper prefix is tested, so
     * "a.b.c" gives source.getA() != null && source.getA().getB() != null.
     */
    private String decorateSourceNullSafe(String sourceVar, String innerJava) {
      assert innerJava != null;

      if (spds.size() <= 1)
        return innerJava;

      StringBuilder sb = new StringBuilder();
      sb.append("if (");
      for (int endIndex = 0; endIndex < spds.size() - 1; endIndex++) {
        if (endIndex > 0)
          sb.append(" && ");
        sb.append(sourceVar);
        for (int index = 0; index <= endIndex; index++) {
          sb.append(".");
          PropertyDescriptor spd = spds.get(index);
          sb.append(spd.getReadMethod().getName());
          sb.append("()");
        }
        sb.append(" != null");
      }
      sb.append(") {\n");
      sb.append(indent(innerJava));
      sb.append("};\n");

      return sb.toString();
    }

    /**
     * For each intermediate level, emits a block that creates the property with its no-argument
     * constructor if it is still null, so for "c.d.e" both target.getC() and target.getC().getD()
     * are filled before the write.
     */
    private String decorateTargetNullSafe(String targetVar, String innerJava) {
      assert targetVar != null;
      assert innerJava != null;

      if (tpds.size() <= 1)
        return innerJava;

      StringBuilder sb = new StringBuilder();
      for (int endIndex = 0; endIndex < tpds.size() - 1; endIndex++) {
        sb.append("if (");
        sb.append(targetVar);
        for (int index = 0; index <= endIndex; index++) {
          sb.append(".");
          PropertyDescriptor tpd = tpds.get(index);
          sb.append(tpd.getReadMethod().getName());
          sb.append("()");
        }
        sb.append(" == null) {\n");
        sb.append(INDENT);
        sb.append(targetVar);
        // Stops one level short, so the setter is called on the parent of the level being created;
        // at endIndex 0 it calls target.setC directly.
        for (int index = 0; index <= endIndex - 1; index++) {
          sb.append(".");
          PropertyDescriptor tpd = tpds.get(index);
          sb.append(tpd.getReadMethod().getName());
          sb.append("()");
        }
        sb.append(".");
        PropertyDescriptor tpd = tpds.get(endIndex);
        sb.append(tpd.getWriteMethod().getName());
        sb.append("(new ");
        sb.append(tpd.getPropertyType().getName());
        sb.append("());\n");
        sb.append("}\n");
      }
      sb.append(innerJava);
      return sb.toString();
    }

    /**
     * The paths are written as string literals, so filters receive the resolved dotted names of
     * this assignment.
     */
    private String decoratePreprocess(String innerJava) {
      assert innerJava != null;

      StringBuilder sb = new StringBuilder();
      sb.append("if (preprocess_($1, \"");
      sb.append(getSourceName());
      sb.append("\", $2, \"");
      sb.append(getTargetName());
      sb.append("\")) {\n");
      sb.append(indent(innerJava));
      sb.append("}\n");
      return sb.toString();
    }
  }

  /**
   * Working list of assignments for one build of the inject body; it starts from name matches and
   * is reshaped by the rulers.
   */
  private class Assignments extends ArrayList<Assignment> {
    private static final long serialVersionUID = 8026887767417957350L;

    /**
     * Creates one assignment for each writable target property that has a readable source property
     * of the same name; read-only target properties such as "class" are skipped.
     */
    @SuppressWarnings("rawtypes")
    public void initial() throws IntrospectionException {
      BeanInfo sourceBeanInfo = Introspector.getBeanInfo(sourceType);
      BeanInfo targetBeanInfo = Introspector.getBeanInfo(targetType);

      for (PropertyDescriptor tpd : targetBeanInfo.getPropertyDescriptors()) {
        if (tpd.getWriteMethod() == null)
          continue;

        String name = tpd.getName();
        PropertyDescriptor matchedSpd = null;
        for (PropertyDescriptor spd : sourceBeanInfo.getPropertyDescriptors()) {
          if (name.equals(spd.getName())) {
            matchedSpd = spd;
            break;
          }
        }

        if (matchedSpd == null || matchedSpd.getReadMethod() == null)
          continue;

        Assignment assignment = new Assignment();
        assignment.getTpds().add(tpd);
        assignment.getSpds().add(matchedSpd);
        assignment.setConverter(NO_CONVERTER);
        add(assignment);
      }
    }

    /**
     * Returns the first assignment with that target path, or null; null only matches nothing,
     * because every name built here is non-null.
     */
    public Assignment getByTargetName(String targetName) {
      for (Assignment assignment : this) {
        if (Objects.equals(targetName, assignment.getTargetName()))
          return assignment;
      }
      return null;
    }

    /**
     * Reuse keeps the assignment's position in the list. A new assignment first removes
     * assignments nested under it, so mapping "address" after "address.city" leaves only the
     * whole-property write.
     */
    public Assignment ensure(String targetName) throws ConversionException, IntrospectionException {
      Assignment assignment = getByTargetName(targetName);
      if (assignment != null)
        return assignment;

      assignment = createByTargetName(targetName);
      removeSubtree(assignment.getTargetName());
      add(assignment);
      return assignment;
    }

    /**
     * Emits the assignments in list order, so statements for name-matched properties come first
     * and new rule-created ones follow in rule order.
     */
    public String toJava(String sourceVar, String targetVar) {
      StringBuilder sb = new StringBuilder();
      for (Assignment assignment : this) {
        sb.append(assignment.toJava(sourceVar, targetVar));
      }
      return sb.toString();
    }

    /**
     * Resolves the target path the same way setSourceName resolves the source path. A null or
     * empty path, for example from map(x, null), fails with ConversionException.
     */
    @SuppressWarnings("rawtypes")
    private Assignment createByTargetName(String targetName) throws ConversionException,
        IntrospectionException {
      if (targetName == null)
        throw new ConversionException(MessageFormat.format("在目标对象“{0}”找不到属性“{1}”。",
            targetType.getName(), targetName));

      Assignment assignment = new Assignment();
      String[] words = targetName.split(REGEX_NAME_SEPARATOR);
      PropertyDescriptor lastPd = null;
      for (String word : words) {
        word = word.trim();
        if ("".equals(word))
          continue;

        BeanInfo beanInfo;
        if (lastPd == null)
          beanInfo = Introspector.getBeanInfo(targetType);
        else
          beanInfo = Introspector.getBeanInfo(lastPd.getPropertyType());
        PropertyDescriptor foundPd = null;
        for (PropertyDescriptor pd : beanInfo.getPropertyDescriptors()) {
          if (word.equals(pd.getName())) {
            foundPd = pd;
            break;
          }
        }
        if (foundPd == null)
          throw new ConversionException(MessageFormat.format("在目标对象“{0}”找不到属性“{1}”。",
              targetType.getName(), targetName));
        assignment.getTpds().add(foundPd);
        lastPd = foundPd;
      }
      if (assignment.getTpds().isEmpty())
        throw new ConversionException(MessageFormat.format("在目标对象“{0}”找不到属性“{1}”。",
            targetType.getName(), targetName));

      return assignment;
    }

    /**
     * Scans backwards so removals do not shift the indices still to be visited; the appended
     * separator stops "address" from removing "addressLine".
     */
    private void removeSubtree(String targetName) {
      assert targetName != null;

      String prefix = targetName + NAME_SEPARATOR;
      for (int index = size() - 1; index >= 0; index--) {
        Assignment assignment = get(index);
        if (assignment.getTargetName().startsWith(prefix))
          remove(index);
      }
    }
  }

  /**
   * Returns null for a null type before checking the pool. When the pool cannot find the class it
   * adds the class's own loader as a search path and retries once; a second miss propagates
   * NotFoundException.
   */
  static CtClass getCtClass(ClassPool cp, Class type) throws IllegalArgumentException,
      NotFoundException {
    if (type == null)
      return null;

    Assert.assertArgumentNotNull(cp, "cp");

    try {
      return cp.get(type.getName());
    } catch (NotFoundException e) {
      cp.insertClassPath(new ClassClassPath(type));
      return cp.get(type.getName());
    }
  }

  /**
   * Unlike the Class overload, a miss returns null without widening the search path; buildType
   * uses this to detect an already generated class.
   */
  static CtClass getCtClass(ClassPool cp, String className) throws IllegalArgumentException {
    if (className == null)
      return null;

    Assert.assertArgumentNotNull(cp, "cp");

    try {
      return cp.get(className);
    } catch (NotFoundException e) {
      return null;
    }
  }

  // ///////////////////////////////////////////////////////////////////////////////////////////////
  // fields//
  private Class<? extends S> sourceType;
  private Class<? extends T> targetType;
  /**
   * Applied in insertion order, and their hash names the generated class.
   */
  private List<Ruler> rulers = new ArrayList<Ruler>();
  /**
   * Holds each distinct converter (by equals) once; a rule stores a position in this list, not the
   * converter itself.
   */
  private List<Converter<?, ?>> converters = new ArrayList<Converter<?, ?>>();
  private List<Injector<?, ?>> extendedInjectors = new ArrayList<Injector<?, ?>>();
  /**
   * Copied into each built injector and consulted per property by preprocess_.
   */
  private List<InjectorFilter<? extends S, ? extends T>> filters = new ArrayList<InjectorFilter<? extends S, ? extends T>>();

  /**
   * Adds a path rule. Converters are deduplicated, so map("a","b",c1) then map("x","y",c1) both
   * store index 0, while a null converter stores -1 because null is never added.
   */
  public InjectorBuilder<S, T> map(String sourcePropertyName, String targetPropertyName,
      Converter<?, ?> converter) {
    NameRuler ruler = new NameRuler();
    ruler.setSourceName(sourcePropertyName);
    ruler.setTargetName(targetPropertyName);
    if (converter != null && !converters.contains(converter))
      converters.add(converter);
    ruler.setConverter(converters.indexOf(converter));
    rulers.add(ruler);
    return this;
  }

  public InjectorBuilder<S, T> map(String sourcePropertyName, String targetPropertyName) {
    return map(sourcePropertyName, targetPropertyName, null);
  }

  public InjectorBuilder<S, T> map(String propertyName, Converter<?, ?> converter) {
    return map(propertyName, propertyName, converter);
  }

  /**
   * Type rules match exactly on both sides; the boolean overloads allow subtypes.
   */
  public <SP, TP> InjectorBuilder<S, T> map(Class<SP> sourcePropertyType,
      Class<TP> targetPropertyType, Converter<?, ?> converter) throws IllegalArgumentException {
    return map(sourcePropertyType, false, targetPropertyType, false, converter);
  }

  public <SP, TP> InjectorBuilder<S, T> map(Class<SP> sourcePropertyType,
      Class<TP> targetPropertyType, Converter<?, ?> converter, boolean polymorphic)
      throws IllegalArgumentException {
    return map(sourcePropertyType, polymorphic, targetPropertyType, polymorphic, converter);
  }

  public <SP, TP> InjectorBuilder<S, T> map(Class<SP> sourcePropertyType,
      boolean sourcePolymorphic, Class<TP> targetPropertyType, boolean targetPolymorphic,
      Converter<?, ?> converter) throws IllegalArgumentException {
    Assert.assertArgumentNotNull(sourcePropertyType, "sourcePropertyType");
    Assert.assertArgumentNotNull(targetPropertyType, "targetPropertyType");

    TypeRuler ruler = new TypeRuler();
    ruler.setSourceType(sourcePropertyType);
    ruler.setSourcePolymorphic(sourcePolymorphic);
    ruler.setTargetType(targetPropertyType);
    ruler.setTargetPolymorphic(targetPolymorphic);
    if (converter != null && !converters.contains(converter))
      converters.add(converter);
    ruler.setConverter(converters.indexOf(converter));
    rulers.add(ruler);
    return this;
  }

  /**
   * Each name becomes a path rule with an empty source, which clears the source chain so no
   * statement is generated for that target.
   */
  public InjectorBuilder<S, T> ignore(String... targetPropertyNames) {
    for (String targetPropertyName : targetPropertyNames) {
      this.map(null, targetPropertyName);
    }
    return this;
  }

  /**
   * 添加对象注入器扩展。
   * 
   * <p>
   * 用于扩展在生成的对象注入器中注入更多的属性值。当前对象注入器生成完毕后，会执行本对象注入器扩展中的属性值的注入过程，注入过程最后的参数与当前对象注入器的注入过程的参数一致。
   * 
   * @param injector
   *          对象注入器扩展。非null。
   * @return 当前构造者。
   * @throws IllegalArgumentException
   *           如果参数injector为null。
   */
  public InjectorBuilder<S, T> extend(Injector<?, ?> injector) throws IllegalArgumentException {
    Assert.assertArgumentNotNull(injector, "injector");

    extendedInjectors.add(injector);
    return this;
  }

  /**
   * 添加注入器过滤器。
   * 
   * @param filter
   *          注入器过滤器。非null。
   * @return 当前构造者。
   * @throws IllegalArgumentException
   *           如果参数filter为null。
   */
  public InjectorBuilder<S, T> addFilter(InjectorFilter<? extends S, ? extends T> filter)
      throws IllegalArgumentException {
    Assert.assertArgumentNotNull(filter, "filter");

    filters.add(filter);
    return this;
  }

  public Class<? extends S> getSourceType() {
    return sourceType;
  }

  public Class<? extends T> getTargetType() {
    return targetType;
  }

  /**
   * Combines the rulers' hashes in order, so the same rules added in another order usually give a
   * different class name. A clone shares the Ruler objects and therefore gets the same value and
   * reuses the same generated class.
   */
  int getTypeFeature() {
    return rulers.hashCode();
  }

  /**
   * Copies the four lists shallowly; the clone holds the same Ruler, converter, injector and
   * filter objects, so its converter indices still line up.
   */
  @Override
  public InjectorBuilder<S, T> clone() {
    InjectorBuilder<S, T> other = new InjectorBuilder<S, T>(sourceType, targetType);
    other.rulers.clear();
    other.rulers.addAll(this.rulers);
    other.converters.clear();
    other.converters.addAll(this.converters);
    other.extendedInjectors.clear();
    other.extendedInjectors.addAll(this.extendedInjectors);
    other.filters.clear();
    other.filters.addAll(this.filters);
    return other;
  }

  /**
   * Produces, for example, target type com.x.Order, source com.y.OrderDto and feature 1f as
   * com.x.OrderInjector$com_y_OrderDto$1f; toHexString renders a negative hash as eight hex
   * digits, so the name stays a valid identifier.
   */
  private String generateClassName() {
    StringBuilder sb = new StringBuilder();
    sb.append(targetType.getName());
    sb.append("Injector$");
    sb.append(sourceType.getName().replace(NAME_SEPARATOR, '_'));
    sb.append('$');
    String feature = Integer.toHexString(getTypeFeature());
    sb.append(feature);
    return sb.toString();
  }

  /**
   * The generated method rejects null arguments with IllegalArgumentException, casts both to the
   * builder's types, runs the property assignments and then the extended injectors.
   */
  private String buildInjectBody() throws IntrospectionException {
    StringBuilder sb = new StringBuilder();
    sb.append("{\n");
    sb.append(INDENT).append("if ($1 == null) {\n");
    sb.append(INDENT).append(
        "  throw new IllegalArgumentException(\"The parameter 'source' cannot be null.\");\n");
    sb.append(INDENT).append("}\n");
    sb.append(INDENT).append("if ($2 == null) {\n");
    sb.append(INDENT).append(
        "  throw new IllegalArgumentException(\"The parameter 'target' cannot be null.\");\n");
    sb.append(INDENT).append("}\n");

    sb.append(INDENT).append(sourceType.getName()).append(" source = (")
        .append(sourceType.getName()).append(") $1;\n");
    sb.append(INDENT).append(targetType.getName()).append(" target = (")
        .append(targetType.getName()).append(") $2;\n");

    // The assignment code comes back already indented one level, matching the surrounding method
    // body.
    sb.append(buildAssignments("source", "target"));

    sb.append(INDENT).append("injectExtends_($1, $2);\n");
    sb.append("}");

    return sb.toString();
  }

  /**
   * A fresh Assignments is built on every call, so rules cannot leak between builds.
   */
  private String buildAssignments(String sourceVar, String targetVar)
      throws IntrospectionException {

    Assignments assignments = new Assignments();
    assignments.initial();
    for (Ruler ruler : rulers) {
      ruler.apply(assignments);
    }

    String java = assignments.toJava(sourceVar, targetVar);
    return indent(java);
  }

  /**
   * The body constructs the named generated class directly, so a clone is always the same
   * generated type as the original.
   */
  private String buildCloneBody(String className) {
    assert !StringUtil.isNullOrBlank(className);

    StringBuilder sb = new StringBuilder();
    sb.append("{\n");
    sb.append(INDENT).append(className).append(" other = new ").append(className).append("();\n");
    sb.append(INDENT).append("other.copyFrom(this);\n");
    sb.append(INDENT).append("return other;\n");
    sb.append("}");

    return sb.toString();
  }

  /**
   * Prefixes every line with INDENT and ends each with a newline, so "a\nb\n" becomes "  a\n
   * b\n".
   */
  private String indent(String text) {
    assert text != null;

    final String REGEX_LINE_BREAK = "\\n";
    String[] lines = text.split(REGEX_LINE_BREAK);
    StringBuilder sb = new StringBuilder();
    for (int index = 0; index < lines.length; index++) {
      String line = lines[index];
      // An empty input splits into one empty element; skipping it keeps empty text empty instead
      // of producing a lone indented line.
      if ("".equals(line) && index == lines.length - 1) {
        continue;
      }
      sb.append(INDENT);
      sb.append(lines[index]);
      sb.append("\n");
    }
    return sb.toString();
  }
}
