/*
 * Tests how InjectorBuilder produces injectors. The cases cover same-name copying, explicit
 * mappings including nested paths, converters by property and by type, filters and extensions, and
 * the build-time and inject-time errors. The injector copies a Source into a Target.
 */
package com.hd123.rumba.commons.util.converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

import com.hd123.rumba.commons.lang.RegularCloneable;
import com.hd123.rumba.commons.util.converter.Beans.Address;
import com.hd123.rumba.commons.util.converter.Beans.Source;
import com.hd123.rumba.commons.util.converter.Beans.Target;

public class InjectorBuilderTest {

  /**
   * Adds a # prefix, so the output shows which values went through this converter. Null stays
   * null.
   */
  private static final Converter<Object, String> TO_STRING = new Converter<Object, String>() {
    @Override
    public String convert(Object source) {
      return source == null ? null : "#" + source;
    }
  };

  /**
   * Returns a freshly filled Source on each call, so one test's changes cannot reach another.
   */
  private static Source source() {
    Source s = new Source();
    s.setName("n");
    s.setAge(30);
    s.setCount(7);
    Address address = new Address();
    address.setCity("杭州");
    s.setAddress(address);
    s.setTags(Arrays.asList("a", "b"));
    return s;
  }

  private static InjectorBuilder<Source, Target> builder() {
    // Ignores count and tags, whose types differ between Source and Target. The tests that need
    // them add their own handling.
    return InjectorBuilder.newBuilder(Source.class, Target.class).ignore("count", "tags");
  }

  @Test
  public void copiesSameNameProperties() {
    Target t = new Target();
    builder().build().inject(source(), t);
    assertEquals("n", t.getName());
    assertEquals(30, t.getAge());
    assertNull(t.getTitle());
    assertNull(t.getCount());
  }

  @Test
  public void mapsByNameAndNestedPath() {
    Target t = new Target();
    // One source path can feed two targets. Ignoring name stops only the same-name copy; the
    // mapping of name to title still runs.
    builder().map("name", "title").map("address.city", "city").map("address.city", "home.city")
        .ignore("name").build().inject(source(), t);
    assertEquals("n", t.getTitle());
    assertNull(t.getName());
    assertEquals("杭州", t.getCity());
    // The injector created the Address for home, because the new Target had none.
    assertEquals("杭州", t.getHome().getCity());

    Source noAddress = source();
    noAddress.setAddress(null);
    t = new Target();
    // When the source's intermediate address is null, nothing is written and home stays null.
    builder().map("address.city", "home.city").build().inject(noAddress, t);
    assertNull(t.getHome());
  }

  @Test
  public void convertersPerPropertyAndPerType() {
    Target t = new Target();
    // The property converter covers age to title. The Integer-to-String type converter covers
    // count. The ArrayConverter turns the tags list into an array.
    InjectorBuilder.newBuilder(Source.class, Target.class).map("age", "title", TO_STRING)
        .map(Integer.class, String.class, TO_STRING)
        .map("tags", ArrayConverter.newConverter(String.class, new String[0])).build()
        .inject(source(), t);
    assertEquals("#30", t.getTitle());
    assertEquals("#7", t.getCount());
    assertArrayEquals(new String[] { "a", "b" }, t.getTags());
  }

  @Test
  public void filterCancelsProperty() {
    // A class without filter checks is made first, and the filtered builder gets the same name.
    InjectorBuilder.newBuilder(Address.class, Address.class).build();
    InjectorFilter<Address, Address> filter = new InjectorFilter<Address, Address>() {
      @Override
      public void filter(InjectorFilterContext<Address, Address> context) {
        // Cancels only the city property. Any other target property would still be copied.
        context.setCancelled("city".equals(context.getTargetPropertyName()));
      }
    };
    Address source = new Address();
    source.setCity("x");
    Address target = new Address();
    InjectorBuilder.newBuilder(Address.class, Address.class).addFilter(filter).build()
        .inject(source, target);
    assertNull(target.getCity());
  }

  @Test
  public void extendedInjectorAndClone() {
    Injector<Source, Target> extension = new Injector<Source, Target>() {
      @Override
      public void inject(Source source, Target target) {
        target.setTitle(source.getName() + "!");
      }
    };
    // The extension runs together with the generated copying, so name is copied and title comes
    // from the extension.
    Injector<Source, Target> injector = builder().extend(extension).build();
    @SuppressWarnings("unchecked")
    Injector<Source, Target> copy = (Injector<Source, Target>) ((RegularCloneable) injector).clone();
    assertNotSame(injector, copy);
    assertSame(injector.getClass(), copy.getClass());
    Target t = new Target();
    copy.inject(source(), t);
    assertEquals("n!", t.getTitle());
    assertEquals("n", t.getName());
  }

  @Test
  public void errors() {
    try {
      // An unknown source property fails at build time, and the message names the source class.
      builder().map("nothing", "name").build();
      fail();
    } catch (ConversionException e) {
      assertEquals("在源对象“" + Source.class.getName() + "”中找不到属性“nothing”。", e.getMessage());
    }
    try {
      // An unknown target property also fails at build time.
      builder().map("name", "nothing").build();
      fail();
    } catch (ConversionException e) {
    }
    Injector<Source, Target> injector = builder().build();
    try {
      // Both the source and the target must be non-null when inject is called.
      injector.inject(null, new Target());
      fail();
    } catch (IllegalArgumentException e) {
    }
    try {
      injector.inject(source(), null);
      fail();
    } catch (IllegalArgumentException e) {
    }
  }
}
