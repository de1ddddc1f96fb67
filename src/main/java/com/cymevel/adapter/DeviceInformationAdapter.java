package com.cymevel.adapter;

import android.content.Context;

import com.cymevel.entities.DeviceInfoEntity;

import java.util.List;

/**
 * The label and value rows of the device screens.
 */
public class DeviceInformationAdapter extends BatteryInformationAdapter {

    public DeviceInformationAdapter(Context mContext, List<DeviceInfoEntity> listInfo) {
        super(mContext, listInfo);
    }
}
