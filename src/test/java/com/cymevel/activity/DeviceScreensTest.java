/*
 * Drives the storage, RAM, screen, CPU/GPU and device screens against values planted in
 * Robolectric shadows: file-system stats, memory info, processes, locale, GPU strings and
 * telephony. Most screens are opened by tapping their row in the main list through LaunchTest.
 * Each test checks the formatted text a screen shows, so the expected strings carry the screens'
 * rounding and units. The tests write shared state in GlobalVariables and the default locale; the
 * screen test restores the locale itself, and startMainList clears the app's lists before each
 * run.
 */
package com.cymevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cymevel.common.GlobalVariables;
import com.cymevel.myandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Reads the shown text of a TextView by id; the cast fails if the id names another kind of
     * view.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Makes the activity service report these byte counts as total and available RAM. A later call
     * replaces the earlier values, which the RAM test uses to change free memory before boosting.
     */
    private static void setMemory(long total, long available) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = total;
        memoryInfo.availMem = available;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
    }

    @Test
    public void storageShowsBothVolumes() {
        // Blocks of 4096 bytes: the phone 1000 with 379 free, the SD card 1 with none free.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 1000, 379, 379);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1, 0, 0);
        Intent intent = LaunchTest.tapRow(LaunchTest.startMainList(), 1);
        MemoryActivity memory = Robolectric.buildActivity(MemoryActivity.class, intent).setup().get();
        // 1000 × 4096 = 4,096,000 bytes, and 4,096,000 / 1,048,576 ≈ 3.906, shown as "3.91MB".
        // Likewise 379 blocks ≈ 1.48 MB free and the other 621 blocks ≈ 2.43 MB used.
        assertEquals("3.91MB", text(memory, R.id.tvTotal));
        assertEquals("1.48MB", text(memory, R.id.tvAvailable));
        assertEquals("2.43MB", text(memory, R.id.tvUsed));
        // 379 of 1000 blocks is 37.9%, shown as 37%. The used text is 100 − 37 = 63%, while the
        // bar at 621 / 1000 = 62.1% reads 62, so the two are derived differently.
        assertEquals("37%", text(memory, R.id.tvAvailablePercent));
        assertEquals("63%", text(memory, R.id.tvUsedPercent));
        assertEquals(62, ((ProgressBar) memory.findViewById(R.id.progressBarPhone)).getProgress());
        // One block of 4096 bytes is exactly 4 KB; with no free block the card shows 0B free, all
        // 4 KB used, and a full bar.
        assertEquals("4KB", text(memory, R.id.tvTotalSDcard));
        assertEquals("0B", text(memory, R.id.tvAvailableSDcard));
        assertEquals("4KB", text(memory, R.id.tvUsedSDcard));
        assertEquals("0%", text(memory, R.id.tvAvailablePercentSDcard));
        assertEquals("100%", text(memory, R.id.tvUsedPercentSDcard));
        assertEquals(100, ((ProgressBar) memory.findViewById(R.id.progressBarSDcard)).getProgress());
    }

    @Test
    public void ramShowsUseAndBoostKillsOtherProcesses() {
        // 2048 << 20 bytes is 2 GB total and 512 << 20 is 512 MB free, so (2048 − 512) / 2048 =
        // 75.0% is in use.
        setMemory(2048L << 20, 512L << 20);
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // A first install time of 86,400,000 ms is one day after the epoch. The date row is
        // checked with the same pattern in the default time zone, so the result does not depend on
        // where the test runs.
        LaunchTest.installLauncherApp("com.other", "Other", 86_400_000L);
        LaunchTest.runProcesses("com.other", app.getPackageName());
        Intent intent = LaunchTest.tapRow(LaunchTest.startMainList(), 2);
        ActivityController<RamActivity> controller = Robolectric.buildActivity(RamActivity.class, intent).setup();
        RamActivity ram = controller.get();
        // Idling runs the tasks the screen posted to the main looper before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("75.0%", text(ram, R.id.percent_tv));
        assertEquals("512MB/", text(ram, R.id.available_tv));
        assertEquals("2GB", text(ram, R.id.total_storage_tv));
        assertEquals("2 processes running", text(ram, R.id.process_running_tv));
        ListView list = ram.findViewById(R.id.history_lv);
        // The processes are listed in the order runProcesses gave them.
        assertEquals(List.of("com.other", app.getPackageName()), LaunchTest.column(list, R.id.tvPackageName));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd - HH:mm:ss").format(new Date(86_400_000L)),
                LaunchTest.column(list, R.id.tvDateTime).get(0));

        // Only the app's own process is left and free memory is doubled to 1024 MB before the
        // click, so the refreshed screen must read 50.0% and one process.
        LaunchTest.runProcesses(app.getPackageName());
        setMemory(2048L << 20, 1024L << 20);
        ram.findViewById(R.id.boost_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The app's own package, listed last, is not the one killed.
        assertEquals("com.other", shadowOf(activityManager).getBackgroundPackage());
        assertEquals("50.0%", text(ram, R.id.percent_tv));
        assertEquals("1 processes running", text(ram, R.id.process_running_tv));
        assertEquals(1, list.getAdapter().getCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void screenShowsSizeDensityAndResolution() {
        Intent intent = LaunchTest.tapRow(LaunchTest.startMainList(), 5);
        // A locale whose decimal separator is a comma.
        Locale locale = Locale.getDefault();
        // Only setup runs under the comma locale. The finally block restores the locale even if
        // setup throws, so later tests do not format with German rules.
        Locale.setDefault(Locale.GERMANY);
        ScreenInfoActivity screen;
        try {
            screen = Robolectric.buildActivity(ScreenInfoActivity.class, intent).setup().get();
        } finally {
            Locale.setDefault(locale);
        }
        // Robolectric's default display: 320x470 pixels at 160 dpi.
        assertEquals("320", text(screen, R.id.tvScreenWidth));
        assertEquals("470", text(screen, R.id.tvScreenHeight));
        assertEquals("160 dpi", text(screen, R.id.tvScreenDensity));
        // The diagonal is √(320² + 470²) = √323300 ≈ 568.6 pixels, and 568.6 / 160 ≈ 3.55 inches.
        // This is expected as 3.6 with a dot, even though the screen was built under a comma
        // locale.
        assertEquals("3.6 inches(approx.)", text(screen, R.id.tvInches));
        assertEquals("320x470 pixels", text(screen, R.id.tvPixels));
    }

    @Test
    public void cpuAndGpuRowsRefreshFromTop() throws InterruptedException {
        // The shared GPU fields are set directly; the renderer test shows GpuInfoActivity filling
        // these same fields.
        GlobalVariables.GPUvendor = "Acme";
        GlobalVariables.GPURenderer = "Acme GPU 9";
        GlobalVariables.GPUversion = "OpenGL ES 3.2";
        // Row 6, which the launcher test ties to isSOC being true, opens the CPU and GPU rows.
        Intent intent = LaunchTest.tapRow(LaunchTest.startMainList(), 6);
        ActivityController<DeviceInfoActivity> controller = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup();
        // The user leaves the screen and comes back before its first refresh.
        controller.pause().stop().restart().start().resume();
        ListView list = controller.get().findViewById(R.id.history_lv);
        // Two labels are both "CPU ", with a trailing space; they hold user and system load at
        // indexes 6 and 7.
        assertEquals(List.of("Cores", "Processor", "Architecture", "Revision", "Hardware", "Clock Speed",
                "CPU ", "CPU ", "CPU Load", "GPU Vendor", "GPU Renderer", "GPU Version"), LaunchTest.column(list, R.id.label_tv));
        List<String> values = LaunchTest.column(list, R.id.info_tv);
        assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), values.get(0));
        // The test accepts either a whole count of MHz or "Unknown" for the clock speed.
        assertTrue(values.get(5).matches("\\d+ MHz|Unknown"));
        assertEquals(List.of("Acme", "Acme GPU 9", "OpenGL ES 3.2"), values.subList(9, 12));

        // CPUUse reads top at once; the screen's timer copies its values after 3 s.
        for (int i = 0; i < 100 && LaunchTest.column(list, R.id.info_tv).get(8).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        values = LaunchTest.column(list, R.id.info_tv);
        // The value is passed as the failure message, so a mismatch shows the text that was read.
        assertTrue(values.get(6), values.get(6).matches("User \\d+%"));
        assertTrue(values.get(7), values.get(7).matches(" System \\d+%"));
        // Stripping every non-digit turns "User 12%" into 12 and " System 5%" into 5; CPU Load
        // must then read "17%".
        int user = Integer.parseInt(values.get(6).replaceAll("[^0-9]", ""));
        int system = Integer.parseInt(values.get(7).replaceAll("[^0-9]", ""));
        assertEquals((user + system) + "%", values.get(8));
        controller.pause().stop().destroy();
    }

    @Test
    public void deviceRowsComeFromTheDeviceOrReadUnknown() {
        // 3 << 30 bytes is 3 GB and 1536 << 20 is 1.5 GB, the values expected in the Total and
        // Available RAM rows.
        setMemory(3L << 30, 1536L << 20);
        // 2048 blocks × 4096 bytes is 8 MB. Available Storage expects 2 MB, which comes from the
        // 512 available blocks rather than the 1024 free ones.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2048, 1024, 512);
        // Row 7 opens the same activity as row 6, but with isSOC false, giving the 30 device rows.
        Intent intent = LaunchTest.tapRow(LaunchTest.startMainList(), 7);
        DeviceInfoActivity device = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
        ListView list = device.findViewById(R.id.history_lv);
        List<String> labels = LaunchTest.column(list, R.id.label_tv);
        List<String> values = LaunchTest.column(list, R.id.info_tv);
        assertEquals(30, labels.size());
        assertEquals(List.of("Device Name", "Manufacturer", "Model", "Broard", "Bootloader", "Build ID"), labels.subList(0, 6));
        assertEquals(android.os.Build.DEVICE, values.get(0));
        // Rows after the first six are found by label, so these checks do not depend on their
        // order.
        assertEquals("35", values.get(labels.indexOf("API Level")));
        // This matches the 320x470 display that the screen test reads.
        assertEquals("320x470", values.get(labels.indexOf("Screen Resolution (pixels)")));
        assertEquals("3GB", values.get(labels.indexOf("Total RAM")));
        assertEquals("1.5GB", values.get(labels.indexOf("Available RAM")));
        assertEquals("8MB", values.get(labels.indexOf("Internal Storage")));
        assertEquals("2MB", values.get(labels.indexOf("Available Storage")));
        // Kernel Architecture must equal the os.arch property of the JVM running the test.
        assertEquals(System.getProperty("os.arch"), values.get(labels.indexOf("Kernel Architecture")));
        // Without READ_PHONE_STATE Android refuses the telephony values.
        assertEquals("Unknown", values.get(labels.indexOf("IMEI")));
        assertEquals("Unknown", values.get(labels.indexOf("Sim Serial Number")));
        assertEquals("No", values.get(labels.indexOf("Root Access")));
    }

    @Test
    public void grantedTelephonyValuesAreShown() {
        // Granting READ_PHONE_STATE lets the shadow TelephonyManager hand out the IMEI and SIM
        // serial set below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        android.telephony.TelephonyManager telephony = (android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setImei("356938035643809");
        shadowOf(telephony).setSimSerialNumber("8944100000000000001");
        // False is the value tapping row 7 leaves, so the screen built here without an intent is
        // expected to show the device rows, IMEI included.
        GlobalVariables.isSOC = false;
        DeviceInfoActivity device = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        ListView list = device.findViewById(R.id.history_lv);
        List<String> labels = LaunchTest.column(list, R.id.label_tv);
        List<String> values = LaunchTest.column(list, R.id.info_tv);
        assertEquals("356938035643809", values.get(labels.indexOf("IMEI")));
        assertEquals("8944100000000000001", values.get(labels.indexOf("Sim Serial Number")));
    }
}
