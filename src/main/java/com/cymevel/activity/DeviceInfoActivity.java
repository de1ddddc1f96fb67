/*
 * Shows a list of labelled device facts in one of two modes, chosen by GlobalVariables.isSOC. In
 * SOC mode onCreate builds a fixed twelve-row list of CPU and GPU values and starts a CPUUse
 * runnable on its own thread. It also schedules a timer that every three seconds, on the UI
 * thread, copies GlobalVariables.CPUUser, CPUSystem and CPULoad into three of those rows and tells
 * the adapter to redraw. In the other mode it builds a list of build, screen, memory, storage,
 * telephony and network values once, with no timer. Each row is a DeviceInfoEntity with a label
 * and a text value, and one DeviceInformationAdapter is given the list for the active mode.
 */
package com.cymevel.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.cymevel.adapter.DeviceInformationAdapter;
import com.cymevel.common.CPUUse;
import com.cymevel.common.DeviceInfomation;
import com.cymevel.common.GlobalVariables;
import com.cymevel.entities.DeviceInfoEntity;
import com.cymevel.myandroid.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceInfoActivity extends Activity {

    private Context context;
    /**
     * Kept so the TimerTask, which runs on the timer's own thread, can reach runOnUiThread on this
     * activity.
     */
    private Activity activity;
    private ListView lvDeviceInfo;
    private DeviceInformationAdapter adapter;
    /**
     * Set only in SOC mode, from onCreate until timerCancel; timerCancel sets it back to null so a
     * second cancel does nothing.
     */
    private Timer timer;
    /**
     * Rows for the non-SOC mode; null until loadData fills it or onCreate replaces it with an
     * empty list.
     */
    private List<DeviceInfoEntity> listDeviceInfo = null;
    /**
     * Rows for the SOC mode; loadDataSOC rewrites entries 6 to 8 in place, so the row order built
     * by loadDataSOCFirst must stay fixed.
     */
    private List<DeviceInfoEntity> listSystemInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_information);

        lvDeviceInfo = (ListView)findViewById(R.id.history_lv);
        context = getApplicationContext();
        activity = this;

        // The flag picks which list is built and handed to the adapter; the timer check further
        // down reads the same flag.
        if(GlobalVariables.isSOC)
        {
            // Fields start null on each new activity instance, so in practice the list is built
            // here every time onCreate runs.
            if(listSystemInfo== null || listSystemInfo.size()<=0)
                loadDataSOCFirst();

            // A new Thread is made on each onCreate, so isAlive is false and start always runs;
            // CPUUse works alongside the timer scheduled below.
            Thread t=new Thread(new CPUUse());
            if(!t.isAlive())
                t.start();

            // loadDataSOC changes the entity objects of this list in place, and the timer then
            // calls notifyDataSetChanged on this adapter to show them.
            adapter=new DeviceInformationAdapter(context,listSystemInfo);

            lvDeviceInfo.setAdapter(adapter);
        }
        else
        {
            if(listDeviceInfo ==null || listDeviceInfo.size()<=0)
                loadData();

            adapter=new DeviceInformationAdapter(context,listDeviceInfo);

            lvDeviceInfo.setAdapter(adapter);
        }

        // In SOC mode loadData never runs, so this leaves listDeviceInfo non-null as an empty list
        // after onCreate in either mode.
        if(listDeviceInfo==null)
            listDeviceInfo=new ArrayList<>();

        if(GlobalVariables.isSOC)
        {
            timer = new Timer();

            // Delay and period are both 3000 ms, so the first refresh comes three seconds after
            // onCreate and then every three seconds until timerCancel.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask.run executes on the timer thread, but a ListView adapter and its
                    // data must be changed on the UI thread, so the update is posted there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadDataSOC();
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }, 3000, 3000);
        }
    }

    /**
     * Does nothing when timer is null, so loadData and onDestroy can both call it whether or not a
     * timer was started.
     */
    private void timerCancel()
    {
        if(timer!=null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Builds the twelve SOC rows in a fixed order from DeviceInfomation, its CPU info map and the
     * GPU strings in GlobalVariables. A key absent from the CPU info map yields null, because
     * Map.get returns null for a missing key.
     */
    public void loadDataSOCFirst()
    {
        listSystemInfo=new ArrayList<>();
        DeviceInfomation deviceInfo = new DeviceInfomation(context);
        Map<String, String> cpuInfoMap = deviceInfo.getCpuInfoMap();

        DeviceInfoEntity cpuCores=new DeviceInfoEntity();
        cpuCores.setLabelName("Cores");
        cpuCores.setLabelInfo(String.valueOf(deviceInfo.getNumCores()));
        listSystemInfo.add(cpuCores);

        DeviceInfoEntity processor=new DeviceInfoEntity();
        processor.setLabelName("Processor");
        processor.setLabelInfo(cpuInfoMap.get("Processor"));
        listSystemInfo.add(processor);

        DeviceInfoEntity architecture=new DeviceInfoEntity();
        architecture.setLabelName("Architecture");
        architecture.setLabelInfo(cpuInfoMap.get("CPU architecture"));
        listSystemInfo.add(architecture);


        DeviceInfoEntity revision=new DeviceInfoEntity();
        revision.setLabelName("Revision");
        revision.setLabelInfo(cpuInfoMap.get("CPU revision"));
        listSystemInfo.add(revision);

        DeviceInfoEntity hardWare=new DeviceInfoEntity();
        hardWare.setLabelName("Hardware");
        hardWare.setLabelInfo(cpuInfoMap.get("Hardware"));
        listSystemInfo.add(hardWare);


        DeviceInfoEntity clockSpeed=new DeviceInfoEntity();
        clockSpeed.setLabelName("Clock Speed");
        clockSpeed.setLabelInfo(deviceInfo.getSystemClock());
        listSystemInfo.add(clockSpeed);


        // The rows at index 6, 7 and 8 start with empty text and are filled by loadDataSOC; adding
        // or removing a row before them would shift those indexes.
        DeviceInfoEntity CPU=new DeviceInfoEntity();
        CPU.setLabelName("CPU ");
        CPU.setLabelInfo("");
        listSystemInfo.add(CPU);

        DeviceInfoEntity CPU2=new DeviceInfoEntity();
        CPU2.setLabelName("CPU ");
        CPU2.setLabelInfo("");
        listSystemInfo.add(CPU2);

        DeviceInfoEntity CPULoad=new DeviceInfoEntity();
        CPULoad.setLabelName("CPU Load");
        CPULoad.setLabelInfo("");
        listSystemInfo.add(CPULoad);

        //GPU Vendor

        DeviceInfoEntity gpuVendor=new DeviceInfoEntity();
        gpuVendor.setLabelName("GPU Vendor");
        // GPUvendor, GPURenderer and GPUversion are written by GpuInfoActivity's renderer in
        // onSurfaceCreated; here they are copied once when the list is built and the timer never
        // refreshes them.
        gpuVendor.setLabelInfo(GlobalVariables.GPUvendor);
        listSystemInfo.add(gpuVendor);


        //GPU Renderer

        DeviceInfoEntity gpuRenderer=new DeviceInfoEntity();
        gpuRenderer.setLabelName("GPU Renderer");
        gpuRenderer.setLabelInfo(GlobalVariables.GPURenderer);
        listSystemInfo.add(gpuRenderer);

        //GPU Version


        DeviceInfoEntity gpuVersion=new DeviceInfoEntity();
        gpuVersion.setLabelName("GPU Version");
        gpuVersion.setLabelInfo(GlobalVariables.GPUversion);

        listSystemInfo.add(gpuVersion);


    }

    /**
     * In this file it is called only from the timer's UI-thread runnable; it needs
     * loadDataSOCFirst to have added at least nine rows, otherwise get throws
     * IndexOutOfBoundsException.
     */
    public void loadDataSOC()
    {
        // Rows 6 to 8 hold the live CPU user, system and load values
        listSystemInfo.get(6).setLabelInfo(GlobalVariables.CPUUser);
        listSystemInfo.get(7).setLabelInfo(GlobalVariables.CPUSystem);
        listSystemInfo.get(8).setLabelInfo(GlobalVariables.CPULoad);
    }
    /**
     * Builds the general-mode rows once, each with a label and a value taken from
     * DeviceInfomation. The three boolean checks (DataRoaming, HardwareEncryption, Rooted) are
     * shown as Yes or No. The timerCancel call comes first, but during onCreate no timer exists
     * yet at that point.
     */
    private void loadData()
    {
        timerCancel();
        listDeviceInfo =new ArrayList<>();
        DeviceInfomation deviceInfo=new DeviceInfomation(context);

        //Device name

        DeviceInfoEntity deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Device Name");
        deviceInfoEntity.setLabelInfo(deviceInfo.DeviceName());
        listDeviceInfo.add(deviceInfoEntity);

        //Manufacturer

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Manufacturer");
        deviceInfoEntity.setLabelInfo(deviceInfo.Manufacturer());
        listDeviceInfo.add(deviceInfoEntity);


        //Model

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Model");
        deviceInfoEntity.setLabelInfo(deviceInfo.Model());
        listDeviceInfo.add(deviceInfoEntity);

        //Board

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Broard");
        deviceInfoEntity.setLabelInfo(deviceInfo.Board());
        listDeviceInfo.add(deviceInfoEntity);

        //Bootloader

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Bootloader");
        deviceInfoEntity.setLabelInfo(deviceInfo.Bootloader());
        listDeviceInfo.add(deviceInfoEntity);

        //BuildID

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Build ID");
        deviceInfoEntity.setLabelInfo(deviceInfo.BuildID());
        listDeviceInfo.add(deviceInfoEntity);

        //Hardware

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Hardware");
        deviceInfoEntity.setLabelInfo(deviceInfo.Hardware());
        listDeviceInfo.add(deviceInfoEntity);

        //android version

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Android Version");
        deviceInfoEntity.setLabelInfo(deviceInfo.OperationSystem());
        listDeviceInfo.add(deviceInfoEntity);

        //api level

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("API Level");
        deviceInfoEntity.setLabelInfo(deviceInfo.APILevel());
        listDeviceInfo.add(deviceInfoEntity);

        //serial Number

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Serial Number");
        deviceInfoEntity.setLabelInfo(deviceInfo.SerialNumber());
        listDeviceInfo.add(deviceInfoEntity);

        //Java VM

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Java VM");
        deviceInfoEntity.setLabelInfo(deviceInfo.JavaVM());
        listDeviceInfo.add(deviceInfoEntity);

        //OpenGL ES

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("OpenGL ES");
        deviceInfoEntity.setLabelInfo(deviceInfo.OpenGLES());
        listDeviceInfo.add(deviceInfoEntity);

        //Kernel architecture

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Kernel Architecture");
        deviceInfoEntity.setLabelInfo(deviceInfo.KernelArchitecture());
        listDeviceInfo.add(deviceInfoEntity);

        //Kernel version

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Kernel Version");
        deviceInfoEntity.setLabelInfo(deviceInfo.KernelVersion());
        listDeviceInfo.add(deviceInfoEntity);

        //Screen Size

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Screen Size");
        deviceInfoEntity.setLabelInfo(deviceInfo.ScreenSize(context));
        listDeviceInfo.add(deviceInfoEntity);

        //Resolution

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Screen Resolution (pixels)");
        deviceInfoEntity.setLabelInfo(deviceInfo.Resolution());
        listDeviceInfo.add(deviceInfoEntity);

        //density

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Screen Density");
        deviceInfoEntity.setLabelInfo(deviceInfo.ScreenDensity(context));
        listDeviceInfo.add(deviceInfoEntity);

        //RAM

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Total RAM");
        // String.valueOf turns the number returned by ramSize into plain text, with no unit or
        // formatting added; ramFree is handled the same way below.
        deviceInfoEntity.setLabelInfo(String.valueOf(deviceInfo.ramSize()));
        listDeviceInfo.add(deviceInfoEntity);


        //Free RAM

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Available RAM");
        deviceInfoEntity.setLabelInfo(String.valueOf(deviceInfo.ramFree()));
        listDeviceInfo.add(deviceInfoEntity);

        //storage

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Internal Storage");
        deviceInfoEntity.setLabelInfo(deviceInfo.getTotalInternalMemorySize());
        listDeviceInfo.add(deviceInfoEntity);

        //Available Stoage

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Available Storage");
        deviceInfoEntity.setLabelInfo(deviceInfo.getAvailableInternalMemorySize());
        listDeviceInfo.add(deviceInfoEntity);

        //IMEI
        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("IMEI");
        deviceInfoEntity.setLabelInfo(deviceInfo.IMEI());
        listDeviceInfo.add(deviceInfoEntity);

        //Phone number
        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Phone Number");
        deviceInfoEntity.setLabelInfo(deviceInfo.PhoneNumber());
        listDeviceInfo.add(deviceInfoEntity);

        //SIM Serial
        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Sim Serial Number");
        deviceInfoEntity.setLabelInfo(deviceInfo.ICCID());
        listDeviceInfo.add(deviceInfoEntity);

        //Language

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Language");
        deviceInfoEntity.setLabelInfo(deviceInfo.Language());
        listDeviceInfo.add(deviceInfoEntity);

        //Network SSID
        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Network SSID");
        deviceInfoEntity.setLabelInfo(deviceInfo.NetworkSSID());
        listDeviceInfo.add(deviceInfoEntity);


        //Mac
        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Mac Address");
        deviceInfoEntity.setLabelInfo(deviceInfo.MacAddress());
        listDeviceInfo.add(deviceInfoEntity);


        //Data Roaming

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Data Roaming");
        if(deviceInfo.DataRoaming())
            deviceInfoEntity.setLabelInfo("Yes");
        else
            deviceInfoEntity.setLabelInfo("No");
        listDeviceInfo.add(deviceInfoEntity);

        //Hardware Encryption

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Hardware Encryption");
        if(deviceInfo.HardwareEncryption())
            deviceInfoEntity.setLabelInfo("Yes");
        else
            deviceInfoEntity.setLabelInfo("No");
        listDeviceInfo.add(deviceInfoEntity);


        //Root access

        deviceInfoEntity=new DeviceInfoEntity();
        deviceInfoEntity.setLabelName("Root Access");
        if(deviceInfo.Rooted())
            deviceInfoEntity.setLabelInfo("Yes");
        else
            deviceInfoEntity.setLabelInfo("No");
        listDeviceInfo.add(deviceInfoEntity);

    }

    /**
     * Stops the refresh when the screen is destroyed, so the timer thread no longer posts updates.
     * Only onCreate starts the timer, so it keeps running while the screen is in the background
     * and the rows are current when the user returns.
     */
    @Override
    public void onDestroy()
    {
        // In general mode timer is null and this call does nothing; in SOC mode it stops any
        // further refresh from being queued.
        timerCancel();
        super.onDestroy();
    }

}
