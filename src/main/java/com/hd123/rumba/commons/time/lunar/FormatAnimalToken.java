/*
 * Formats and parses the zodiac animal field for pattern letter 'A', with texts from the RAnimal
 * bundle of the token's locale. format picks the short key for up to three letters and the long
 * key otherwise. The key is the prefix plus the capitalized constant name, such as shortMouse.
 * parse takes the first animal in enum order whose long or short text matches at fromIndex,
 * ignoring case. It then advances toIndex past that text and stores the animal through
 * putResultMap.
 */
package com.hd123.rumba.commons.time.lunar;

import com.hd123.rumba.commons.lang.ResourceBundleUtil;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableInt;

/**
 * 格式化生肖内置处理
 * 
 *
 */
class FormatAnimalToken extends FormatFieldToken {
  public static final char LETTER = 'A';

  private static final String RESOURCE_BASE_NAME = "RAnimal";
  private static final String KEY_PREFIX_LONG_STYLE = "long";
  private static final String KEY_PREFIX_SHORT_STYLE = "short";

  /**
   * Initialized after the superclass constructor, so getLocale returns the locale already
   * defaulted there.
   */
  private ResourceBundle resources = ResourceBundleUtil.getBundle(getClass(), RESOURCE_BASE_NAME,
      getLocale());

  /**
   * Static display text for Animal.toString. It always uses the long key and the bundle lookup
   * without a token locale.
   */
  public static String toDefaultText(Animal animal) {
    if (animal == null)
      return null;
    ResourceBundle res = ResourceBundleUtil.getBundle(FormatAnimalToken.class, RESOURCE_BASE_NAME);
    String key = KEY_PREFIX_LONG_STYLE + StringUtils.capitalize(animal.name());
    return res.getString(key);
  }

  public FormatAnimalToken(int repeat, LunarCalendar baseCalendar, Locale locale) {
    super(LETTER, repeat, baseCalendar, locale);
  }

  @Override
  public String format(LunarCalendar calendar) throws IllegalArgumentException {
    prepareFormat(calendar);

    // 取数值
    Animal animal = (Animal) calendar.get2(LunarCalendar.Field.animal);
    String key;
    // With repeat raised to at least 1, A to AAA select short text and AAAA or more select long
    // text.
    if (getRepeat() < 4)
      key = KEY_PREFIX_SHORT_STYLE + StringUtils.capitalize(animal.name());
    else
      key = KEY_PREFIX_LONG_STYLE + StringUtils.capitalize(animal.name());

    return resources.getString(key);
  }

  @Override
  public void parse(String text, int fromIndex, Map<LunarCalendar.Field, Object> resultMap,
      MutableInt toIndex) throws ParseException, IllegalArgumentException {
    prepareParse(text, fromIndex, resultMap, toIndex);

    // 先匹配长文本，再匹配短文本
    Animal animal = null;
    // Matches are not ranked by length: the first animal in enum order whose text prefixes the
    // input is taken.
    for (Animal an : EnumSet.allOf(Animal.class)) {
      String longText = toLongText(an);
      int intToIndex = fromIndex + longText.length();
      if (longText.equalsIgnoreCase(StringUtils.substring(text, fromIndex, intToIndex))) {
        animal = an;
        toIndex.setValue(intToIndex);
        break;
      }

      String shortText = toShortText(an);
      // This comparison is case-sensitive, so a short text differing from the long one only in
      // case is still tried; its outcome matches the long attempt.
      if (shortText.equals(longText))
        continue;
      intToIndex = fromIndex + shortText.length();
      if (shortText.equalsIgnoreCase(StringUtils.substring(text, fromIndex, intToIndex))) {
        animal = an;
        toIndex.setValue(intToIndex);
        break;
      }
    }
    // Failure is reported at fromIndex, and toIndex is left as it was.
    if (animal == null)
      throw new ParseException(MessageFormat.format(R.R.notMatchFieldText(), toPattern()),
          fromIndex);

    // 存结果
    putResultMap(resultMap, LunarCalendar.Field.animal, animal, fromIndex);
  }

  private String toLongText(Animal animal) {
    assert animal != null;
    String key = KEY_PREFIX_LONG_STYLE + StringUtils.capitalize(animal.name());
    return resources.getString(key);
  }

  private String toShortText(Animal animal) {
    assert animal != null;
    String key = KEY_PREFIX_SHORT_STYLE + StringUtils.capitalize(animal.name());
    return resources.getString(key);
  }

}
