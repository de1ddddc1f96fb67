/*
 * Static helpers shared by the app's screens. They build application lists from PackageManager and
 * ActivityManager queries into the static lists in GlobalVariables, look up entries in those
 * lists, launch or uninstall apps, play one sound at a time through the shared MediaPlayer, and
 * format sizes, times and network state. Each builder replaces its list, so it must run before
 * anything reads that list. getApplication and getTaskRunning read listAllApplication. killProcess
 * reads listAppRunning and then empties it, and getTaskRunning refills it.
 */
package com.cymevel.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cymevel.entities.ApplicationEntity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GlobalFunction {

    /**
     * Creates the folder at Constants.folderPath, including any missing parent directories, only
     * when it does not exist yet.
     */
    public static void createFolder() {
        File folder = new File(Constants.folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Formats the current time in the default time zone to millisecond precision, as "yyyy-MM-dd
     * HH:mm:ss.SSS".
     */
    public static String getCurrentDateTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return sdf.format(date);
    }

    /**
     * Replaces listAllApplication with one entry per launcher activity (ACTION_MAIN with
     * CATEGORY_LAUNCHER), so a package with two launcher activities gives two entries with the
     * same package name. Each entry takes its icon and label from the activity and its date from
     * getInstallationDate.
     */
    public static void getAllApplication(Context context) {
        GlobalVariables.listAllApplication = new ArrayList<ApplicationEntity>();
        Intent actv = new Intent(Intent.ACTION_MAIN, null);
        actv.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> listResolveInfo = context.getPackageManager()
                .queryIntentActivities(actv, 0);
        for (ResolveInfo resolveInfo : listResolveInfo) {
            ApplicationEntity applicationEntity = new ApplicationEntity();
            applicationEntity.setIcon(resolveInfo.activityInfo
                    .loadIcon(context.getPackageManager()));
            applicationEntity.setLabelName(resolveInfo.activityInfo.loadLabel(
                    context.getPackageManager()).toString());
            applicationEntity.setPackageName(resolveInfo.activityInfo.packageName);
            applicationEntity.setActivityName(resolveInfo.activityInfo.name);
            // This makes one getPackageInfo call per activity, and an unknown package leaves the
            // date as an empty string.
            applicationEntity.setDateTime(getInstallationDate(context,resolveInfo.activityInfo.packageName));
            GlobalVariables.listAllApplication.add(applicationEntity);
        }
    }

    /**
     * Replaces listApplicationInstalled with entries built from getInstalledApplications and kept
     * by the flag test below. Here the icon and label come from the application, not from an
     * activity.
     */
    public static void getApplicationIntalled(Context context){
        GlobalVariables.listApplicationInstalled = new ArrayList<ApplicationEntity>();
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        for (ApplicationInfo applicationInfo : apps) {
            if ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 1 && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
                ApplicationEntity applicationEntity = new ApplicationEntity();
                applicationEntity.setIcon(pm.getApplicationIcon(applicationInfo));
                applicationEntity.setLabelName(pm.getApplicationLabel(applicationInfo).toString());
                applicationEntity.setPackageName(applicationInfo.packageName);
                // ApplicationInfo.name is the application class name, which PackageManager leaves
                // null when the manifest declares none.
                applicationEntity.setActivityName(applicationInfo.name);
                applicationEntity.setDateTime(getInstallationDate(context,applicationInfo.packageName));
                GlobalVariables.listApplicationInstalled.add(applicationEntity);
            }
        }
    }

    /**
     * Returns the package's first install time as "yyyy/MM/dd - HH:mm:ss" in the default time
     * zone. When PackageManager does not know the package, it prints the stack trace and returns
     * an empty string.
     */
    public static String getInstallationDate(Context context,String packageName){
        String date = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd - HH:mm:ss");
            date = sdf.format(new Date(context
                    .getPackageManager()
                    .getPackageInfo(packageName, 0)
                    .firstInstallTime));
            Log.d("mapp",date);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Launches the named activity of another package by explicit component. FLAG_ACTIVITY_NEW_TASK
     * lets a non-Activity context start it. CLEAR_TOP with SINGLE_TOP brings an existing instance
     * to the front, finishing the activities above it, instead of stacking a new copy. A component
     * that cannot be found makes startActivity throw, and nothing here catches it.
     */
    public static void startActivity(Context context, String packageName,String activityName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName,activityName));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Searches listAllApplication linearly and returns the first entry with this package name, or
     * null when none matches; TextUtils.equals treats two nulls as equal. getAllApplication must
     * have built the list first, since it starts as null.
     */
    public static ApplicationEntity getApplication(String packageName){
      for(ApplicationEntity applicationEntity : GlobalVariables.listAllApplication){
          if(TextUtils.equals(applicationEntity.getPackageName(), packageName)){
              return applicationEntity;
          }
      }
        return null;
    }

    /**
     * Runs the same search as getApplication over a list the caller supplies and returns only
     * whether a match exists; an empty list gives false.
     */
    public static boolean checkExisted(String packageName,List<ApplicationEntity> listApp){
        for(ApplicationEntity applicationEntity : listApp){
            if(TextUtils.equals(applicationEntity.getPackageName(), packageName)){
                return true;
            }
        }
        return false;
    }

    public static void playSound(String urlSound, Context context) {
        try {
            // Releases the old player before its reference is replaced by the new one.
            if(GlobalVariables.mediaPlayer != null){
                GlobalVariables.mediaPlayer.release();
            }
            // MediaPlayer.create prepares the player synchronously, so start can follow at once.
            // Any exception from either call is only printed.
            GlobalVariables.mediaPlayer = MediaPlayer.create(context, Uri.parse(urlSound));
            GlobalVariables.mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops playback without preparing again. A stopped MediaPlayer cannot restart without
     * prepare, so sound resumes only through playSound, which creates a new player.
     */
    public static void stopPlaySound() {
        try {
            if(GlobalVariables.mediaPlayer != null){
                // The player stays referenced after stop, and the next playSound releases it.
                GlobalVariables.mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds listAppRunning from the running processes, taking icon, label and install date from
     * listAllApplication. A process whose name differs from its package name, such as one with a
     * ":suffix", gets none of them.
     */
    public static void getTaskRunning(Context context) {
        // Each call starts a fresh list, so entries from an earlier scan are dropped.
        GlobalVariables.listAppRunning = new ArrayList<ApplicationEntity>();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
        try {

            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfos) {
                ApplicationEntity applicationEntity = new ApplicationEntity();
                // The inner scan is linear for each process, and break keeps the first entry whose
                // package name equals the process name.
                for (ApplicationEntity entity : GlobalVariables.listAllApplication) {
                    if (entity.getPackageName().equals(runningAppProcessInfo.processName)) {
                        applicationEntity.setIcon(entity.getIcon());
                        applicationEntity.setLabelName(entity.getLabelName());
                        applicationEntity.setDateTime(entity.getDateTime());
                        break;
                    }
                }
                // The process name is stored as the package name, and killProcess later passes it
                // to killBackgroundProcesses as one.
                applicationEntity.setPackageName(runningAppProcessInfo.processName);
                GlobalVariables.listAppRunning.add(applicationEntity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Calls killBackgroundProcesses for each name in listAppRunning except this app's own package,
     * then empties the list. Callers must run getTaskRunning again before listAppRunning is read.
     * killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission.
     */
    public static void killProcess(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ApplicationEntity appInfo : GlobalVariables.listAppRunning) {
            if (!appInfo.getPackageName().equals(context.getPackageName())) {
                mActivityManager.killBackgroundProcesses(appInfo.getPackageName());
            }
        }
        GlobalVariables.listAppRunning.clear();
    }

    /**
     * Opens the system uninstall prompt for the package through ACTION_DELETE with a "package:"
     * URI, and NEW_TASK lets a non-Activity context start it. The user confirms in that prompt,
     * and this method does not wait for the outcome.
     */
    public static void uninstall(String packageName,Context context) {
        Uri packageURI = Uri.parse("package:"+packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(uninstallIntent);
    }

    /**
     * Scales bytes down by 1024 up to GB, appends the unit and rounds to at most two decimals. For
     * example, 1536 gives "1.5KB" and 3145728 gives "3MB". Values of 1024 GB or more stay in GB,
     * and values below 1024 stay in bytes ("B").
     */
    public static String formatSize(float length) {
        String unit = "B";
        String[] units = {"KB", "MB", "GB"};
        // A division happens only once the value reaches 1024 in the current unit. So 1048575
        // bytes becomes 1023.999 in KB, stays in KB, and rounds to "1024KB".
        if(length >= 1024){
            length = length / 1024;
            unit = units[0];
            if(length >= 1024){
                length = length / 1024;
                unit = units[1];
                if(length >= 1024){
                    length = length / 1024;
                    unit = units[2];
                }
            }
        }

        // round float
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(length) + unit;
    }

    /**
     * Checks Wi-Fi, then mobile, then the active network, and returns true at the first one
     * reporting connected. getNetworkInfo gives null for a type the device lacks, which counts as
     * not connected.
     */
    public static boolean networkEnabled(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(networkInfo != null && networkInfo.isConnected()){
            return true;
        }else{
            networkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(networkInfo != null && networkInfo.isConnected()){
                return true;
            }else{
                networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    return true;
                }else{
                    return false;
                }
            }
        }
    }


}
