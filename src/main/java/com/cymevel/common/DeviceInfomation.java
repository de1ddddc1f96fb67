/*
 * Gathers device facts as display strings. Build constants and system properties are returned
 * directly. CPU and clock values come from reading /proc or /sys, and load comes from running top.
 * Memory, telephony, Wi-Fi, OpenGL and encryption values come from system services reached through
 * the stored context. Serial, telephony and Wi-Fi strings pass through readOrUnknown or orUnknown,
 * which turn a blank value into the fallback text. Every method that uses the context field needs
 * the Context constructor, because the no-argument one leaves the field null; ScreenSize and
 * ScreenDensity take their own Context instead.
 */
package com.cymevel.common;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Reads the device's hardware, system and memory values. A value that Android refuses (a
 * SecurityException, a missing file) or does not have reads "Unknown".
 */
public class DeviceInfomation {

    /**
     * The text shown for any value that can't be read.
     */
    private static final String UNKNOWN = "Unknown";
    /**
     * Null after the no-argument constructor.
     */
    private Context context;

    public DeviceInfomation() {
    }

    public DeviceInfomation(Context context) {
        this.context = context;
    }

    /**
     * The "key : value" lines of /proc/cpuinfo. A key that repeats, such as "processor" once per
     * core, keeps its last value.
     */
    public Map<String, String> getCpuInfoMap() {
        // Example: "model name\t: ARMv7 Processor" gives key "model name" and value "ARMv7
        // Processor". indexOf takes the first colon, so a value that contains colons keeps them,
        // and colon > 0 skips lines with no key. On an IOException the map keeps whatever lines
        // were read before it, possibly none.
        Map<String, String> map = new HashMap<String, String>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        map.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                    }
                }
            } finally {
                // The finally block closes the reader even when readLine throws.
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    public int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * cpu0's highest frequency, which the kernel gives in kHz, as "N MHz".
     */
    public String getSystemClock() {
        // readFirstLine returns null for a missing or unreadable file, and isBlank treats null as
        // blank.
        String maxFreq = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        if (StringTool.isBlank(maxFreq)) {
            return UNKNOWN;
        }
        // Example: "1512000" kHz becomes "1512 MHz"; integer division drops any remainder. A line
        // that isn't a number throws NumberFormatException out of this method.
        return (Long.parseLong(maxFreq.trim()) / 1000) + " MHz";
    }

    /**
     * The first non-blank line of `top -n 1`, on Android "User 12%, System 5%, IOW 0%, IRQ 0%", or
     * an empty string when top can't be run.
     */
    public String executeTop() {
        String result = "";
        try {
            Process process = Runtime.getRuntime().exec("top -n 1");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!StringTool.isBlank(line)) {
                        // Only the first non-blank line is kept, and the break stops reading the
                        // rest of top's output.
                        result = line.trim();
                        break;
                    }
                }
            } finally {
                reader.close();
                // The process is destroyed after the reader is closed, which ends top if it is
                // still writing the lines that were never read.
                process.destroy();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String DeviceName() {
        return Build.DEVICE;
    }

    public String Manufacturer() {
        return Build.MANUFACTURER;
    }

    public String Model() {
        return Build.MODEL;
    }

    public String Board() {
        return Build.BOARD;
    }

    public String Bootloader() {
        return Build.BOOTLOADER;
    }

    public String BuildID() {
        return Build.ID;
    }

    public String Hardware() {
        return Build.HARDWARE;
    }

    public String OperationSystem() {
        return Build.VERSION.RELEASE;
    }

    public String APILevel() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String SerialNumber() {
        // The lambda defers the call, so a SecurityException is thrown inside readOrUnknown's try
        // and becomes Unknown.
        return readOrUnknown(() -> Build.getSerial());
    }

    public String JavaVM() {
        // If either property is missing, string concatenation prints it as "null".
        return System.getProperty("java.vm.name") + " " + System.getProperty("java.vm.version");
    }

    public String OpenGLES() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getDeviceConfigurationInfo().getGlEsVersion();
    }

    public String KernelArchitecture() {
        return System.getProperty("os.arch");
    }

    public String KernelVersion() {
        return System.getProperty("os.version");
    }

    /**
     * The diagonal in inches, to one decimal.
     */
    public String ScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The pixel counts are ints and the dpi values are floats, so the division keeps
        // fractions. Example: 1080 px at 400 xdpi is 2.7 in and 1920 px at 400 ydpi is 4.8 in;
        // sqrt(7.29 + 23.04) ≈ 5.51 is shown as "5.5 inches". "#.#" drops a trailing zero, so 6.0
        // shows as "6", using the default locale's decimal separator.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        return new DecimalFormat("#.#").format(Math.sqrt(x + y)) + " inches";
    }

    public String Resolution() {
        // Reads the system Resources rather than a context's, so it works after the no-argument
        // constructor.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public String ScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi + " dpi";
    }

    public String ramSize() {
        return GlobalFunction.formatSize(getRamSize());
    }

    public String ramFree() {
        return GlobalFunction.formatSize(getRamFree());
    }

    public long getRamSize() {
        // totalMem and availMem are byte counts. Each getter fills a fresh MemoryInfo, so the two
        // values come from separate queries.
        return getMemoryInfo().totalMem;
    }

    public long getRamFree() {
        return getMemoryInfo().availMem;
    }

    public String getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Total bytes of the data partition: block count times block size, both longs, so the
        // product does not overflow int. Example: 1,000,000 blocks × 4096 bytes = 4,096,000,000
        // bytes.
        return GlobalFunction.formatSize(stat.getBlockCountLong() * stat.getBlockSizeLong());
    }

    public String getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Counts the blocks available to apps, which can be fewer than the free blocks.
        return GlobalFunction.formatSize(stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
    }

    public String IMEI() {
        // Like SerialNumber, each of these three telephony reads is deferred into readOrUnknown,
        // so a refused permission and a blank value both read Unknown.
        return readOrUnknown(() -> getTelephonyManager().getImei());
    }

    public String PhoneNumber() {
        return readOrUnknown(() -> getTelephonyManager().getLine1Number());
    }

    public String ICCID() {
        return readOrUnknown(() -> getTelephonyManager().getSimSerialNumber());
    }

    public boolean DataRoaming() {
        // Read straight from the telephony service; there is no Unknown fallback here.
        return getTelephonyManager().isNetworkRoaming();
    }

    public String Language() {
        // The default locale's language, named in that same language.
        return Locale.getDefault().getDisplayLanguage();
    }

    public String NetworkSSID() {
        WifiInfo wifiInfo = getWifiManager().getConnectionInfo();
        // The fallback covers both a missing WifiInfo and a blank field.
        return wifiInfo == null ? UNKNOWN : orUnknown(wifiInfo.getSSID());
    }

    public String MacAddress() {
        WifiInfo wifiInfo = getWifiManager().getConnectionInfo();
        return wifiInfo == null ? UNKNOWN : orUnknown(wifiInfo.getMacAddress());
    }

    public boolean HardwareEncryption() {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        int status = devicePolicyManager.getStorageEncryptionStatus();
        // The three active states count as encrypted; inactive, activating, unsupported and any
        // other status return false.
        return status == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE
                || status == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_DEFAULT_KEY
                || status == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER;
    }

    /**
     * A build signed with test keys, or an su binary in one of the usual places.
     */
    public boolean Rooted() {
        // Build.TAGS can be null, so it is checked before contains. The method returns on the
        // first sign it finds.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // Checks these paths in order; the first one that exists makes the method return true.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/xbin/su", "/data/local/bin/su",
                "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private ActivityManager.MemoryInfo getMemoryInfo() {
        // A new MemoryInfo is filled on each call, so no values are cached between readings.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    private TelephonyManager getTelephonyManager() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private WifiManager getWifiManager() {
        // The Wi-Fi service is taken from the application context, not directly from the stored
        // context.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Returns the file's first line, or null when the file is empty, can't be opened or can't be
     * read.
     */
    private static String readFirstLine(String path) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            try {
                return reader.readLine();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Unknown where Android refuses the value with a SecurityException.
     */
    private static String readOrUnknown(Supplier<String> read) {
        try {
            // orUnknown also turns a null or blank result into Unknown.
            return orUnknown(read.get());
        } catch (SecurityException e) {
            return UNKNOWN;
        }
    }

    private static String orUnknown(String value) {
        // isBlank covers null, so callers need no separate null check.
        return StringTool.isBlank(value) ? UNKNOWN : value;
    }
}
