/*
 * Checks the cache-clearing screen end to end. Three launcher apps are installed, only one gets
 * files in its cache folder, and two processes are set running before the screen is opened from
 * row 9 of the main list. The test reads the listed labels and sizes, then switches to the clear
 * button. It adds more cache bytes and clicks, checking which process was killed and that sizes
 * are read from disk again.
 */
package com.cymevel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.cymevel.common.GlobalVariables;
import com.cymevel.myandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClearCacheTest {

    @Test
    public void cacheScreenListsAppsAndClears() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LaunchTest.installLauncherApp("com.example.notes", "Notes", 0);
        LaunchTest.installLauncherApp("com.example.empty", "Empty Cache", 0);
        // "No Data" gets no data folder and "Empty Cache" gets a folder with no files; both are
        // expected to stay off the list with a cache of "0B".
        LaunchTest.installLauncherApp("com.example.nodata", "No Data", 0, false);
        File cache = app.createPackageContext("com.example.notes", 0).getCacheDir();
        new File(cache, "thumbs").mkdirs();
        // 1536 bytes is 1536 / 1024 = 1.5 KB, the size expected in the row.
        Files.write(new File(cache, "thumbs/a.jpg").toPath(), new byte[1536]);
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Two processes with pids 1 and 2; the count of 2 checked after clearing is this list's
        // size.
        LaunchTest.runProcesses("com.example.music", app.getPackageName());

        Intent intent = LaunchTest.tapRow(LaunchTest.startMainList(), 9);
        ClearCacherActivity activity = Robolectric.buildActivity(ClearCacherActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.history_lv);
        // Only the app whose cache folder holds files is listed, with their size.
        assertEquals(List.of("Notes"), LaunchTest.column(list, R.id.label_tv));
        assertEquals(List.of("1.5KB"), LaunchTest.column(list, R.id.tvPackageName));
        for (com.cymevel.entities.ApplicationEntity entity : GlobalVariables.listAllApplication) {
            if (!entity.getPackageName().equals("com.example.notes")) assertEquals("0B", entity.getCache());
        }

        activity.findViewById(R.id.clear_cacher_btn).performClick();
        Button clear = activity.findViewById(R.id.boost_btn);
        assertEquals("Clear Cache", clear.getText().toString());
        // These bytes are written after the first read: 1536 + 512 = 2048 bytes. A list built from
        // disk again shows "2KB", where a kept value would still show "1.5KB".
        Files.write(new File(cache, "b.tmp").toPath(), new byte[512]);
        clear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The app's own package, listed last, is not the one killed.
        assertEquals("com.example.music", shadowOf(activityManager).getBackgroundPackage());
        assertEquals(2, GlobalVariables.listAppRunning.size());
        // The list shows the cache read again, not the running processes.
        assertEquals(List.of("Notes"), LaunchTest.column(list, R.id.label_tv));
        assertEquals(List.of("2KB"), LaunchTest.column(list, R.id.tvPackageName));
    }
}
