/*
 * Robolectric tests that reach the application and battery screens as a user would. Each test
 * starts the main list and taps a row through LaunchTest helpers, then builds the target activity
 * from the intent that tap produced. The first test installs three launcher apps and checks the
 * listing, search that ignores case, the clear button, the five spinner filters, and a tap that
 * opens an app's system details page. The battery tests first post a sticky ACTION_BATTERY_CHANGED
 * intent, then check the rows shown for a present battery and for an absent one.
 */
package com.cymevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.cymevel.common.GlobalVariables;
import com.cymevel.myandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationAndBatteryTest {

    /**
     * The Robolectric application; the tests check sticky broadcasts and started activities
     * through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void applicationsAreListedSearchedFilteredAndOpened() {
        // Install times are in milliseconds: apple is oldest, then Maps, then Zoo. They are
        // installed out of that order, so the sorting filters visibly change the rows.
        LaunchTest.installLauncherApp("com.zoo", "Zoo", 3_000_000_000_000L);
        LaunchTest.installLauncherApp("com.a.b", "apple", 1_000_000_000_000L);
        LaunchTest.installLauncherApp("com.a", "Maps", 2_000_000_000_000L);
        // Row 0 of the main list leads to the application screen. tapRow returns the intent that
        // tap would start.
        Intent intent = LaunchTest.tapRow(LaunchTest.startMainList(), 0);
        ApplicationActivity activity = Robolectric.buildActivity(ApplicationActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lvApplication);
        // The app itself is a launcher app too.
        assertEquals(List.of("Zoo", "apple", "Maps", "My Android"), LaunchTest.column(list, R.id.label_tv));
        assertEquals(List.of("com.zoo", "com.a.b", "com.a", "com.cymevel.myandroid"), LaunchTest.column(list, R.id.tvPackageName));
        // Installed at 2001-09-09 01:46:40 UTC.
        assertTrue(LaunchTest.column(list, R.id.tvDateTime).get(1).matches("2001/09/0[89] - \\d\\d:\\d\\d:40"));

        EditText search = activity.findViewById(R.id.editSearch);
        // "APP" matches "apple" but not "Maps", "Zoo" or "My Android", so the search ignores case.
        search.setText("APP");
        assertEquals(List.of("apple"), LaunchTest.column(list, R.id.label_tv));
        // The delete icon empties the field, and all four rows come back.
        activity.findViewById(R.id.imgDelete).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(4, list.getAdapter().getCount());

        Spinner spinner = activity.findViewById(R.id.spFilterApps);
        // There are five filters. Positions 1 and 2 reorder the rows; positions 3 and 4 each show
        // as many rows as GlobalVariables.listApplicationInstalled holds.
        assertEquals(5, spinner.getAdapter().getCount());
        spinner.setSelection(1);
        // The spinner's selection reaches its listener through the main looper, so idle() runs the
        // listener before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 sorts labels ignoring case, which puts "apple" before "Maps".
        assertEquals(List.of("apple", "Maps", "My Android", "Zoo"), LaunchTest.column(list, R.id.label_tv));
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> byDate = LaunchTest.column(list, R.id.label_tv);
        // Position 2 orders by install time, oldest first. The test does not set this app's own
        // install time, so its row is removed before the other three are compared.
        byDate.remove("My Android");
        assertEquals(List.of("apple", "Maps", "Zoo"), byDate);
        spinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GlobalVariables.listApplicationInstalled.size(), list.getAdapter().getCount());
        spinner.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GlobalVariables.listApplicationInstalled.size(), list.getAdapter().getCount());
        spinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping com.a opens com.a, not com.a.b whose name contains it.
        int position = LaunchTest.column(list, R.id.tvPackageName).indexOf("com.a");
        // The adapter builds the row view so the click carries a real view; position also serves
        // as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The details intent names the tapped package as a package: URI.
        assertEquals("package:com.a", details.getDataString());
    }

    /**
     * Builds a battery intent for the screen to read. present decides whether rows appear. The
     * extras give level 1 of scale 3, a temperature of 312 tenths of a degree, and 4200 mV.
     */
    private BatteryInformationActivity openBattery(boolean present) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, present)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_LEVEL, 1)
                .putExtra(BatteryManager.EXTRA_SCALE, 3)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200);
        // Sent sticky, so a receiver registered later still gets this intent.
        app.sendStickyBroadcast(battery);
        // Row 4 of the main list opens the battery screen.
        Intent intent = LaunchTest.tapRow(LaunchTest.startMainList(), 4);
        BatteryInformationActivity activity = Robolectric.buildActivity(BatteryInformationActivity.class, intent).setup().get();
        // Runs pending main-looper work before the caller reads the list.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void batteryShowsTheChangedIntentsValues() {
        BatteryInformationActivity activity = openBattery(true);
        ListView list = activity.findViewById(R.id.history_lv);
        assertEquals(List.of("Battery Charging Level", "Technology", "Plugged", "Health", "Status",
                "Temperature", "Voltage"), LaunchTest.column(list, R.id.label_tv));
        // Level 1 of 3 shows as 33%, 312 tenths of a degree as 31.2 ℃, and the plug type as USB.
        assertEquals(List.of("33%", "Li-ion", "USB", "Good", "Charging", "31.2 \u2103", "4200mV"),
                LaunchTest.column(list, R.id.info_tv));

        // No activity resolves the power usage summary: nothing opens.
        activity.findViewById(R.id.boost_btn).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        ResolveInfo summary = new ResolveInfo();
        summary.activityInfo = new ActivityInfo();
        summary.activityInfo.packageName = "com.android.settings";
        summary.activityInfo.name = "PowerUsageSummary";
        // Once this resolver is registered, the same button starts the power usage summary intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), summary);
        activity.findViewById(R.id.boost_btn).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void batteryNotPresentShowsNoRows() {
        ListView list = openBattery(false).findViewById(R.id.history_lv);
        // With EXTRA_PRESENT false, the list has an adapter but no rows.
        assertEquals(0, list.getAdapter().getCount());
    }
}
