/*
 * Fixes the results of Native's three static calls for chosen inputs, including the inputs for
 * which a returns zero.
 */
package com.cyvimex.distance;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native library's rules; in Robolectric's sandbox, where Main loads it too. */
@RunWith(RobolectricTestRunner.class)
public class NativeTest {
  /**
   * The tangent of half the 45.0-degree vertical view angle the other tests give the camera.
   */
  private static final double SCALE = Math.tan(Math.toRadians(22.5));
  /**
   * The reading MeasureTest sends with tilt(4f, -3f); x and z form a 3-4-5 triangle, 36.87 degrees
   * from horizontal.
   */
  private static final float[] UP = { 4f, 0f, -3f };

  @Test
  public void aMeasuresWithTheTiltToTheTopOrTheBottom() {
    assertEquals(4096, Native.a(1800, 1, false, UP, 1.0, 320, 174, SCALE));
    // 2723 and 3830 are also what Main shows in MeasureTest after that reading for distance types
    // 1 and 0.
    assertEquals(2723, Native.a(1800, 1, true, UP, 1.0, 320, 174, SCALE));
    assertEquals(3830, Native.a(1800, 0, true, UP, 1.0, 320, 174, SCALE));
  }

  @Test
  public void aIsZeroWithoutAGapOrAViewOrBeyondTheVertical() {
    assertEquals(0, Native.a(1800, 1, false, UP, 1.0, 320, 0, SCALE));
    assertEquals(0, Native.a(1800, 1, false, UP, 1.0, 0, 174, SCALE));
    assertEquals(0, Native.a(1800, 0, true, new float[] { 0f, 0f, -1f }, 1.0, 320, 174, SCALE));
    assertEquals(0, Native.a(1800, 1, true, new float[] { 0f, 0f, 1f }, 1.0, 320, 174, SCALE));
  }

  @Test
  public void bCropsAPreviewWiderThanTheSensor() {
    // For 4:3 the expected value is SCALE; for 16:9 it is the tangent of half of 57.9 degrees
    // times 9/16.
    assertEquals(SCALE, Native.b(57.9, 45.0, 4.0 / 3.0), 1e-9);
    assertEquals(Math.tan(Math.toRadians(28.95)) * 9 / 16, Native.b(57.9, 45.0, 16.0 / 9.0), 1e-9);
  }

  @Test
  public void cGoesFromOneToTheRatioAndIsOneWithoutZoom() {
    assertEquals(1.0, Native.c(3.0, 4, 0), 1e-9);
    assertEquals(3.0, Native.c(3.0, 4, 4), 1e-9);
    assertEquals(1.0, Native.c(3.0, 0, 0), 1e-9);
  }
}
