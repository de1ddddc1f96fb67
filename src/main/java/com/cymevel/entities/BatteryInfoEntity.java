/*
 * A plain holder for one row's label and value text. Callers set both fields and
 * BatteryInformationAdapter reads them; DeviceInfoEntity inherits the class unchanged.
 */
package com.cymevel.entities;

/**
 * One label and value row.
 */
public class BatteryInfoEntity {

    private String labelName;
    private String labelInfo;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelInfo() {
        return labelInfo;
    }

    public void setLabelInfo(String labelInfo) {
        this.labelInfo = labelInfo;
    }
}
