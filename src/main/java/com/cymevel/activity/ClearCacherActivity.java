/*
 * One button asks the system to free storage through a reflective PackageManager call, then reads
 * the cache folder size of a fixed package. Static helpers delete or size a folder tree
 * recursively, and trimCache applies the deletion to this app's own cache directory.
 */
package com.cymevel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cymevel.myandroid.R;

import java.io.File;
import java.lang.reflect.Method;

public class ClearCacherActivity extends Activity {
	private Button btnClearCacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clear_cacher);
		btnClearCacher = (Button) findViewById(R.id.clear_cacher_btn);
		btnClearCacher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 clearCacher();
				 getCacherApp("com.cymevel.abc");
			}
		});
	}

	/**
	 * Delete the application's cache directory
	 * 
	 * @param context
	 */
	public static void trimCache(Context context) {
		try {
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		} catch (Exception e) {
		}
	}

	/* Delete a file or folder */
	public static boolean deleteDir(File dir) {
		// Deletes children depth-first, because File.delete only removes empty directories. It
		// stops at the first failure and returns false, leaving the rest in place. A plain file
		// skips the loop and is deleted directly.
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		return dir.delete();
	}

	/* Get size: the bytes of the files in a folder and its subfolders */
	public static long getDirSize(File dir) {
		long size = 0;
		if (dir != null && dir.isDirectory()) {
			for (File child : dir.listFiles()) {
				// Folders are summed recursively. For example, a 100-byte file plus a subfolder
				// holding a 50-byte file gives 150.
				size += child.isDirectory() ? getDirSize(child) : child.length();
			}
		}
		return size;
	}

	@SuppressWarnings("deprecation")
	private void getCacherApp(String packageName) {
		Context context = null;
		try {
			// Throws NameNotFoundException if the package is not installed; the catch prints it
			// and no size is read.
			context = createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
			File cache = context.getCacheDir();
			if (cache != null && cache.isDirectory()) {
				getDirSize(cache);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearCacher() {
		PackageManager pm = getPackageManager();
		// Get all methods
		Method[] methods = pm.getClass().getDeclaredMethods();
		for (Method m : methods) {
			// Only the first method with this name is invoked. Its arguments are the largest long
			// as the requested free bytes and a null observer. Any failure is swallowed.
			if (m.getName().equals("freeStorageAndNotify")) {
				try {
					long desiredFreeStorage = Long.MAX_VALUE;
					m.invoke(pm, desiredFreeStorage, null);
				} catch (Exception e) {
				}
				break;
			}
		}
	}
}
