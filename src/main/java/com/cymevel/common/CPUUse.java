/*
 * Starts a Timer that, at once and then every 3000 ms, calls executeTop, splits the result on
 * commas and stores the first two fields and their digit sum in GlobalVariables.
 */
package com.cymevel.common;

import java.util.Timer;
import java.util.TimerTask;

public class CPUUse implements Runnable {
    @Override
    public void run() {

        // Refresh the CPU load every 3 seconds.
        Timer timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                DeviceInfomation device = new DeviceInfomation();
                String top = device.executeTop();
                String[] splitData = top.split(",");
                GlobalVariables.CPUUser = splitData[0];
                GlobalVariables.CPUSystem = splitData[1];

                // Non-digit characters are stripped before parsing, so fields "User 5%" and
                // "System 3%" give 5 + 3 = 8, stored as "8%".
                int CPUUser = Integer.parseInt(splitData[0].replaceAll("[^0-9]", ""));
                int CPUSystem = Integer.parseInt(splitData[1].replaceAll("[^0-9]", ""));
                int cpuLoad = CPUUser + CPUSystem;
                GlobalVariables.CPULoad = String.valueOf(cpuLoad) + "%";
            }
        }, 0, 3000);

    }
}
