/*
 * Provides shared helpers for the activity tests and checks the launch path. The helpers plant
 * data in Robolectric shadows, such as installed launcher apps and running processes. They start
 * the app as a fresh process from GpuInfoActivity into the main list, tap a row to capture the
 * intent it starts, and read a text column from any ListView's adapter. Callers run startMainList
 * before tapRow, then build the tapped screen from the returned intent. The tests check the ten
 * main rows and the screens they open, the GPU strings the renderer stores, and the megapixels the
 * camera screen shows.
 */
package com.cymevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevel.common.GlobalVariables;
import com.cymevel.myandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Indexed by main-list row: row i must start SCREENS[i]. Rows 6 and 7 both open
     * DeviceInfoActivity and differ only by GlobalVariables.isSOC.
     */
    static final Class<?>[] SCREENS = {ApplicationActivity.class, MemoryActivity.class,
            RamActivity.class, CameraActivity.class, BatteryInformationActivity.class,
            ScreenInfoActivity.class, DeviceInfoActivity.class, DeviceInfoActivity.class,
            CallLogActivity.class, ClearCacherActivity.class};

    /** Installs a launcher app, as the device's package manager would list it. */
    static void installLauncherApp(String packageName, String label, long firstInstallTime) {
        installLauncherApp(packageName, label, firstInstallTime, true);
    }

    /**
     * Registers the app twice with the shadow package manager: as an installed package, and as a
     * result for the MAIN/LAUNCHER intent. Both share one ApplicationInfo, and each call adds
     * another launcher entry.
     */
    static void installLauncherApp(String packageName, String label, long firstInstallTime, boolean withDataDir) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.firstInstallTime = firstInstallTime;
        packageInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        // The data folder sits beside the test app's own and is named by package; with withDataDir
        // false, dataDir stays null.
        if (withDataDir) {
            packageInfo.applicationInfo.dataDir = new java.io.File(
                    RuntimeEnvironment.getApplication().getDataDir().getParentFile(), packageName).getPath();
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = packageName;
        resolveInfo.activityInfo.name = packageName + ".Main";
        resolveInfo.activityInfo.nonLocalizedLabel = label;
        resolveInfo.activityInfo.applicationInfo = packageInfo.applicationInfo;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, resolveInfo);
    }

    /** The text of view id in each row of list. */
    static List<String> column(ListView list, int id) {
        List<String> values = new ArrayList<>();
        // Calling getView with a null convertView builds each row fresh from the adapter, so every
        // item is read, not only those laid out on screen. The cast fails if id does not name a
        // TextView.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            values.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return values;
    }

    /** Makes the device report these packages' processes as running, in this order. */
    static void runProcesses(String... packageNames) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (int i = 0; i < packageNames.length; i++) {
            // Pids run 1, 2, … in argument order, and a later call replaces the whole list.
            processes.add(new ActivityManager.RunningAppProcessInfo(packageNames[i], i + 1, null));
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    /**
     * Starts the app as a new process does, its lists empty, from its launcher, and follows it
     * into the main list.
     */
    static MainDisplayItemActivity startMainList() {
        // Clearing the three shared lists makes the launch fill them again, as a new process
        // would, instead of reusing what an earlier test left.
        GlobalVariables.listAllApplication = null;
        GlobalVariables.listApplicationInstalled = null;
        GlobalVariables.listAppRunning = null;
        GpuInfoActivity gpu = Robolectric.buildActivity(GpuInfoActivity.class).setup().get();
        // Advancing the main looper's clock by 10 ms runs the tasks posted over that span; the
        // next line expects MainDisplayItemActivity to have been started by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Intent next = shadowOf(gpu).getNextStartedActivity();
        assertEquals(MainDisplayItemActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainDisplayItemActivity.class, next).setup().get();
    }

    /** Taps row position of the main list and returns the screen that it starts. */
    static Intent tapRow(MainDisplayItemActivity main, int position) {
        ListView list = main.findViewById(R.id.lvItem);
        // Passes the row's own view, with position used as both position and id. The intent is
        // taken off the application's started-activity queue, so each tap's intent can be read
        // only once.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rendererStoresWhatTheGpuReports() throws Exception {
        GpuInfoActivity gpu = Robolectric.buildActivity(GpuInfoActivity.class).setup().get();
        // The GL surface must be the first child of rlRoot.
        assertTrue(((android.view.ViewGroup) gpu.findViewById(R.id.rlRoot)).getChildAt(0) instanceof GLSurfaceView);
        // Reflection reaches the private renderer so it can be driven directly, with no GL
        // context.
        Field field = GpuInfoActivity.class.getDeclaredField("mGlRenderer");
        field.setAccessible(true);
        // The proxy answers every GL10 call by reading its first argument as an int. GL_VENDOR
        // gives "Acme", GL_RENDERER gives "Acme GPU 9", and anything else gives the version
        // string, so only calls taking an int first, as glGetString does, are expected.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    int name = (Integer) args[0];
                    return name == GL10.GL_VENDOR ? "Acme" : name == GL10.GL_RENDERER ? "Acme GPU 9" : "OpenGL ES 3.2";
                });
        ((GLSurfaceView.Renderer) field.get(gpu)).onSurfaceCreated(gl, null);
        assertEquals("Acme", GlobalVariables.GPUvendor);
        assertEquals("Acme GPU 9", GlobalVariables.GPURenderer);
        assertEquals("OpenGL ES 3.2", GlobalVariables.GPUversion);
    }

    @Test
    public void launcherOpensMainList() {
        installLauncherApp("com.example.notes", "Notes", 0);
        MainDisplayItemActivity main = startMainList();

        ListView list = main.findViewById(R.id.lvItem);
        String[] names = {"Applications", "Storage", "RAM", "Camera", "Battery", "Screen",
                "CPU and GPU", "Device", "Call Log", "Clear Cache"};
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            String name = ((TextView) row.findViewById(R.id.label_tv)).getText().toString();
            // Prints each row's label, so a failing run shows how far the list matched.
            System.out.println("row " + i + ": " + name);
            assertEquals(names[i], name);
            assertNotNull(((ImageView) row.findViewById(R.id.icon_img)).getDrawable());
        }
        // Notes is the only app installed here, so it must come first.
        assertEquals("Notes", GlobalVariables.listAllApplication.get(0).getLabelName());
        assertNotNull(GlobalVariables.listApplicationInstalled);
        assertNotNull(GlobalVariables.listAppRunning);

        // Taps every row in turn on the same main screen and checks each intent against SCREENS.
        // Rows 6 and 7 also set the flag that is checked right after.
        for (int i = 0; i < SCREENS.length; i++) {
            assertEquals(SCREENS[i].getName(), tapRow(main, i).getComponent().getClassName());
            if (i == 6) assertTrue(GlobalVariables.isSOC);
            if (i == 7) assertTrue(!GlobalVariables.isSOC);
        }
    }

    @Test
    public void cameraShowsMegapixelsOfEachCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Ids 0 and 1 register the back and front cameras; Camera.open(1) below opens the front
        // one.
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // The front camera reports no picture size, so reading it throws.
        Camera.open(1).getParameters().set("picture-size", "none");
        // Row 3 opens the camera screen.
        Intent intent = tapRow(startMainList(), 3);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // Robolectric's cameras take 1280x960 pictures: 1,228,800 pixels.
        assertEquals("1.2", ((TextView) camera.findViewById(R.id.tvCameraBack)).getText().toString());
        // An empty string is expected where the front camera's size could not be read.
        assertEquals("", ((TextView) camera.findViewById(R.id.tvCameraFront)).getText().toString());
    }
}
