/*
 * Runs a full-screen face-capture screen: it opens the front camera if there is one and shows its
 * preview on a SurfaceView. Each NV21 preview frame goes to a ZFaceLiveCapture engine. The surface
 * callbacks use the display rotation and the screen size class to choose the preview orientation,
 * the rotation modes, the screen resolution and the closest supported preview size. While no
 * capture is complete, each frame's face rectangle is mapped to screen pixels and drawn on the
 * overlay view. Once a capture succeeds, a worker thread builds a Bitmap, passes it to the SDK
 * controller's facial listener and closes the activity; the fcropping and fprocessing flags are
 * shared between the preview callback, surfaceChanged and that thread.
 */
package com.norrilin.mobilesdk.detect;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilin.mobilesdk.NorrilinAndroidMobileSDKController;
import com.norrilin.mobilesdk.util.Utils;
import com.android.zcardcapture.FaceCaptureView;
import com.cssnmobilesdk.R;

import zallenix.zcard.ZPassport;
import zallenix.zfacelive.ZFaceLiveCapture;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implements both callbacks, so one instance is registered as the surface holder callback in
 * onCreate and as the preview callback in onResume and surfaceChanged.
 */
public class Camera2FacialRecognitionManual extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {

	public static final String LOGTAG="CardDetector";

