/*
 * Starts Main under Robolectric in landscape and checks three starts: a camera with view angles
 * shows the preview and sizes the bars, one without them opens a dialog whose button finishes
 * Main, and no camera gives a toast and finishes. The static helpers set the shadow camera's
 * parameters, start Main with the surface callbacks a device would send, and click dialog buttons;
 * MeasureTest and MenuTest import them, and setCamera must run before startMain.
 */
package com.cyvimex.distance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** The start: Main on a device with or without a camera, as Robolectric hosts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MainTest {

  /** Sets the back camera's parameters as a phone reports them: key, value, key, value... */
  static void setCamera(String... keyValues) {
    Camera camera = Camera.open(0);
    Camera.Parameters params = camera.getParameters();
    // Arguments are read in pairs, so an odd count throws at keyValues[i + 1].
    for (int i = 0; i < keyValues.length; i += 2) {
      params.set(keyValues[i], keyValues[i + 1]);
    }
    // Main opens the camera itself later, so the values are written back and this instance
    // released before Main starts.
    camera.setParameters(params);
    camera.release();
  }

  /** Starts Main on a device with a camera and delivers the surface callbacks as the system does. */
  static ActivityController<Main> startMain() {
    // The feature must be on before setup; with it off Main finishes during create, as the last
    // test shows.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
    Main main = controller.get();
    SurfaceView view = main.findViewById(R.id.camera);
    // Robolectric makes no real surface, so each registered callback is told of creation and then
    // of a change to the view's size, in a device's order.
    ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
    for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
      callback.surfaceCreated(holder);
    }
    holder.emitSurfaceChanged(0, view.getWidth(), view.getHeight());
    // Runs what Main posted while the surface came up, so callers see the settled screen and any
    // dialog it opened.
    shadowOf(main.getMainLooper()).idle();
    return controller;
  }

  /** Clicks a dialog's button and lets the dialog's handler run it. */
  static void click(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    // The button's handler runs through the main looper, so idling makes the listener run before
    // the caller asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void startsThePreviewWithTheBarsAndTheSavedHeight() {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putFloat("heightDialogValue", 1.8f).putInt("heightDialogUnitInt", 1).commit();
    setCamera("vertical-view-angle", "45.0", "horizontal-view-angle", "57.9");

    Main main = startMain().get();

    assertTrue(shadowOf(main.camera).isPreviewing());
    // With a screen height of 320 this is 160 * 57 / 124 = 73.5, cut to 73, and previewOffset is
    // then 320 - 146 = 174.
    int barHeight = (int) (Main.screenHeight / 2 * (1.07 * 100 - 50) / 124.0);
    assertEquals(barHeight, main.findViewById(R.id.topBar).getLayoutParams().height);
    assertEquals(barHeight, main.findViewById(R.id.bottomBar).getLayoutParams().height);
    assertEquals(Main.screenHeight - 2 * barHeight, main.previewOffset);
    // Value 1.8 with unit 1 is shown as "1.8m".
    assertEquals("1.8m", ((TextView) main.findViewById(R.id.textView3)).getText().toString());
  }

  @Test
  public void aCameraWithoutViewAnglesGivesTheBadCameraDialogThatCloses() {
    // No parameters are set in this test, so the camera reports no view angles.
    Main main = startMain().get();

    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertEquals(main.getString(R.string.bad_camera_dialog_text), shadowOf(dialog).getMessage().toString());
    click(dialog, DialogInterface.BUTTON_POSITIVE);
    assertTrue(main.isFinishing());
  }

  @Test
  public void withoutACameraMainToastsFinishesAndIsDestroyed() {
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setSystemFeature(PackageManager.FEATURE_CAMERA, false);
    // Only create runs, since Main finishes there; destroy must still go through on the finished
    // activity.
    ActivityController<Main> controller = Robolectric.buildActivity(Main.class).create();

    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_camera_found), ShadowToast.getTextOfLatestToast());
    assertTrue(controller.get().isFinishing());
    controller.destroy();
  }
}
