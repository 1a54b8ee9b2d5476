/*
 * Covers what Main opens besides measuring: the menu and the screens or tour its items start, the
 * settings screen and its effect on Main, the timed quick tour, the help page per language, the
 * first-run offer, and the exit path with its rating dialog. Private helpers move the main
 * looper's clock, send key presses, spot a highlighted view by its colour and read the tour text;
 * exitOnRun sets the stored run count, exits through the confirmation dialog and keeps the
 * activity in main.
 */
package com.cyvimex.distance;

import static com.cyvimex.distance.MainTest.click;
import static com.cyvimex.distance.MainTest.setCamera;
import static com.cyvimex.distance.MainTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import java.time.Duration;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Menu, settings, quick tour, help, first run, exit and rating. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MenuTest {
  private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

  @Before
  public void setUp() {
    prefs.edit().putBoolean("firstRun", false).commit();
    setCamera("vertical-view-angle", "45.0", "horizontal-view-angle", "57.9");
    Main.zoomSupported = false;
  }

  private static void advance(long millis) {
    // Runs the tasks due within this many milliseconds, which is how the tour's timed steps are
    // reached.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Presses and releases a key on an activity or a dialog. */
  private static void pressKey(Window.Callback target, int keyCode) {
    // Both halves of the key press are sent, then the looper idles so dismissals and dialogs
    // happen before the caller checks.
    target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static boolean blinks(View view) {
    // A view counts as highlighted only while its background is a ColorDrawable of exactly alpha
    // 210, red 180.
    return view.getBackground() instanceof ColorDrawable
        && ((ColorDrawable) view.getBackground()).getColor() == Color.argb(210, 180, 0, 0);
  }

  private static String tourText() {
    // Reads the latest dialog, so it reports the tour only while no newer dialog has opened.
    return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.quickTourText)).getText().toString();
  }

  @Test
  public void theMenuOpensWithItsItemsClosesOnMenuOrBackAndStartsEachItem() {
    Main main = startMain().get();
    main.findViewById(R.id.imageView2).performClick();
    Dialog menu = ShadowDialog.getLatestDialog();
    ListView list = menu.findViewById(R.id.listView1);
    String[] icons = { "ic_settings", "ic_quick_tour", "ic_help" };
    String[] titles = { "Settings", "Quick tour", "Help" };
    for (int i = 0; i < 3; i++) {
      Map<?, ?> item = (Map<?, ?>) list.getAdapter().getItem(i);
      assertEquals(titles[i], item.get("title"));
      // The adapter's icon entry is the drawable's resource id as a string.
      assertEquals(String.valueOf(main.getResources().getIdentifier(icons[i], "drawable", main.getPackageName())), item.get("icon"));
    }
    pressKey(menu, KeyEvent.KEYCODE_BACK);
    assertFalse(menu.isShowing());

    pressKey(main, KeyEvent.KEYCODE_MENU);
    menu = ShadowDialog.getLatestDialog();
    assertTrue(menu.isShowing());
    pressKey(menu, KeyEvent.KEYCODE_MENU);
    assertFalse(menu.isShowing());

    // The quick-tour item starts no activity, so null marks where the tour text is checked
    // instead.
    Class<?>[] started = { Preferences.class, null, Help.class };
    for (int i = 0; i < 3; i++) {
      main.findViewById(R.id.imageView2).performClick();
      menu = ShadowDialog.getLatestDialog();
      ListView items = menu.findViewById(R.id.listView1);
      items.performItemClick(items, i, i);
      assertFalse(menu.isShowing());
      // getNextStartedActivity takes the intent off the queue, so each round sees only the one its
      // click started.
      Intent intent = shadowOf(main).getNextStartedActivity();
      if (started[i] == null) {
        assertNull(intent);
        assertEquals(main.getString(R.string.quick_tour_step1), tourText());
      } else {
        assertEquals(started[i].getName(), intent.getComponent().getClassName());
      }
    }
  }

  @Test
  public void settingsShowTheUnitsAndFollowThemIntoMainAndHideTheCameraWithoutZoom() {
    prefs.edit().putFloat("heightDialogValue", 180f).commit();
    ActivityController<Main> main = startMain();
    // Progress 60 and height value 180, as in MeasureTest, so the imperial text below is 11.8'.
    main.get().panelsSeekBar.setProgress(60);
    ActivityController<Preferences> screen = Robolectric.buildActivity(Preferences.class).setup();
    Preferences settings = screen.get();
    ListPreference units = (ListPreference) settings.findPreference("displayUnits");
    assertEquals("Metric", units.getSummary().toString());
    // With zoomSupported false the camera category is left out.
    assertNull(settings.findPreference("category_camera"));
    screen.pause().resume();

    units.setValue("1");
    assertEquals("Imperial", units.getSummary().toString());
    // Main shows the new units after its own pause and resume.
    main.pause().resume();
    assertEquals("11.8'", ((TextView) main.get().findViewById(R.id.textView1)).getText().toString());

    Main.zoomSupported = true;
    settings = Robolectric.buildActivity(Preferences.class).setup().get();
    assertNotNull(settings.findPreference("fixedZoomValues"));
  }

  @Test
  public void theQuickTourStepsThroughItsHintsBlinkingEachViewAndEnds() {
    // The camera focuses and does not zoom: the zoom hint is left out
    Main main = startMain().get();
    Main.showQuickTour(main);
    Dialog tour = ShadowDialog.getLatestDialog();

    // The steps come at 500, 4500, 9500 and 15500 ms and the dialog is gone by 20500; step 3 is
    // skipped.
    advance(500);
    assertEquals(main.getString(R.string.quick_tour_step1), tourText());
    assertTrue(blinks(main.heightLabel));
    advance(4000);
    assertEquals(main.getString(R.string.quick_tour_step2), tourText());
    assertTrue(blinks(main.autoFocusButton));
    advance(5000);
    assertEquals(main.getString(R.string.quick_tour_step4), tourText());
    assertTrue(blinks(main.panelsSeekBar));
    advance(6000);
    assertEquals(main.getString(R.string.quick_tour_step5), tourText());
    assertTrue(blinks(main.distanceText));
    advance(5000);
    assertFalse(tour.isShowing());
  }

  @Test
  public void withoutAutofocusTheTourGoesToTheZoomHintAndDismissingStopsIt() {
    // Fixed focus and working zoom: the autofocus hint is skipped and the zoom hint comes in its
    // place.
    setCamera("focus-mode-values", "fixed", "zoom-supported", "true", "max-zoom", "2", "zoom-ratios", "100,150,200");
    Main main = startMain().get();
    Main.showQuickTour(main);
    Dialog tour = ShadowDialog.getLatestDialog();

    // At 4500 ms, where step 2 came before, step 3 shows with zoomControls highlighted; step 4
    // follows at 8500.
    advance(4500);
    assertEquals(main.getString(R.string.quick_tour_step3), tourText());
    assertTrue(blinks(main.zoomControls));
    advance(4000);
    assertEquals(main.getString(R.string.quick_tour_step4), tourText());

    tour.dismiss();
    // Ten more seconds leave the dismissed dialog's text at step 4, so the tour stopped advancing.
    advance(10000);
    assertEquals(main.getString(R.string.quick_tour_step4), tourText());
  }

  @Test
  public void helpShowsThePageOfTheLanguageAndEachPageIsThere() throws Exception {
    for (String lang : new String[] { "eng", "spa", "fra", "deu" }) {
      // open throws if a page is absent, so this loop checks all four exist; close releases each
      // stream.
      RuntimeEnvironment.getApplication().getAssets().open("www/index_" + lang + ".html").close();
    }
    assertEquals("file:///android_asset/www/index_eng.html", loadedHelpPage());
    // Adding the fr qualifier changes the locale, and a new Help loads the French page.
    RuntimeEnvironment.setQualifiers("+fr");
    assertEquals("file:///android_asset/www/index_fra.html", loadedHelpPage());
  }

  private static String loadedHelpPage() {
    Help help = Robolectric.buildActivity(Help.class).setup().get();
    WebView view = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
    return shadowOf(view).getLastLoadedUrl();
  }

  @Test
  public void theFirstRunOffersTheTourAndItsCheckboxKeepsItFromComingBack() {
    // Without the stored flag Main offers the tour on start.
    prefs.edit().remove("firstRun").commit();
    startMain();
    AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.first_run_title), shadowOf(offer).getTitle().toString());
    ((CheckBox) offer.findViewById(R.id.chkFirstRun)).performClick();
    assertFalse(prefs.getBoolean("firstRun", true));
    click(offer, DialogInterface.BUTTON_POSITIVE);
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.quick_tour_step1), tourText());

    Dialog tour = ShadowDialog.getLatestDialog();
    // With the flag false a second start opens no dialog, so the tour stays the latest.
    startMain();
    assertSame(tour, ShadowDialog.getLatestDialog());
  }

  private Main main;

  /** Starts Main on the given run, presses BACK and answers Yes; returns the rate dialog or null when Main finished. */
  private AlertDialog exitOnRun(int run) {
    // run - 1 is stored so that this start counts as the given run.
    prefs.edit().putInt("numberOfRuns", run - 1).commit();
    main = startMain().get();
    pressKey(main, KeyEvent.KEYCODE_BACK);
    // BACK brings up the exit confirmation, and its positive button answers Yes.
    click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // Exactly one holds: Main is finishing or the rate dialog is showing.
    assertEquals(!main.isFinishing(), dialog.isShowing());
    return main.isFinishing() ? null : dialog;
  }

  @Test
  public void exitFinishesOrAsksForARatingWhoseEveryAnswerFinishes() {
    assertNull(exitOnRun(1));

    AlertDialog rate = exitOnRun(5);
    // Rate now opens the store page for the package, stores 100 runs and finishes Main.
    click(rate, DialogInterface.BUTTON_POSITIVE);
    Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Uri.parse("market://details?id=com.cyvimex.distance"), store.getData());
    assertEquals(100, prefs.getInt("numberOfRuns", 0));
    assertTrue(main.isFinishing());

    // No also stores 100, so the next run, 101, gets no dialog.
    click(exitOnRun(5), DialogInterface.BUTTON_NEGATIVE);
    assertEquals(100, prefs.getInt("numberOfRuns", 0));
    assertTrue(main.isFinishing());

    click(exitOnRun(8), DialogInterface.BUTTON_NEUTRAL);
    assertTrue(main.isFinishing());

    // Cancelling finishes Main too, once the looper runs the cancel handling.
    exitOnRun(8).cancel();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(main.isFinishing());
  }

  @Test
  public void onlyRunsFiveToNinetyNineLeavingTwoByThreeAskForARating() {
    // 5, 8 and 98 are 0, 3 and 93 runs past 5, all multiples of 3; 2 is below 5, 6 is one past 5,
    // and 101 is past the range.
    assertNull(exitOnRun(2));
    assertNull(exitOnRun(6));
    assertNotNull(exitOnRun(98));
    assertNull(exitOnRun(101));
  }
}
