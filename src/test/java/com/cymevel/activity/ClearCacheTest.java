package com.cymevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClearCacheTest {

    @Test
    public void cacheScreenListsAppsAndClears() {
        Context app = RuntimeEnvironment.getApplication();
        LaunchTest.installLauncherApp("com.example.notes", "Notes", 0);
        LaunchTest.installLauncherApp("com.example.nodata", "No Data", 0, false);
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        LaunchTest.runProcesses("com.example.notes", app.getPackageName());

        Intent intent = LaunchTest.tapRow(LaunchTest.startMainList(), 9);
        ClearCacherActivity activity = Robolectric.buildActivity(ClearCacherActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.history_lv);
        // The app without a data directory has no cache size to read, and is left out.
        assertEquals(List.of("Notes", "My Android"), LaunchTest.column(list, R.id.label_tv));
        List<String> sizes = LaunchTest.column(list, R.id.tvPackageName);
        assertEquals(GlobalVariables.listAllApplication.get(0).getCache(), sizes.get(0));
        assertTrue(sizes.get(1), sizes.get(1).matches("[0-9.]+(B|KB|MB|GB)"));
        for (com.cymevel.entities.ApplicationEntity entity : GlobalVariables.listAllApplication) {
            if (entity.getPackageName().equals("com.example.nodata")) assertEquals("0B", entity.getCache());
        }

        activity.findViewById(R.id.clear_cacher_btn).performClick();
        Button clear = activity.findViewById(R.id.boost_btn);
        assertEquals("Clear Cache", clear.getText().toString());
        clear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The app's own package, listed last, is not the one killed.
        assertEquals("com.example.notes", shadowOf(activityManager).getBackgroundPackage());
        assertEquals(List.of("Notes", "My Android"), LaunchTest.column(list, R.id.label_tv));
        assertEquals(2, GlobalVariables.listAppRunning.size());
    }
}
