/*
 * Shows battery details as label and value rows, and has a button that opens the system
 * battery-usage screen when one exists. A receiver registered in onCreate for
 * ACTION_BATTERY_CHANGED rebuilds the whole row list on each broadcast and attaches a new adapter.
 * The receiver is unregistered in onDestroy on the same application context. Three switch helpers
 * turn the integer extras into text and fall back to "Unknown".
 */
package com.cymevel.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cymevel.adapter.BatteryInformationAdapter;
import com.cymevel.entities.BatteryInfoEntity;
import com.cymevel.myandroid.R;

import java.util.ArrayList;
import java.util.List;

public class BatteryInformationActivity extends Activity {

	private BatteryInformationAdapter adapter;
	private ListView lvDeviceInfo;
	private Button btnBoost;
	private Context context;
	/**
	 * A scratch reference that is reassigned for each row; the rows live on in listDeviceInfo.
	 */
	private BatteryInfoEntity entity;
	/**
	 * Replaced with a new list on each broadcast, so rows never pile up across updates.
	 */
	private List<BatteryInfoEntity> listDeviceInfo;
	private BroadcastReceiver battery_receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean present = intent.getBooleanExtra(
					BatteryManager.EXTRA_PRESENT, false);
			String technology = intent
					.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
			// The defaults apply when an extra is missing. A plugged value of -1 and health or
			// status of 0 reach the helpers and show "Unknown".
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			int level = 0;
			listDeviceInfo = new ArrayList<BatteryInfoEntity>();
			// With no battery present no rows are added, but an adapter is still set, so the list
			// empties.
			if (present) {

				// Scales the raw level to a percentage with integer division. For example, raw 45
				// with scale 50 gives 4500 / 50 = 90, and raw 1 with scale 3 gives 33. A missing
				// level or scale leaves it at 0%.
				if (rawlevel >= 0 && scale > 0) {
					level = (rawlevel * 100) / scale;
				}

				entity = new BatteryInfoEntity();
				entity.setLabelName("Battery Charging Level");
				String batteryLevel = String.valueOf(level);
				entity.setLabelInfo(batteryLevel + "%");
				listDeviceInfo.add(entity);
				entity = new BatteryInfoEntity();
				entity.setLabelName("Technology");
				entity.setLabelInfo(technology);
				listDeviceInfo.add(entity);
				entity = new BatteryInfoEntity();
				entity.setLabelName("Plugged");
				// Only AC and USB are named; 0 (on battery) and any other code show "Unknown".
				entity.setLabelInfo(getPlugTypeString(plugged));
				listDeviceInfo.add(entity);
				entity = new BatteryInfoEntity();
				entity.setLabelName("Health");
				entity.setLabelInfo(getHealthString(health));
				listDeviceInfo.add(entity);
				entity = new BatteryInfoEntity();
				entity.setLabelName("Status");
				entity.setLabelInfo(getStatusString(status));
				listDeviceInfo.add(entity);
				entity = new BatteryInfoEntity();
				entity.setLabelName("Temperature");
				// EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 312 becomes "31.2 ℃" and -15
				// becomes "-1.5 ℃".
				String strTemperature = String.valueOf(temperature / 10f) + " \u2103";
				entity.setLabelInfo(strTemperature);
				listDeviceInfo.add(entity);
				entity = new BatteryInfoEntity();
				entity.setLabelName("Voltage");
				// EXTRA_VOLTAGE is in millivolts, so 4123 shows as "4123mV".
				entity.setLabelInfo(String.valueOf(voltage) + "mV");
				listDeviceInfo.add(entity);
			}
			// Here context is the receiver's parameter, which shadows the field of the same name.
			adapter = new BatteryInformationAdapter(context,
					listDeviceInfo);
			lvDeviceInfo.setAdapter(adapter);
		}
	};

	private View.OnClickListener btnBoostOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Intent batteryUsageIntent = new Intent(
					Intent.ACTION_POWER_USAGE_SUMMARY);
			PackageManager packageManager = context.getPackageManager();
			ResolveInfo resolveInfo = packageManager.resolveActivity(
					batteryUsageIntent, 0);
			// Checking resolveActivity first means the click does nothing on devices without this
			// screen, instead of throwing ActivityNotFoundException.
			if (resolveInfo != null) {
				startActivity(batteryUsageIntent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_battery_infomation);
		context = this.getApplicationContext();
		lvDeviceInfo = (ListView) findViewById(R.id.history_lv);
		btnBoost = (Button) findViewById(R.id.boost_btn);

		btnBoost.setOnClickListener(btnBoostOnClick);

		LoadData();
		// Registered after lvDeviceInfo is found, because onReceive writes to it.
		registerBatteryLevelReceiver();
	}

	// Function load data
	private void LoadData() {
	}

	private String getPlugTypeString(int plugged) {
		String plugType = "Unknown";

		switch (plugged) {
		case BatteryManager.BATTERY_PLUGGED_AC:
			plugType = "AC";
			break;
		case BatteryManager.BATTERY_PLUGGED_USB:
			plugType = "USB";
			break;
		}
		return plugType;
	}

	private String getHealthString(int health) {
		// Any code not matched below, such as the 0 default, stays "Unknown".
		String healthString = "Unknown";

		switch (health) {
		case BatteryManager.BATTERY_HEALTH_DEAD:
			healthString = "Dead";
			break;
		case BatteryManager.BATTERY_HEALTH_GOOD:
			healthString = "Good";
			break;
		case BatteryManager.BATTERY_HEALTH_OVERHEAT:
			healthString = "Over Heat";
			break;
		case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
			healthString = "Over Voltage";
			break;
		case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
			healthString = "Failure";
			break;
		}
		return healthString;
	}

	private String getStatusString(int status) {
		// Codes not matched below, such as the 0 default or BATTERY_STATUS_UNKNOWN, stay
		// "Unknown".
		String statusString = "Unknown";

		switch (status) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			statusString = "Charging";
			break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			statusString = "Discharging";
			break;
		case BatteryManager.BATTERY_STATUS_FULL:
			statusString = "Full";
			break;
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			statusString = "Not Charging";
			break;
		}
		return statusString;
	}

	private void registerBatteryLevelReceiver() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the current
		// battery state and fills the list right away.
		context.registerReceiver(battery_receiver, filter);
	}

	@Override
	public void onDestroy() {
		// Must use the same context the receiver was registered on; unregistering a receiver that
		// is not registered there throws IllegalArgumentException.
		context.unregisterReceiver(battery_receiver);
		super.onDestroy();
	}
}
