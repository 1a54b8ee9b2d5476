/*
 * Runs a camera-based distance screen. onCreate checks for a camera, records screen metrics,
 * counts runs in shared preferences and wires the views, and onResume reloads saved settings and
 * starts accelerometer updates. Once the preview surface exists, surfaceCreated opens the back
 * camera and checks its view angles. surfaceChanged then picks a preview size, derives
 * distanceScale through Native.b, sets the focus mode and starts the preview. Each accelerometer
 * event replaces smoothedAcceleration with a per-axis average, and updateDistance passes it with
 * the object height, distance type, zoom and panel geometry to Native.a and shows the formatted
 * result; the camera is released in onStop or surfaceDestroyed.
 */
package com.cyvimex.distance;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Main extends Activity implements SensorEventListener, SurfaceHolder.Callback, OnClickListener {

	/**
	 * Filled in onCreate; realWidth and realHeight include the area taken by system bars when the
	 * platform can report it, and they bound the preview size chosen in surfaceChanged.
	 */
	private static int screenWidth, realWidth, realHeight, sdkVersion;
	static int screenHeight;
	static float density;
	/**
	 * Static, so Preferences reads it too; surfaceCreated sets it to true and this class never
	 * resets it, so it carries into later instances in the same process.
	 */
	static boolean zoomSupported = false;
	static int runCount = 0;

	private View topPanel, topBar, bottomBar;
	private ImageView focusIndicator;
	private SurfaceView cameraView = null;
	private SurfaceHolder cameraHolder = null;
	Camera camera = null;
	private double previewAspectRatio;
	/**
	 * Set to screenHeight in surfaceChanged; setPanelsHeight subtracts both panel heights from it
	 * to get previewOffset.
	 */
	double viewHeight;
	double distanceScale;
	int previewOffset = 0;
	/**
	 * Object height in whole millimetres as set by setHeight, passed to Native.a.
	 */
	int heightMm = 0;
	long distanceResult = 0;
	/**
	 * 0 measures to the top of the object and 1 to the bottom, matching the item order of the
	 * distance-type dialog; onResume defaults it to 1.
	 */
	int distanceType = 0;
	double zoomFactor = 1.0;
	private double verticalViewAngle = 0.0;
	private double horizontalViewAngle = 0.0;
	boolean autoFocusSupported = false;
	double zoomRatio = 0.0;
	int maxZoom = 0;
	boolean fixedZoomValues = false;
	private boolean badCamera = false;
	boolean hasSensor = false;
	String displayUnits= "0";

	private SharedPreferences prefs;

	private SensorManager sensorManager = null;

	private Sensor accelerometer = null;

	/**
	 * Used by updateDistance until the first accelerometer event; onSensorChanged replaces the
	 * array rather than writing into it.
	 */
	float[] smoothedAcceleration = { 1f, 0f, 0f };

	int currentZoom = 0;
	Camera.Parameters cameraParams;
	DistanceFormatter distanceFormatter;

	SeekBarVertical panelsSeekBar;
	ZoomButton zoomDownButton, zoomUpButton;
	View zoomControls;
	SharedPreferences.Editor prefsEditor;

	TextView distanceText;
	private TextView heightText;
	ImageView distanceTypeImage, autoFocusButton;
	LinearLayout heightLabel;
	View distanceTypeTop, distanceTypeBottom;

	private boolean firstRun = true;
	/**
	 * Set by onRestart and onPause so the first-run dialog in surfaceChanged is offered only on a
	 * fresh start, not when returning to the screen.
	 */
	private boolean wasPaused = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a camera the activity finishes before any view is looked up, which is why the
		// rest of setup sits in the else branch.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			Toast.makeText(this, R.string.no_camera_found, Toast.LENGTH_LONG).show();
			finish();
		} else {

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(R.layout.main);

			sdkVersion = Build.VERSION.SDK_INT;

			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();

			display.getMetrics(outMetrics);
			Main.screenWidth = outMetrics.widthPixels;
			Main.screenHeight = outMetrics.heightPixels;
			Main.density = outMetrics.density;

			// getRealSize is absent on older platforms and throws NoSuchMethodError there; the
			// code then tries the raw size methods by reflection and, failing that, uses the
			// metrics size.
			Point rDisplay = new Point();
			try {
				display.getRealSize(rDisplay);
				Main.realWidth = rDisplay.x;
				Main.realHeight = rDisplay.y;
			} catch (NoSuchMethodError e) {
				try {
					Main.realWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display, (Object[]) null);
					Main.realHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(display, (Object[]) null);

				} catch (Exception e3) {
					Main.realWidth = screenWidth;
					Main.realHeight = screenHeight;
				}
			}

			this.prefs = PreferenceManager.getDefaultSharedPreferences(this);

			prefsEditor = prefs.edit();

			// The run counter is incremented and committed on every creation, not only the first.
			runCount = prefs.getInt("numberOfRuns", 0);
			prefsEditor.putInt("numberOfRuns", ++runCount).commit();

			// Device models whose name contains this text, in any letter case, get fixedZoomValues
			// forced on; onResume reads it back into the field.
			if (Build.MODEL.matches("(?i).*gt-i930.*")) {
				prefsEditor.putBoolean("fixedZoomValues", true).commit();
			}

			panelsSeekBar = (SeekBarVertical) findViewById(R.id.seekBarVertical1);

			autoFocusButton = (ImageView) findViewById(R.id.imageView1);

			focusIndicator = (ImageView) findViewById(R.id.imageView4);

			heightText = (TextView) findViewById(R.id.textView3);

			heightLabel = (LinearLayout) findViewById(R.id.heightLabel);

			topBar = findViewById(R.id.topBar);
			bottomBar = findViewById(R.id.bottomBar);

			distanceText = (TextView) findViewById(R.id.textView1);
			Typeface typeFace;
			// A missing or unreadable font asset leaves the default typeface in place instead of
			// stopping startup.
			try {
				typeFace = Typeface.createFromAsset(getAssets(), "values.ttf");
				distanceText.setTypeface(typeFace);
			} catch (RuntimeException e) {

			}

			distanceTypeImage = (ImageView) findViewById(R.id.imgDistanceType);
			distanceTypeTop = findViewById(R.id.distanceTypeTop);
			distanceTypeBottom = findViewById(R.id.distanceTypeBottom);

			topPanel = findViewById(R.id.topPanel);

			zoomDownButton = (ZoomButton) findViewById(R.id.zoomButtonDown);
			zoomUpButton = (ZoomButton) findViewById(R.id.zoomButtonUp);
			zoomControls = findViewById(R.id.zoomControls);

			// Sets how many milliseconds pass between repeated clicks while a zoom button is held
			// down.
			zoomDownButton.setZoomSpeed(40);
			zoomUpButton.setZoomSpeed(40);

			zoomUpButton.setOnClickListener(new ZoomInClickListener(this));
			zoomDownButton.setOnClickListener(new ZoomOutClickListener(this));
			panelsSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this));

			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

			// Without an accelerometer hasSensor stays false, so onResume registers no listener
			// and Native.a is told there is no sensor.
			if (accelerometer != null) {
				hasSensor = true;
			}

			cameraView = (SurfaceView) findViewById(R.id.camera);
			cameraHolder = cameraView.getHolder();
			cameraHolder.addCallback(this);

			// Older platforms need push buffers for a camera preview surface; later ones set the
			// type themselves.
			if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
				cameraHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
			distanceFormatter = new DistanceFormatter(this);

		}
	}

	/**
	 * Returns null when the camera cannot be opened for any reason; surfaceCreated treats null as
	 * a busy camera and finishes.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static Camera openCamera() {
		Camera c = null;
		try {
			if (sdkVersion >= Build.VERSION_CODES.GINGERBREAD) {
				c = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
			} else {
				c = Camera.open();
			}
		} catch (Exception e) {
		}

		return c;
	}

	/**
	 * Sizes the top and bottom bars from the seek bar progress and sets previewOffset to the
	 * height left between them. Example: screenHeight 1920 and max 100 give 960 × (107 − progress)
	 * / 124, so progress 0 gives 828 px per bar and previewOffset 1920 − 1656 = 264, while
	 * progress 100 gives 54 px and 1812. The result depends on viewHeight, which surfaceChanged
	 * sets before calling this.
	 */
	final void setPanelsHeight(int progress) {
		ViewGroup.LayoutParams topParams = topBar.getLayoutParams(), bottomParams = bottomBar.getLayoutParams();

		int height = (int) (screenHeight / 2 * (1.07 * panelsSeekBar.getMax() - progress) / (1.24 * panelsSeekBar.getMax()));

		topParams.height = height;
		bottomParams.height = height;

		topBar.setLayoutParams(topParams);
		bottomBar.setLayoutParams(bottomParams);

		previewOffset = (int) viewHeight - (2 * height);
	}

	/**
	 * Converts a height in the unit at index convertId (0 cm, 1 m, 2 in, 3 ft) to whole
	 * millimetres by truncation and shows the value with its unit; 5.5 ft gives 1676.4, stored as
	 * 1676. Any other index leaves heightMm unchanged and shows no unit.
	 */
	final void setHeight(float height, int convertId) {
		String unit = "";

		switch (convertId) {
		case 0:
			this.heightMm = (int) (10 * height);
			unit = getString(R.string.height_dialog_unit_cm);
			break;
		case 1:
			this.heightMm = (int) (1000 * height);
			unit = getString(R.string.height_dialog_unit_m);
			break;
		case 2:
			this.heightMm = (int) (25.4f * height);
			unit = getString(R.string.height_dialog_unit_in);
			break;
		case 3:
			this.heightMm = (int) (304.8f * height);
			unit = getString(R.string.height_dialog_unit_ft);
			break;
		}
		this.heightText.setText(String.valueOf(height) + unit);
	}

	static void startBlink(View view) {
		new BlinkTimer(view).start();
	}

	/**
	 * Shows the tour dialog near the top and starts a timer that covers the steps that apply: 4 +
	 * 6 + 5 = 15 fixed seconds, plus 5 with autofocus and 4 with zoom, so 24 seconds when both are
	 * supported. The timer is handed to the dialog's dismiss listener.
	 */
	static void showQuickTour(Main main) {
		Dialog dialog = new Dialog(main, R.style.MenuTheme);
		dialog.setContentView(main.getLayoutInflater().inflate(R.layout.quick_tour_dialog, null));
		dialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Pushes the dialog down from the top by one seventh of the screen height.
		dialog.getWindow().getAttributes().y = screenHeight / 7;
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();

		TextView tourText = (TextView) dialog.findViewById(R.id.quickTourText);
		tourText.setText(R.string.quick_tour_step1);

		// Extra seconds for the autofocus and zoom steps, shown only when supported
		int focusSeconds;
		if (main.autoFocusSupported) {
			focusSeconds = 5;
		} else {
			focusSeconds = 0;
		}
		int zoomSeconds;
		if (zoomSupported) {
			zoomSeconds = 4;
		} else {
			zoomSeconds = 0;
		}

		CountDownTimer timer = new QuickTourTimer(main, (focusSeconds + 4 + zoomSeconds + 6 + 5) * 1000, tourText,
				focusSeconds, zoomSeconds, dialog);
		dialog.setOnDismissListener(new CancelTimerOnDismissListener(timer));
		timer.start();
	}

	/**
	 * Static and reads every input from main, then stores the new result in distanceResult before
	 * formatting it in the chosen units.
	 */
	static void updateDistance(Main main) {
		main.distanceResult = Native.a(main.heightMm, main.distanceType, main.hasSensor, main.smoothedAcceleration,
				main.zoomFactor, main.viewHeight, main.previewOffset, main.distanceScale);
		main.distanceText.setText(main.distanceFormatter.formatDistance(main.distanceResult, main.displayUnits));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		wasPaused = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = 0.8f;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Settings are read back on every resume, so values saved while another screen was in
		// front take effect here.
		this.setHeight(prefs.getFloat("heightDialogValue", 0), prefs.getInt("heightDialogUnitInt", 0));

		distanceType = prefs.getInt("distanceType", 1);

		fixedZoomValues = prefs.getBoolean("fixedZoomValues", false);

		displayUnits = prefs.getString("displayUnits", "0");

		firstRun = prefs.getBoolean("firstRun", true);

		// Paired with unregisterListener in onPause, so readings stop while the screen is hidden.
		if (hasSensor) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
		}

		// Shows the last result again, since displayUnits may have changed.
		distanceText.setText(distanceFormatter.formatDistance(distanceResult, displayUnits));

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.distanceTypeImage.getLayoutParams();

		// Type 1 aligns the indicator image to the bottom; any other value aligns it to the top.
		if (distanceType == 1) {
			this.distanceTypeBottom.setVisibility(View.VISIBLE);
			params.gravity = Gravity.BOTTOM;
		} else {
			this.distanceTypeTop.setVisibility(View.VISIBLE);
			params.gravity = Gravity.TOP;
		}
		
		this.distanceTypeImage.setLayoutParams(params);

	}

	@Override
	protected void onPause() {
		super.onPause();
		wasPaused = true;
		sensorManager.unregisterListener(this, accelerometer);
	}

	@Override
	protected void onStop() {
		super.onStop();

		LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

		// Releases the camera so other apps can open it; surfaceDestroyed does the same, and
		// nulling the field makes whichever runs second skip the release.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cameraHolder stays null when onCreate finished early for lack of a camera.
		if (cameraHolder != null) {
			cameraHolder.removeCallback(this);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Keeps a camera that is still open; otherwise opens the back camera.
		if (camera == null) {
			camera = openCamera();
		}

		if (camera == null) {
			Toast.makeText(this, R.string.camera_busy, Toast.LENGTH_LONG).show();
			finish();
		} else {
			cameraParams = camera.getParameters();

			// Zoom controls are hidden when zoom is unsupported; otherwise the current zoom level
			// goes into the parameters, which surfaceChanged applies.
			if (!cameraParams.isZoomSupported()) {
				zoomControls.setVisibility(View.GONE);
			} else {
				zoomSupported = true;
				cameraParams.setZoom(currentZoom);
			}

			// Angles outside 30 to 75 degrees are sent into the same branch as a failed read by
			// throwing, so both cases set badCamera and use the 45 and 57.9 degree defaults.
			try {
				this.verticalViewAngle = cameraParams.getVerticalViewAngle();
				this.horizontalViewAngle = cameraParams.getHorizontalViewAngle();

				if (verticalViewAngle < 30 || verticalViewAngle > 75 || horizontalViewAngle < 30 || horizontalViewAngle > 75) {
					throw new NullPointerException();
				}
				
			} catch (NullPointerException e) {
				badCamera = true;
				this.verticalViewAngle = 45.0;
				this.horizontalViewAngle = 57.9;
			}
			
			// A bad camera gets a non-cancelable dialog and no preview display; otherwise the
			// preview is attached to this surface.
			if (badCamera) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle(R.string.bad_camera_dialog_title).setIcon(R.drawable.ic_bad_camera)
						.setMessage(R.string.bad_camera_dialog_text)
						.setPositiveButton(R.string.bad_camera_dialog_button, new ExitActivityListener(this)).setCancelable(false);

				builder.create().show();
			} else {
				try {
					camera.setPreviewDisplay(holder);
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Picks the largest-area preview size whose width fits the longer physical side and whose
		// height fits the shorter. Example: on a 1080 × 1920 screen, max 1920 and min 1080 admit
		// 1920 × 1080 and 1280 × 720 but not 2560 × 1440, and 1920 × 1080 wins with area 2073600.
		if (camera != null) {
			Camera.Size size = null;
			int max = Math.max(realWidth, realHeight), min = Math.min(realWidth, realHeight);

			for (Camera.Size s : cameraParams.getSupportedPreviewSizes()) {
				if (s.width <= max && s.height <= min) {
					if (size == null) {
						size = s;
					} else {
						int resultArea = size.width * size.height;
						int newArea = s.width * s.height;

						if (newArea > resultArea) {
							size = s;
						}
					}
				}
			}

			// Uses the metrics height rather than the height passed in for the surface.
			this.viewHeight = Main.screenHeight;

			// For a 1920 × 1080 preview this is about 1.778, and Native.b receives it together
			// with both view angles.
			previewAspectRatio = (double) size.width / (double) size.height;
			distanceScale = Native.b(horizontalViewAngle, verticalViewAngle, previewAspectRatio);

			cameraParams.setPreviewSize(size.width, size.height);

			// Focus modes are tried in the order auto, fixed, infinity; only auto enables the
			// tap-to-focus action in onClick.
			autoFocusSupported = false;
			List<String> focusModes = cameraParams.getSupportedFocusModes();
			if (focusModes != null) {
				if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
					cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
					autoFocusSupported = true;
				} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
					cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
				} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
					cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
				}
			}

			// A rejected parameter set does not stop the preview from starting below.
			try {
				camera.setParameters(cameraParams);
			} catch (RuntimeException e) {
			}

			// Zoom ratios are reported as percentages indexed by zoom level, so a value of 400 at
			// maxZoom gives zoomRatio 4.0; a button at its limit is disabled.
			if (zoomSupported) {
				maxZoom = cameraParams.getMaxZoom();
				zoomRatio = cameraParams.getZoomRatios().get(maxZoom) / 100.0;

				if (currentZoom == maxZoom) {
					zoomUpButton.setEnabled(false);
				}
				if (currentZoom == 0) {
					zoomDownButton.setEnabled(false);
				}
			}
			camera.startPreview();

			// Runs after viewHeight is set, so previewOffset is computed from the screen height.
			setPanelsHeight(panelsSeekBar.getProgress());

			// The first-run dialog needs a usable camera, a fresh start and the firstRun
			// preference still true; its width is 420 dp scaled by density.
			if (!badCamera && !wasPaused && firstRun) {
				View layout = getLayoutInflater().inflate(R.layout.first_run_dialog, null);

				CheckBox firstRunCheck = (CheckBox) layout.findViewById(R.id.chkFirstRun);
				firstRunCheck.setOnCheckedChangeListener(new FirstRunCheckListener(this));

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.first_run_title).setIcon(R.drawable.ic_first_run)

				.setView(layout).setPositiveButton(R.string.exit_dialog_button_yes, new ActionOnClickListener(this))
						.setNegativeButton(R.string.exit_dialog_button_no, new NoOpClickListener()).setCancelable(true);

				final AlertDialog dialog = builder.create();
				dialog.show();
				dialog.getWindow().setLayout((int) (420 * density), LayoutParams.WRAP_CONTENT);
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id to the distance-type chooser, the height dialog, autofocus or the
		// menu.
		switch (v.getId()) {
		case R.id.distanceLabel:
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			String[] items = new String[] { getString(R.string.distance_type_top), getString(R.string.distance_type_bottom) };
			// The current distanceType is preselected, item 0 being top and item 1 bottom.
			alert.setSingleChoiceItems(items, distanceType, new DistanceTypeListener(this)).setTitle(R.string.distance_type_title);

			AlertDialog dlg = alert.create();
			dlg.show();
			dlg.getWindow().setLayout((int) (340 * density), LayoutParams.WRAP_CONTENT);
			break;
		case R.id.heightLabel:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View layout = getLayoutInflater().inflate(R.layout.height_dialog, null);

			EditText text = (EditText) layout.findViewById(R.id.editText1);
			// The dialog starts from the saved value and unit, not from heightMm.
			text.setText(String.valueOf(this.prefs.getFloat("heightDialogValue", 0)));

			Spinner spinner = (Spinner) layout.findViewById(R.id.spinner1);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.unit, R.layout.unit_spinner);
			adapter.setDropDownViewResource(R.layout.unit_spinner_item);
			spinner.setAdapter(adapter);
			spinner.setSelection(this.prefs.getInt("heightDialogUnitInt", 0));

			builder.setView(layout).setIcon(R.drawable.ic_dialog_object_height).setTitle(R.string.height_dialog_title)
					.setPositiveButton(R.string.height_dialog_button_ok, new HeightDialogListener(this, text, spinner))
					.setNegativeButton(R.string.height_dialog_button_cancel, null).setCancelable(true);
			
			AlertDialog dialog = builder.create();
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			dialog.getWindow().setLayout((int) (360 * density), LayoutParams.WRAP_CONTENT);

			break;
		case R.id.imageView1:
			// Starts the focus animation and an autofocus with no callback, so nothing here reacts
			// to the focus result.
			if (autoFocusSupported) {
				AnimationDrawable frameAnimation = (AnimationDrawable) focusIndicator.getBackground();

				frameAnimation.setVisible(true, true);
				frameAnimation.start();

				if (camera != null) {
					camera.autoFocus(null);
				}

			} else {
				Toast.makeText(this, R.string.autofocus_not_supported, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.imageView2:
			showMenu();
			break;
		}
	}

	/**
	 * The per-axis sample lists live in distanceFormatter.buckets, which must hold three lists.
	 * Until 24 samples exist, the average covers only those present: x readings 9.6, 9.8 and 9.7
	 * average 9.7.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		float[] averaged = { 0f, 0f, 0f };
		// Moving average over the last 24 readings of each axis
		for (int i = 0; i < 3; i++) {
			if (distanceFormatter.buckets.get(i).size() == 24) {
				distanceFormatter.buckets.get(i).remove(0);
			}
			distanceFormatter.buckets.get(i).add(Float.valueOf(values[i]));
			float sum = 0f;
			for (Float value : distanceFormatter.buckets.get(i)) {
				sum = value + sum;
			}
			averaged[i] = sum / distanceFormatter.buckets.get(i).size();
		}
		// A new array is stored on every event, so an array handed out earlier is never changed
		// afterwards.
		smoothedAcceleration = averaged;

	}

	/**
	 * Builds the menu from two parallel string arrays, titles for labels and values for icon names
	 * looked up as the drawable ic_ plus the value; titles must be at least as long as values.
	 */
	private void showMenu() {
		View layout = getLayoutInflater().inflate(R.layout.menu, null);
		final ListView lv = (ListView) layout.findViewById(R.id.listView1);
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		String[] values = getResources().getStringArray(R.array.menuValues);
		String[] titles = getResources().getStringArray(R.array.menuTitles);
		for (int i = 0; i < values.length; i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("title", titles[i]);
			item.put("icon", String.valueOf(getResources().getIdentifier("ic_" + values[i], "drawable", getPackageName())));
			list.add(item);
		}
		final Dialog dialog = new Dialog(this, R.style.MenuTheme);
		lv.setAdapter(new SimpleAdapter(dialog.getContext(), list, R.layout.menu_item, new String[] { "title", "icon" }, new int[] {
				R.id.menu_item_txt, R.id.menu_item_icon }));
		lv.setOnItemClickListener(new MenuItemClickListener(this, dialog));

		dialog.setContentView(layout);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnKeyListener(new DialogKeyListener(this, dialog));
		dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
		// x counts from the right edge because of the RIGHT gravity, and y places the menu 6 dp
		// below the top panel.
		dialog.getWindow().getAttributes().x = this.topPanel.getPaddingRight() + this.getResources().getDimensionPixelSize(R.dimen.menu_right_offset);
		dialog.getWindow().getAttributes().y = this.topPanel.getHeight() + (int) (6 * density);
		dialog.getWindow().setLayout(this.getResources().getDimensionPixelSize(R.dimen.menu_width), LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	@Override
	public void onAccuracyChanged(Sensor s, int i) {

	}

	/**
	 * Back asks for confirmation instead of calling super, so leaving depends on the positive
	 * button's listener.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setPositiveButton(R.string.exit_dialog_button_yes, new RateDialogListener(this, prefsEditor)).setNegativeButton(R.string.exit_dialog_button_no,
				null);

		AlertDialog dialog = alert.create();
		TextView textView = new TextView(this);
		textView.setText(R.string.exit_dialog_text);
		textView.setTextSize(30);
		textView.setPadding(20, 20, 20, 20);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		dialog.setView(textView);
		dialog.show();
		dialog.getWindow().setLayout((int) (300 * density), LayoutParams.WRAP_CONTENT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware menu key opens the same menu as the menu icon.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
			showMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
