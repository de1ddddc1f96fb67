/*
 * Shows the screen's width and height in pixels, its density, its resolution and an approximate
 * diagonal in inches. onCreate reads the default display's size for the width and height views.
 * getRealScreenSizeInInches then works out the diagonal from pixel counts and the metrics' x and y
 * dpi, preferring the full display size when reflection can fetch it. The resolution and density
 * text comes from DeviceInfomation.
 */
package com.cymevel.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.cymevel.common.DeviceInfomation;
import com.cymevel.myandroid.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ScreenInfoActivity extends Activity {
	
	private Context context;
	private TextView tvScreenWidth, tvScreenHeight, tvScreenDensity, tvInches, tvPixels;
	/**
	 * Written by getRealScreenSizeInInches, which may change them to the full display size.
	 */
	double mWidthPixels = 0.0, mHeightPixels = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getApplicationContext();
		setContentView(R.layout.activity_screen_info);
		tvScreenWidth = (TextView) findViewById(R.id.tvScreenWidth);
		tvScreenHeight = (TextView) findViewById(R.id.tvScreenHeight);
		tvScreenDensity = (TextView) findViewById(R.id.tvScreenDensity); 
		tvInches = (TextView) findViewById(R.id.tvInches);
		tvPixels = (TextView) findViewById(R.id.tvPixels);
		// From API 13 the size comes from DisplayMetrics, while older releases use the deprecated
		// Display getters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			tvScreenWidth.setText(String.valueOf(dm.widthPixels));
			tvScreenHeight.setText(String.valueOf(dm.heightPixels));
		} else {
			@SuppressWarnings("deprecation")
			Display display = getWindowManager().getDefaultDisplay();
			tvScreenWidth.setText(String.valueOf(display.getWidth()));
			tvScreenHeight.setText(String.valueOf(display.getHeight()));
		}
		DeviceInfomation deviceInfo = new DeviceInfomation(context);
		tvInches.setText(getRealScreenSizeInInches() + " inches(approx.)");
		tvPixels.setText(deviceInfo.Resolution() + " pixels");
		tvScreenDensity.setText(deviceInfo.ScreenDensity(context));
	}
	
	private double getRealScreenSizeInInches() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		mWidthPixels = displayMetrics.widthPixels;
		mHeightPixels = displayMetrics.heightPixels;
		// From API 14 through 16, the raw size comes from getRawWidth and getRawHeight, looked up
		// by reflection. If that fails, the metrics values set above are kept.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				mWidthPixels = (Integer) Display.class.getMethod("getRawWidth")
						.invoke(display);
				mHeightPixels = (Integer) Display.class.getMethod("getRawHeight")
						.invoke(display);
			} catch (Exception ignored) {
			}
		}
		// From API 17, getRealSize gives the full display size, also reached by reflection with
		// the same fallback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				Point realSize = new Point();
				Display.class.getMethod("getRealSize", Point.class)
						.invoke(display, realSize);
				mWidthPixels = realSize.x;
				mHeightPixels = realSize.y;
			} catch (Exception ignored) {
			}
		}
		// Each side is converted to inches and squared before the root is taken. For 1080x1920 at
		// 441 dpi the sides are 2.449 and 4.354, the squares sum to about 24.95, and the root
		// 4.995 rounds to 5, shown as 5.0.
		double x = Math.pow(mWidthPixels / displayMetrics.xdpi, 2);
		double y = Math.pow(mHeightPixels / displayMetrics.ydpi, 2);
		// Rounded to one decimal and parsed back, so 4.589 becomes 4.6. The point is used whatever
		// the locale's separator, since Double.valueOf reads only a point.
		DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
		return Double.valueOf(df.format(Math.sqrt(x + y)));
	}

}
