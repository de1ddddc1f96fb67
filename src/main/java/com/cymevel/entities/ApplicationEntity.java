package com.cymevel.entities;

import android.graphics.drawable.Drawable;

/**
 * One app as the lists show it. activityName is the launcher activity, or ApplicationInfo.name for
 * installed apps; dateTime is the formatted first install time and cache the formatted cache size.
 */
public class ApplicationEntity {

    private Drawable icon;
    private String labelName;
    private String packageName;
    private String activityName;
    private String dateTime;
    private String cache;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getCache() {
        return cache;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }
}
