package com.cymevel.entities;

/**
 * A label and value row of the device screens.
 */
public class DeviceInfoEntity extends BatteryInfoEntity {
}
