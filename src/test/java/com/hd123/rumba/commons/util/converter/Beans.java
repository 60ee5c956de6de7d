/*
 * Defines the bean types the injector tests copy between. Source and Target share name and age.
 * count (Integer and String) and tags (List and String[]) have different types, and Target also
 * has title, city and home. The gaps are on purpose: they give the tests properties that need
 * mapping, ignoring or a converter, and a nested Address reached through a path.
 */
package com.hd123.rumba.commons.util.converter;

import java.util.List;

/** Beans the injector tests copy between. */
public class Beans {

  /**
   * Nested bean. Source.address reaches its city through a path, and Target.home holds the same
   * type.
   */
  public static class Address {
    private String city;

    public String getCity() {
      return city;
    }

    public void setCity(String city) {
      this.city = city;
    }
  }

  /**
   * count is a boxed Integer, so it can be null and can match a converter keyed on Integer.
   */
  public static class Source {
    private String name;
    private int age;
    private Integer count;
    private Address address;
    private List<String> tags;

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public int getAge() {
      return age;
    }

    public void setAge(int age) {
      this.age = age;
    }

    public Integer getCount() {
      return count;
    }

    public void setCount(Integer count) {
      this.count = count;
    }

    public Address getAddress() {
      return address;
    }

    public void setAddress(Address address) {
      this.address = address;
    }

    public List<String> getTags() {
      return tags;
    }

    public void setTags(List<String> tags) {
      this.tags = tags;
    }
  }

  /**
   * title and city have no same-named property in Source, so they are only filled through explicit
   * mappings.
   */
  public static class Target {
    private String name;
    private String title;
    private int age;
    private String count;
    private String city;
    private Address home;
    private String[] tags;

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public int getAge() {
      return age;
    }

    public void setAge(int age) {
      this.age = age;
    }

    public String getCount() {
      return count;
    }

    public void setCount(String count) {
      this.count = count;
    }

    public String getCity() {
      return city;
    }

    public void setCity(String city) {
      this.city = city;
    }

    public Address getHome() {
      return home;
    }

    public void setHome(Address home) {
      this.home = home;
    }

    public String[] getTags() {
      return tags;
    }

    public void setTags(String[] tags) {
      this.tags = tags;
    }
  }
}