	private ZPassport m_zcard;
	private ZFaceLiveCapture m_facecapture;
	/**
	 * Set true after each startPreview and false in onPause; surfaceChanged reads it to decide
	 * whether the preview must be stopped before reconfiguring.
	 */
	boolean previewRunning = false;
	/**
	 * Screen size with width and height ordered for the current rotation; set in surfaceChanged
	 * and used both to pick the preview size and to scale face rectangles.
	 */
	private Point screenResolution;
	/**
	 * Preview size chosen in surfaceChanged; its x and y set up both engines and give the
	 * dimensions of the captured Bitmap.
	 */
	private Point cameraResolution;
	private Camera camera;
	private SurfaceView cameraView;
	private Context context;
	private SurfaceHolder holder;
	/**
	 * Read from the camera in surfaceCreated, then changed and applied in surfaceChanged, so
	 * surfaceCreated must run first.
	 */
	Camera.Parameters cameraParameters;
	private static final Pattern COMMA_PATTERN = Pattern.compile(",");
	private byte[] previewCallbackBuffer; //preview callback buffer
	private int cvRotateMode; //Rotation mode used by the CV library
	private boolean fcropping = false; //cropping captured image
	private boolean fprocessing = false; //processing image
	/**
	 * Takes values 0 to 3, set in surfaceChanged; it selects the mapping branch in
	 * convertDisplayRegion and whether the worker thread swaps the Bitmap's width and height.
	 */
	private int RotateMode = 0; //Rotation mode of the stored image
	private FaceCaptureView faceCaptureView;
	private boolean isCaptured;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which comes next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.norrilin__face_capture);
		cameraView = findViewById(R.id.CameraView);
		faceCaptureView=findViewById(R.id.faceCapture_view);
		faceCaptureView.setVisibility(View.VISIBLE);
		Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.norrilin__fade_in);
		faceCaptureView.startAnimation(animFadein);
		m_zcard = new ZPassport();
		m_facecapture = new ZFaceLiveCapture();
		context = getApplication();
		holder = cameraView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		addWatermark();
	}
	/**
	 * Adds the controller's watermark text at the bottom right with the controller's four margins;
	 * when the text is null, nothing is added.
	 */
	public void addWatermark(){

		String watermarkText = NorrilinAndroidMobileSDKController.getInstance().getWatermarkText();
		if(watermarkText!=null) {
			RelativeLayout mainView = findViewById(R.id.mainView);
			TextView textViewWatermark = new TextView(mainView.getContext());
			textViewWatermark.setTextColor(Color.WHITE);
			textViewWatermark.setText(watermarkText);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.setMargins(NorrilinAndroidMobileSDKController.getInstance().getWatermarkMarginLeft(), NorrilinAndroidMobileSDKController.getInstance().getWatermarkMarginTop(), NorrilinAndroidMobileSDKController.getInstance().getWatermarkMarginRight(), NorrilinAndroidMobileSDKController.getInstance().getWatermarkMarginBottom());
			textViewWatermark.setLayoutParams(params);
			mainView.addView(textViewWatermark);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isCaptured = false;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					camera = Camera.open(i);
					break;
				}
			}
		}
		// Still null when no front camera was found or on systems below Gingerbread, because
		// onPause sets it to null; Camera.open() then opens the first back-facing camera.
		if (camera == null) {
			camera = Camera.open();
		}
		// A provisional orientation only; surfaceChanged sets the final one from the display
		// rotation.
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			camera.setDisplayOrientation(90);
		} else {
			camera.setDisplayOrientation(0);
		}

		camera.setPreviewCallback(this);
		camera.startPreview();
		previewRunning = true;
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED, null);
		if (NorrilinAndroidMobileSDKController.getInstance().getFacialListener() != null) {
			NorrilinAndroidMobileSDKController.getInstance().getFacialListener().onFacialRecognitionCanceled();
		}
		finish();
	}

	/**
	 * Attaches the preview to the new surface and caches the camera parameters for surfaceChanged;
	 * an IOException is only logged.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			cameraParameters = camera.getParameters();
			camera.startPreview();
			previewRunning = true;
		} catch (IOException e) {
			Log.e(LOGTAG, e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Returns true if the device is a tablet
	 *
	 * @param context
	 *            The application's environment.
	 * @return True if the device is a tablet
	 */
	public static boolean isTabletDevice(Context context) {
		// The screen-size bits of screenLayout are compared with LARGE, so both the large and the
		// extra-large size classes count as a tablet.
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;

		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Estimates the diagonal in inches as pixels divided by densityDpi. For 1200x1920 at 240 dpi
	 * this gives 5 and 8, a diagonal near 9.4, so the result is true; for 1080x1920 at 480 dpi it
	 * gives 2.25 and 4, about 4.6, so the result is false.
	 */
	private boolean isTabletDevice() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		double x = (double) dm.widthPixels / dm.densityDpi;
		double y = (double) dm.heightPixels / dm.densityDpi;
		double screenDiagonal = Math.sqrt(x * x + y * y);
		if (screenDiagonal >= 8.0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reconfigures the camera and both engines for each new surface size or rotation, then
	 * restarts the preview with a callback buffer.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {
		// If your preview can change or rotate, take care of those events here.
		// Make sure to stop the preview before resizing or reformatting it.
		if (previewRunning) {
			// stop preview before making changes
			camera.stopPreview();
		}

		// While a capture is being built, fprocessing stays true until its worker thread ends, so
		// such calls stop the preview and return here.
		if (fprocessing)
			return;

		// set preview size and make any resize, rotate or
		// reformatting changes here

		Display display = getWindowManager().getDefaultDisplay();
		int cameraRotate = display.getRotation(); //get default display rotation
		boolean isTablet = isTabletDevice();

		// Each rotation picks the display orientation, cvRotateMode for the CV library, RotateMode for
		// frame processing and convertDisplayRegion, and screenResolution, with width and height
		// swapped in some cases. In the ROTATION_180 branches cvRotateMode keeps its earlier value, and so
		// does the tablet's display orientation.
		if (isTablet) {
			if (cameraRotate == Surface.ROTATION_0) {
				cvRotateMode = 1; // Rotation mode work with CV library
				camera.setDisplayOrientation(0); //set rotation mode for display
				screenResolution = new Point(display.getWidth(), display.getHeight()); //get current screen resolution
				RotateMode = 3; //set to use the third rotation mode for stored image
			} else if (cameraRotate == Surface.ROTATION_90) {
				cvRotateMode = 0;
				camera.setDisplayOrientation(270);
				screenResolution = new Point(display.getHeight(), display.getWidth());
				RotateMode = 1;
			} else if (cameraRotate == Surface.ROTATION_270) {
				cvRotateMode = 0;
				camera.setDisplayOrientation(90);
				screenResolution = new Point(display.getWidth(), display.getHeight());
				RotateMode = 2;
			} else {
				RotateMode = 0;
				screenResolution = new Point(display.getWidth(), display.getHeight());
			}
		} else {
			// In each phone branch, the result of Utils.supportFrontCamera2 chooses between two
			// display orientations 180 degrees apart, each with its own RotateMode.
			if (cameraRotate == Surface.ROTATION_0) {
				cvRotateMode = 0;
				if (Utils.supportFrontCamera2(this)) {
					camera.setDisplayOrientation(270);
					RotateMode = 2;
				} else {
					camera.setDisplayOrientation(90);
					RotateMode = 1;
				}
				screenResolution = new Point(display.getHeight(), display.getWidth());
			} else if (cameraRotate == Surface.ROTATION_90) {
				cvRotateMode = 1;
				if (Utils.supportFrontCamera2(this)){
					camera.setDisplayOrientation(180);
					RotateMode = 0;
				} else {
					camera.setDisplayOrientation(0);
					RotateMode = 3;
				}
				screenResolution = new Point(display.getWidth(), display.getHeight());
			} else if (cameraRotate == Surface.ROTATION_270) {
				cvRotateMode = 2;

				if (Utils.supportFrontCamera2(this)) {
					camera.setDisplayOrientation(0);
					RotateMode = 3;
				} else {
					camera.setDisplayOrientation(180);
					RotateMode = 0;
				}
				screenResolution = new Point(display.getWidth(), display.getHeight()); //get current screen resolution
			} else {
				if (Utils.supportFrontCamera2(this)) {
					camera.setDisplayOrientation(180);
					RotateMode = 1;
				} else {
					camera.setDisplayOrientation(0);
					RotateMode = 2;
				}
				screenResolution = new Point(display.getHeight(), display.getWidth());
			}
		}

		Log.d(LOGTAG, "Screen resolution: " + screenResolution);
		// Picks the supported preview size closest to the screen resolution, or failing that the
		// screen size rounded down to multiples of 8.
		cameraResolution = getCameraResolution(cameraParameters,
				screenResolution); //get resolution for stored image from camera

		// The engine is destroyed before it is initialised again, so each surface change starts
		// from the new frame size and rotation.
		m_zcard.destroy();
		m_zcard.init(cameraResolution.x, cameraResolution.y, 0.675, cvRotateMode); //init manager
		m_facecapture.setFrameSize(cameraResolution.x, cameraResolution.y); //set frame size


		try {
			cameraParameters.setPreviewSize(cameraResolution.x,
					cameraResolution.y); //set preview size from camera
			// Continuous video focus is set only when the camera lists it; otherwise the focus
			// mode is left as it was.
			List<String> FocusModes = cameraParameters.getSupportedFocusModes();
			if (FocusModes
					.contains(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
				cameraParameters.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO); //set continuous focus mode

			camera.setParameters(cameraParameters); //set parameters to camera
			camera.setPreviewDisplay(holder); //set preview display

			// Three bytes per pixel; for 640x480 that is 921600 bytes, twice the 460800 bytes an
			// NV21 frame of that size needs.
			int bufferSize = (cameraParameters.getPreviewSize().width
					* cameraParameters.getPreviewSize().height * 3);
			previewCallbackBuffer = new byte[bufferSize]; //3 Bytes for preview picture pixel
			camera.addCallbackBuffer(previewCallbackBuffer); //add callback buffer to camera
			camera.setPreviewCallbackWithBuffer(this); //set new callback

			previewRunning = true;
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (IOException e) {
			Log.e(LOGTAG, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Nothing is released here; the camera is stopped and released in onPause instead.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Scales a face rectangle from camera-frame coordinates (origin a,b, size c,d) to screen
	 * pixels. Each product is taken before the integer division, which keeps precision. An
	 * all-zero region returns an empty Rect.
	 */
	public Rect convertDisplayRegion(zallenix.base.Rect region) {
		Rect reg = new Rect();

		try {
			if (region.a != 0 || region.b != 0 || region.c != 0 || region.d != 0) // skip empty region
			{
				if (RotateMode == 1)
				{
					reg.left = screenResolution.y
							- (region.a + region.c) * screenResolution.y
							/ cameraResolution.y;
					reg.right = screenResolution.y - region.a
							* screenResolution.y / cameraResolution.y;
					reg.top = region.b * screenResolution.y / cameraResolution.y;
					reg.bottom = (region.b + region.d) * screenResolution.y
							/ cameraResolution.y;
				} else if (RotateMode == 0)
				{
					reg.left = region.a * screenResolution.x
							/ cameraResolution.x;
					reg.right = (region.a + region.c) * screenResolution.x
							/ cameraResolution.x;
					reg.bottom = screenResolution.y - region.b
							* screenResolution.y / cameraResolution.y;
					reg.top = screenResolution.y
							- (region.b + region.d) * screenResolution.y
							/ cameraResolution.y;
				} else if (RotateMode == 3)
				{
					// Plain scaling: with a 640x480 camera, a 1280x960 screen and region
					// 100,50,200,100, this gives left 200, right 600, top 100 and bottom 300.
					reg.left = region.a * screenResolution.x
							/ cameraResolution.x;
					reg.right = (region.a + region.c) * screenResolution.x
							/ cameraResolution.x;
					reg.bottom = (region.b + region.d) * screenResolution.y
							/ cameraResolution.y;
					reg.top = region.b * screenResolution.y / cameraResolution.y;
				} else
				{
					// RotateMode 2 uses the same mirrored mapping as RotateMode 1, scaling both
					// axes by the y ratio.
					reg.left = screenResolution.y
							- (region.a + region.c) * screenResolution.y
							/ cameraResolution.y;
					reg.right = screenResolution.y - region.a
							* screenResolution.y / cameraResolution.y;
					reg.top = region.b * screenResolution.y / cameraResolution.y;
					reg.bottom = (region.b + region.d) * screenResolution.y
							/ cameraResolution.y;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return reg;
	}

	/**
	 * Only shows a toast naming the new rotation; the camera is not reconfigured here.
	 */
	public void onConfigurationChanged(Configuration conf) {
		super.onConfigurationChanged(conf);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int orient = display.getRotation();
		switch (orient) {
			case Surface.ROTATION_0:
				Toast.makeText(Camera2FacialRecognitionManual.this, "Rotation 0", Toast.LENGTH_SHORT)
						.show();
				break;
			case Surface.ROTATION_90:
				Toast.makeText(Camera2FacialRecognitionManual.this, "Rotation 90", Toast.LENGTH_SHORT).show();

				break;
			case Surface.ROTATION_180:
				Toast.makeText(Camera2FacialRecognitionManual.this, "Rotation 180", Toast.LENGTH_SHORT)
						.show();

				break;
			case Surface.ROTATION_270:
				Toast.makeText(Camera2FacialRecognitionManual.this, "Rotation 270", Toast.LENGTH_SHORT)
						.show();

				break;
		}
	}

	private static Point getCameraResolution(Camera.Parameters parameters,
											 Point screenResolution) {
		// The preview sizes are read as the raw comma-separated parameter string, falling back to
		// the singular key when the list is absent.
		String previewSizeValueString = parameters.get("preview-size-values");
		if (previewSizeValueString == null) {
			previewSizeValueString = parameters.get("preview-size-value");
		}
		Point cameraResolution = null;
		if (previewSizeValueString != null) { //get best resolution for stored image
			Log.d(LOGTAG, "preview-size-values parameter: "
					+ previewSizeValueString);
			cameraResolution = findBestPreviewSizeValue(previewSizeValueString,
					screenResolution);
		}
		if (cameraResolution == null) {
			// Ensure that the camera resolution is a multiple of 8, as the screen may not be.
			cameraResolution = new Point((screenResolution.x >> 3)
					<< 3, (screenResolution.y >> 3)
					<< 3);
		}
		return cameraResolution;
	}

	/**
	 * Chooses the listed size with the smallest sum of width and height differences from the
	 * screen. An exact match stops the search, and on a tie the earlier entry is kept. For a
	 * 1920x1080 screen, "1280x720,1920x1088" gives differences 1000 and 8, so 1920x1088 is
	 * returned.
	 */
	private static Point findBestPreviewSizeValue(
			CharSequence previewSizeValueString, Point screenResolution) {
		int bestX = 0;
		int bestY = 0;
		int diff = Integer.MAX_VALUE;
		for (String previewSize : COMMA_PATTERN.split(previewSizeValueString)) {
			previewSize = previewSize.trim();
			int dimPosition = previewSize.indexOf('x');
			// Entries without an 'x' or with non-numeric parts are logged and skipped; if nothing
			// valid remains, the result is null.
			if (dimPosition < 0) {
				Log.w(LOGTAG, "Bad preview-size: " + previewSize);
				continue;
			}
			int newX;
			int newY;
			try {
				newX = Integer.parseInt(previewSize.substring(0, dimPosition));
				newY = Integer.parseInt(previewSize.substring(dimPosition + 1));
			} catch (NumberFormatException nfe) {
				Log.w(LOGTAG, "Bad preview-size: " + previewSize);
				continue;
			}
			int newDiff = Math.abs(newX - screenResolution.x)
					+ Math.abs(newY - screenResolution.y);
			if (newDiff == 0) {
				bestX = newX;
				bestY = newY;
				break;
			} else if (newDiff < diff) {
				bestX = newX;
				bestY = newY;
				diff = newDiff;
			}
		}
		if (bestX > 0 && bestY > 0) {
			return new Point(bestX, bestY);
		}
		return null;
	}

	/**
	 * Stops the preview and clears the callback before releasing the camera, then nulls the
	 * reference so onResume opens it again.
	 */
	public void onPause() {
		camera.stopPreview();
		camera.setPreviewCallback(null);
		camera.release();
		camera = null;
		previewRunning = false;
		super.onPause();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {

		try {
			previewCallbackBuffer = data;

			// Once a capture is handed to the worker thread, frames are ignored until that thread
			// clears fcropping.
			if (fcropping) //Image cropping
				return;
			{
				// Keeps surfaceChanged from reconfiguring the camera while this frame is being
				// processed.
				fprocessing = true;
				m_facecapture.setRotateMode(RotateMode); //Set the stored image rotation mode for cv library
				boolean fcaptureLive = m_facecapture.process(data, ImageFormat.NV21); //Capture the live

				zallenix.base.Rect faceRegion = m_facecapture.getFaceRect(); //Get face recognition capture region
				// The face rectangle is mapped on every processed frame, but it is drawn only when
				// no capture has completed.
				final  Rect displayRegion =  convertDisplayRegion(faceRegion );
			if (fcaptureLive) {
				fcropping = true;
				fprocessing = true;
				m_facecapture.init();
				new Thread(new Runnable() {

					public void run() {
						try
						{ int[] faceImage = m_facecapture.getImage(); //get the processed image from camera
							if (faceImage != null) {
								// RotateMode 1 and 2 swap the dimensions: a 640x480 preview gives
								// a 480x640 Bitmap, while modes 0 and 3 keep 640x480.
								int w=cameraResolution.y;
								int h=cameraResolution.x;
								if (RotateMode == 0 || RotateMode == 3)
								{w=cameraResolution.x;
								h=cameraResolution.y;}

								Bitmap processed = Bitmap.createBitmap(w,
										h, Bitmap.Config.ARGB_8888);
								processed.setPixels(faceImage, 0, w, 0, 0,
										w, h);

								try {
									// The listener receives the Bitmap on this worker thread, not
									// on the main thread, and any exception it throws is only
									// logged.
									if (NorrilinAndroidMobileSDKController.getInstance().getFacialListener() != null) {
										NorrilinAndroidMobileSDKController.getInstance().getFacialListener().onFacialRecognitionCompleted(processed);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs whether or not an image was returned or an exception was
							// thrown, so a successful capture always closes the activity.
							finish();
						}
						fcropping = false;
						fprocessing = false;
					}
				}).start();
			}
				else{
				// Without a completed capture, the overlay receives the mapped rectangle and is
				// told to update, and fprocessing is cleared so surfaceChanged may reconfigure
				// again.
				faceCaptureView.setFrame(displayRegion);
					faceCaptureView.a();
					fprocessing = false;

			}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
