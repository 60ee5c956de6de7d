/*
 * Tests Resources.create, which builds an instance of an interface whose methods return text found
 * by method name. The text comes first from a resource bundle, then from the @DefaultStringValue
 * annotation, and otherwise the method name itself is returned.
 */
package com.hd123.rumba.commons.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class ResourcesTest {

  interface Texts {
    Texts R = Resources.create(Texts.class);

    String fromBundle();

    @DefaultStringValue("缺省值{0}")
    String fromDefault();

    String nowhere();
  }

  private interface Hidden {
    @DefaultStringValue("hidden")
    String text();
  }

  @Test
  public void messagesComeFromBundleThenDefaultThenName() {
    assertEquals("来自资源包", Texts.R.fromBundle());
    // Placeholders such as {0} are returned unformatted.
    assertEquals("缺省值{0}", Texts.R.fromDefault());
    assertEquals("nowhere", Texts.R.nowhere());
    assertNotNull(Texts.R.toString());
    assertEquals(Texts.R, Texts.R);
  }

  @Test
  public void privateInterfaceWithoutBundle() {
    // A private interface with only annotation defaults still gets a working instance.
    assertEquals("hidden", Resources.create(Hidden.class).text());
  }
}
