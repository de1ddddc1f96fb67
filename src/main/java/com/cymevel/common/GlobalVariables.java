/*
 * Process-wide static state that the screens and GlobalFunction share instead of passing values
 * around. Every field lives as long as the process and is visible to all code, so a change made on
 * one screen is seen by the next. The application lists stay null until a GlobalFunction builder
 * fills them.
 */
package com.cymevel.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import com.cymevel.entities.ApplicationEntity;
import com.cymevel.entities.BatteryInfoEntity;

import java.util.List;

public class GlobalVariables {

    public static Context CONTEXT;
    public static final String PACKAGE_NAME = "com.cymevel.clearmemory";
    public static final String ARG_SECTION_NUMBER = "section_number";
    public static final String CONTENTS = "Contents";
    /**
     * Owned by playSound and stopPlaySound; playSound releases the previous player before
     * replacing it.
     */
    public static MediaPlayer mediaPlayer;
    public static TextToSpeech textToSpeech;
    public static boolean isInsertText = false;
    public static boolean isChangeFavorite = false;
    public static int currentPage = 0;
    public static String languageCultureName = "en_US";
    public static String fileRunning = "";
    public static String linkPlaystore = "https://play.google.com/store/apps/details?id=com.cymevel.clearmemory";
    public static List<ApplicationEntity> listAllApplication = null;
    public static List<ApplicationEntity> listApplicationInstalled = null;
    public static List<ApplicationEntity> listDownloadApplication = null;
    public static List<ApplicationEntity> listAppRunning = null;
    public static List<BatteryInfoEntity> listDeviceInfo = null;
    public static String GPURenderer = "";
    public static String GPUvendor = "";
    public static String GPUversion = "";
    public static float ramAvailable = 0;
    public static String CPUUser = "";
    public static String CPUSystem = "";
    public static String CPULoad = "";
    public static boolean isSOC = true;
}
