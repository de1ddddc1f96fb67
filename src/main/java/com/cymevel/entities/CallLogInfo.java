/*
 * Holds one call-log entry for display. The number and date are fixed at construction. Duration,
 * direction text, direction icon and contact name are set afterwards and stay zero or null until
 * then. CallLogsAdapter reads each field to fill a row.
 */
package com.cymevel.entities;

import android.graphics.drawable.Drawable;

import java.util.Date;

/**
 * One call of the call log. callDuration is in seconds.
 */
public class CallLogInfo {

    private String number;
    private Date date;
    /**
     * Seconds; CallLogsAdapter passes it to DateUtils.formatElapsedTime.
     */
    private long callDuration;
    private String callDirection;
    /**
     * The icon for callDirection. The adapter uses callDirection as this icon's content
     * description.
     */
    private Drawable calDirectionDrawable;
    private String contactName;

    public CallLogInfo(String number, Date date) {
        this.number = number;
        this.date = date;
    }

    public String getNumber() {
        return number;
    }

    public Date getDate() {
        return date;
    }

    public long getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(long callDuration) {
        this.callDuration = callDuration;
    }

    public String getCallDirection() {
        return callDirection;
    }

    public void setCallDirection(String callDirection) {
        this.callDirection = callDirection;
    }

    public Drawable getCalDirectionDrawable() {
        return calDirectionDrawable;
    }

    public void setCalDirectionDrawable(Drawable calDirectionDrawable) {
        this.calDirectionDrawable = calDirectionDrawable;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }
}
