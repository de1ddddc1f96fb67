/*
 * Displays RAM usage and the list of running apps, refreshes the figures every five seconds and
 * offers a boost button. onCreate builds the adapter over the shared
 * GlobalVariables.listAppRunning list and fills the views once through setDataRam. It then starts
 * a Timer whose task hops to the UI thread to call setDataRam again. The button calls
 * GlobalFunction to kill processes, asks the package manager to free storage, calls
 * GlobalFunction.getTaskRunning and rebuilds the adapter before refreshing the numbers. onDestroy
 * cancels the timer so the task stops reaching this activity's views.
 */
package com.cymevel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevel.adapter.RamAdapter;
import com.cymevel.common.CircularSeekBar;
import com.cymevel.common.DeviceInfomation;
import com.cymevel.common.GlobalFunction;
import com.cymevel.common.GlobalVariables;
import com.cymevel.myandroid.R;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class RamActivity extends Activity {

	private ListView lvApplication;
	private RamAdapter adapter;
	private CircularSeekBar circularSeekBar;
	private Button btnBoost;
	private Timer timer;
	private TextView tvTotalRam, tvAvailable, tvPercent, tvProcessRunning;
	private Context context;
	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ram);

		context = this.getApplicationContext();
		activity = this;
		// button
		btnBoost = (Button) findViewById(R.id.boost_btn);
		// listview
		lvApplication = (ListView) findViewById(R.id.history_lv);
		// circle progress bar
		circularSeekBar = (CircularSeekBar) findViewById(R.id.circularSeekBar);
		circularSeekBar.setProgress(50);
		// text view
		tvPercent = (TextView) findViewById(R.id.percent_tv);
		tvAvailable = (TextView) findViewById(R.id.available_tv);
		tvTotalRam = (TextView) findViewById(R.id.total_storage_tv);
		tvProcessRunning = (TextView) findViewById(R.id.process_running_tv);
		// on click
		btnBoost.setOnClickListener(btnBoostOnClick);
		// set value
		adapter = new RamAdapter(context, GlobalVariables.listAppRunning);
		lvApplication.setAdapter(adapter);
		setDataRam();
		// time schedule
		timer = new Timer();
		// A delay of 0 runs the first refresh at once, then one every 5000 ms. TimerTask runs on
		// the timer's background thread, so the update is posted to the UI thread, because views
		// may only be changed there.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// refresh RAM data every 5 seconds
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setDataRam();
					}
				});
			}
		}, 0, 5000);
	}

	private void clearCacher() {
		PackageManager pm = context.getPackageManager();
		// get all the methods
		Method[] methods = pm.getClass().getDeclaredMethods();
		// The method is found by name through reflection and called with Long.MAX_VALUE as the
		// storage to free and null as the second argument. The first match ends the search.
		for (Method m : methods) {
			// find freeStorageAndNotify
			if (m.getName().equals("freeStorageAndNotify")) {
				try {
					long desiredFreeStorage = Long.MAX_VALUE;
					m.invoke(pm, desiredFreeStorage, null);
				} catch (Exception e) {

				}
				break; // Found what we want--exit the loop
			}
		}
	}

	private void setDataRam() {
		DeviceInfomation deviceInfo = new DeviceInfomation(context);
		float ramfree, ramsize, rampercent;
		ramfree = deviceInfo.getRamFree();
		ramsize = deviceInfo.getRamSize();
		// This is the used share of RAM: with 2000 total and 740 free it comes to 63. Math.round
		// yields an int, which Float.toString widens, so the text reads 63.0%.
		rampercent = ((ramsize - ramfree) / ramsize) * 100;
		tvAvailable.setText(deviceInfo.ramFree() + "/");
		tvTotalRam.setText(deviceInfo.ramSize());
		tvPercent.setText(Float.toString(Math.round(rampercent)) + "%");
		String numberProcess = GlobalVariables.listAppRunning.size() + " "
				+ getResources().getString(R.string.process_running);
		tvProcessRunning.setText(numberProcess);
		circularSeekBar.setProgress((int) rampercent);
	}

	private View.OnClickListener btnBoostOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// kill process
			GlobalFunction.killProcess(context);
			// clear cache
			clearCacher();
			// refresh adapter
			GlobalFunction.getTaskRunning(context);
			// A new adapter is set over the shared list instead of reusing the old one, so the
			// view is rebuilt after getTaskRunning runs.
			adapter = new RamAdapter(context, GlobalVariables.listAppRunning);
			lvApplication.setAdapter(adapter);
			// set value to views
			System.gc();
			activity.runOnUiThread(new Runnable() {
				public void run() {
					setDataRam();
				}
			});
		}
	};

	// stop timer when activity is destroyed
	@Override
	public void onDestroy() {
		// Only onCreate creates the timer, so it is cancelled here rather than when the screen
		// stops, and refreshing goes on when this instance returns to the foreground.
		timerCancel();
		super.onDestroy();
	}

	// cancel timer
	private void timerCancel() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}
}
