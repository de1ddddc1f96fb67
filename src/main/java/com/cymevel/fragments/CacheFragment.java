/*
 * Screen listing launcher apps whose cache directory holds data, with one button to clear caches.
 * The list comes from GlobalVariables.listAllApplication, and each entry's cache size is read
 * through a context of that package. The button kills the listed background processes, rebuilds
 * the running list and the cache list, then asks PackageManager by reflection to free storage.
 */
package com.cymevel.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevel.activity.ClearCacherActivity;
import com.cymevel.adapter.CacheAdapter;
import com.cymevel.common.GlobalFunction;
import com.cymevel.common.GlobalVariables;
import com.cymevel.entities.ApplicationEntity;
import com.cymevel.myandroid.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class CacheFragment extends Fragment {

	// FIELD
	// --------------------------------------
	private ListView lvApplication;
	private Button btnBoost;
	private CacheAdapter adapter;
	private TextView tvPercent, tvAvailable, tvTotalRam, tvProcessRunning;
	private Context context;
	private Activity activity;
	private Timer timer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_ram, container,
				false);
		this.context = getActivity();
		activity = getActivity();
		lvApplication = (ListView) rootView.findViewById(R.id.history_lv);
		btnBoost = (Button) rootView.findViewById(R.id.boost_btn);
		tvPercent = (TextView) rootView.findViewById(R.id.percent_tv);
		tvAvailable = (TextView) rootView.findViewById(R.id.available_tv);
		tvTotalRam = (TextView) rootView.findViewById(R.id.total_storage_tv);
		tvProcessRunning = (TextView) rootView
				.findViewById(R.id.process_running_tv);

		btnBoost.setText(getString(R.string.clear_cache));
		btnBoost.setOnClickListener(btnBoostOnClick);
		// getAllApplication must already have built listAllApplication, since getListAppCache
		// iterates it directly.
		adapter = new CacheAdapter(context, getListAppCache());
		lvApplication.setAdapter(adapter);

		return rootView;
	}

	// EVENT
	// --------------------------------------
	private View.OnClickListener btnBoostOnClick = new View.OnClickListener() {
		// Kills first and then re-reads the running list, since killProcess empties listAppRunning
		// and other screens need the fresh one. The list shows the apps' cache sizes read again.
		public void onClick(View v) {
			GlobalFunction.killProcess(context);
			GlobalFunction.getTaskRunning(context);
			adapter = new CacheAdapter(context, getListAppCache());
			lvApplication.setAdapter(adapter);

			System.gc();
			// onClick already runs on the UI thread, so runOnUiThread runs clearCacher at once,
			// before onClick returns.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					clearCacher();
				}
			});
		}
	};

	@SuppressWarnings("deprecation")
	private void clearCacher() {
		PackageManager pm = context.getPackageManager();
		// freeStorageAndNotify is not in the public PackageManager API, so it is found by name
		// among the methods declared on the runtime class. Only the first match is invoked, with a
		// null observer, and any failure is ignored.
		Method[] methods = pm.getClass().getDeclaredMethods();
		for (Method m : methods) {
			if (m.getName().equals("freeStorageAndNotify")) {
				// Asking for Long.MAX_VALUE free bytes makes the system trim as much cached data
				// as it can.
				long desiredFreeStorage = Long.MAX_VALUE;
				try {
					m.invoke(pm, desiredFreeStorage, null);
				} catch (Exception ex) {
				}
				break;
			}

		}
	}

	private List<ApplicationEntity> getListAppCache() {
		List<ApplicationEntity> listAppCache = new ArrayList<ApplicationEntity>();
		// Each entry's cache text is set in place, even for entries left out, so the shared
		// entities in listAllApplication carry the latest size. For example, 0 bytes gives "0B"
		// and the entry is omitted, while 2048 gives "2KB" and the entry is kept.
		for (ApplicationEntity entity : GlobalVariables.listAllApplication) {
			long cache = getCacherApp(entity.getPackageName());
			entity.setCache(GlobalFunction.formatSize(cache));
			if (cache > 0)
				listAppCache.add(entity);
		}

		return listAppCache;
	}

	@SuppressWarnings("deprecation")
	private long getCacherApp(String packageName) {
		long cacheSize = 0;
		try {
			// Opening another package's context can throw, for example when the package is gone.
			// The catch prints it and the size stays 0, which leaves that app out of the list.
			Context contextAnother = context.createPackageContext(packageName,
					Context.CONTEXT_IGNORE_SECURITY);
			File dir = contextAnother.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				cacheSize = ClearCacherActivity.getDirSize(dir);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return cacheSize;
	}

	@Override
	public void onStop() {
		timerCancel();
		super.onStop();
	}

	/**
	 * Cancels the timer and drops it when one is set, so a second call does nothing.
	 */
	private void timerCancel() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

}
