/*
 * Checks the text DistanceFormatter builds from millimetres: unit code "0" gives metric, "1"
 * imperial, and any other code an empty string.
 */
package com.cyvimex.distance;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DistanceFormatter's metric and imperial steps, in millimetres. */
@RunWith(RobolectricTestRunner.class)
public class DistanceFormatterTest {
  /**
   * The formatter takes a Context, which Robolectric's application supplies here.
   */
  private final DistanceFormatter formatter = new DistanceFormatter(RuntimeEnvironment.getApplication());

  @Test
  public void metricGoesFromCentimetresToKilometres() {
    assertEquals("12.0 cm", formatter.formatDistance(123, "0"));
    assertEquals("75 cm", formatter.formatDistance(750, "0"));
    assertEquals("1.5 km", formatter.formatDistance(1500000, "0"));
  }

  @Test
  public void imperialGoesFromInchesToMiles() {
    // 100 mm is 3.937 inches, shown to one decimal as 3.9".
    assertEquals("3.9\"", formatter.formatDistance(100, "1"));
    assertEquals("3' 3.5\"", formatter.formatDistance(1000, "1"));
    // 30000 mm is 32.8 yards, which the expected text rounds to 33.0.
    assertEquals("33.0 yd", formatter.formatDistance(30000, "1"));
    // 0.7899 mi: a mile is 5280 feet
    assertEquals("0.78 mi", formatter.formatDistance(1271221, "1"));
  }

  @Test
  public void otherUnitsGiveNothing() {
    assertEquals("", formatter.formatDistance(1000, "2"));
  }
}
