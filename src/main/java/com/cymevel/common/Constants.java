/*
 * Shared constants; folderPath is built from the external storage directory when the class first
 * loads.
 */
package com.cymevel.common;

import android.os.Environment;

public class Constants {
    public static final String ARG_OBJECT = "object";
    public static final int numberPage = 4;
    public static final String folderPath =Environment.getExternalStorageDirectory().toString()+"/TextToSpeech";

}
