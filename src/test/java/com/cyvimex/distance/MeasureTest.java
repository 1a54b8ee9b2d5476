/*
 * Drives Main's measuring screen: the seek bar and simulated accelerometer tilts set
 * distanceResult and its text in metric or imperial units, the height dialog stores a value and
 * unit, the distance-type dialog moves the marker and changes the result, the zoom buttons step
 * through the camera's zoom levels, and the focus button starts autofocus. Each test starts Main
 * through MainTest's helpers after setUp writes the preferences and camera parameters, then reads
 * Main's package-visible fields directly.
 */
package com.cyvimex.distance;

import static com.cyvimex.distance.MainTest.click;
import static com.cyvimex.distance.MainTest.setCamera;
import static com.cyvimex.distance.MainTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** From Main's screen: measure, object height, distance type, zoom and autofocus. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MeasureTest {
  /**
   * The default preferences Main reads, so values written here take effect on the next start or
   * resume.
   */
  private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
  private final SensorManager sensorManager =
      (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
  /**
   * Registering this shadow sensor with the sensor manager in setUp lets Main find it and lets
   * tilt reach Main's listener.
   */
  private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

  @Before
  public void setUp() {
    // 180 cm, a phone's view angles, an accelerometer; the bars at 60 give previewOffset 200 of 320
    prefs.edit().putFloat("heightDialogValue", 180f).putInt("heightDialogUnitInt", 0).putBoolean("firstRun", false).commit();
    setCamera("vertical-view-angle", "45.0", "horizontal-view-angle", "57.9");
    shadowOf(sensorManager).addSensor(accelerometer);
    // zoomSupported is a static field of Main, so it is set before every start rather than assumed
    // fresh.
    Main.zoomSupported = false;
  }

  /** Sends 24 readings of the accelerometer, enough to fill its average. */
  private void tilt(float x, float z) {
    for (int i = 0; i < 24; i++) {
      // y is always zero, so only the sign and ratio of x and z differ between calls.
      shadowOf(sensorManager).sendSensorEventToListeners(
          SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, 0f, z }).build());
    }
  }

  private static String text(Main main, int id) {
    return ((TextView) main.findViewById(id)).getText().toString();
  }

  @Test
  public void theSeekBarShowsTheDistanceInTheChosenUnitsCorrectedForTheTilt() {
    // The controller is kept so the activity can be paused and resumed after the units preference
    // changes.
    ActivityController<Main> controller = startMain();
    Main main = controller.get();

    main.panelsSeekBar.setProgress(60);
    assertEquals(3591, main.distanceResult);
    assertEquals("3.55 m", text(main, R.id.textView1));

    prefs.edit().putString("displayUnits", "1").commit();
    // Cycling pause and resume makes Main read displayUnits "1" again.
    controller.pause().resume();
    // 3591 mm / 304.8 = 11.78 feet, shown as 11.8'.
    assertEquals("11.8'", text(main, R.id.textView1));

    // Looking down, then up at 36.87 degrees: only the last 24 readings count
    tilt(4f, 3f);
    tilt(4f, -3f);
    main.panelsSeekBar.setProgress(50);
    // 2723 mm / 25.4 = 107.2 inches, or 8 feet 11.2 inches, shown as 8' 11"; NativeTest expects
    // the same 2723 for this reading.
    assertEquals(2723, main.distanceResult);
    assertEquals("8' 11\"", text(main, R.id.textView1));
  }

  @Test
  public void theHeightDialogSavesAValueAndAUnitAndRefusesAnInvalidOne() {
    Main main = startMain().get();

    // The height label opens the height dialog as the latest AlertDialog.
    main.findViewById(R.id.heightLabel).performClick();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) dialog.findViewById(R.id.editText1)).setText("6");
    ((Spinner) dialog.findViewById(R.id.spinner1)).setSelection(3);
    click(dialog, DialogInterface.BUTTON_POSITIVE);
    assertEquals(6f, prefs.getFloat("heightDialogValue", 0), 0);
    assertEquals(3, prefs.getInt("heightDialogUnitInt", 0));
    // 6 feet at 304.8 mm each is 1828.8 mm, truncated to 1828.
    assertEquals(1828, main.heightMm);
    assertEquals("6.0'", text(main, R.id.textView3));

    main.findViewById(R.id.heightLabel).performClick();
    dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) dialog.findViewById(R.id.editText1)).setText("");
    // An empty field is refused: a toast appears, and both the stored value and the label keep 6
    // feet.
    click(dialog, DialogInterface.BUTTON_POSITIVE);
    assertEquals(main.getString(R.string.invalid_height), ShadowToast.getTextOfLatestToast());
    assertEquals(6f, prefs.getFloat("heightDialogValue", 0), 0);
    assertEquals("6.0'", text(main, R.id.textView3));
  }

  @Test
  public void theDistanceTypeIsSavedMarkedAndMeasured() {
    Main main = startMain().get();
    tilt(4f, -3f);

    main.findViewById(R.id.distanceLabel).performClick();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    // The default of 1 makes this pass only if 0 was really written; the later check uses default
    // 0 for the same reason.
    assertEquals(0, prefs.getInt("distanceType", 1));
    assertEquals(View.VISIBLE, main.distanceTypeTop.getVisibility());
    assertEquals(View.GONE, main.distanceTypeBottom.getVisibility());
    assertEquals(Gravity.TOP, ((LinearLayout.LayoutParams) main.distanceTypeImage.getLayoutParams()).gravity);
    // 3830 here and 2723 for type 1 match NativeTest's expectations for the same reading.
    assertEquals(3830, main.distanceResult);

    main.findViewById(R.id.distanceLabel).performClick();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    assertEquals(1, prefs.getInt("distanceType", 0));
    assertEquals(View.GONE, main.distanceTypeTop.getVisibility());
    assertEquals(View.VISIBLE, main.distanceTypeBottom.getVisibility());
    assertEquals(Gravity.BOTTOM, ((LinearLayout.LayoutParams) main.distanceTypeImage.getLayoutParams()).gravity);
    assertEquals(2723, main.distanceResult);
  }

  @Test
  public void theZoomButtonsStepByTwoWithinTheLimitsAndTakeTheCameraRatios() {
    // max-zoom 4 with five ratios in hundredths, one for each level 0 to 4.
    setCamera("zoom-supported", "true", "max-zoom", "4", "zoom-ratios", "100,130,160,230,300");
    Main main = startMain().get();
    // At level 0 zooming out is disabled from the start.
    assertFalse(main.zoomDownButton.isEnabled());

    main.zoomUpButton.performClick();
    // One press moves two levels, and level 2's ratio 160 gives 1.6.
    assertEquals(2, main.camera.getParameters().getZoom());
    assertEquals(1.6, main.zoomFactor, 1e-9);
    assertTrue(main.zoomDownButton.isEnabled());
    main.zoomUpButton.performClick();
    assertEquals(3.0, main.zoomFactor, 1e-9);
    // Level 4 is the maximum: ratio 300 gives 3.0 and zooming in is disabled.
    assertFalse(main.zoomUpButton.isEnabled());

    main.zoomDownButton.performClick();
    assertTrue(main.zoomUpButton.isEnabled());
    main.zoomDownButton.performClick();
    // Two presses down return to level 0, ratio 100, giving 1.0.
    assertEquals(0, main.currentZoom);
    assertEquals(1.0, main.zoomFactor, 1e-9);
    assertFalse(main.zoomDownButton.isEnabled());
  }

  @Test
  public void aGtI930xComputesTheZoomFactorFromTheMaximum() {
    // Build.MODEL must be set before Main starts.
    ShadowBuild.setModel("GT-I9300");
    setCamera("zoom-supported", "true", "max-zoom", "4", "zoom-ratios", "100,130,160,230,300");
    Main main = startMain().get();

    main.zoomUpButton.performClick();
    assertTrue(prefs.getBoolean("fixedZoomValues", false));
    // 2.0 instead of the list's 1.6 at level 2: halfway from 1.0 to the last ratio 3.0, as 2 is
    // halfway to max-zoom 4.
    assertEquals(2.0, main.zoomFactor, 1e-9);
  }

  @Test
  public void theFocusButtonAnimatesAndFocusesOrSaysItIsNotSupported() {
    Main main = startMain().get();
    // Clicking imageView1 starts the animation in imageView4's background and asks the camera to
    // autofocus.
    main.findViewById(R.id.imageView1).performClick();
    assertTrue(((AnimationDrawable) main.findViewById(R.id.imageView4).getBackground()).isRunning());
    assertTrue(shadowOf(main.camera).hasRequestedAutoFocus());

    // With fixed as the only focus mode, a fresh Main sets the camera to it and the same click
    // only toasts.
    setCamera("focus-mode-values", "fixed");
    main = startMain().get();
    assertEquals(Camera.Parameters.FOCUS_MODE_FIXED, main.camera.getParameters().getFocusMode());
    main.findViewById(R.id.imageView1).performClick();
    assertEquals(main.getString(R.string.autofocus_not_supported), ShadowToast.getTextOfLatestToast());
  }
}
