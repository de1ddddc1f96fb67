/*
 * Main menu screen: builds its rows from a typed-array resource and opens a feature screen for
 * each tapped position. It also loads the global lists of all applications, installed applications
 * and running tasks when they are empty, then requests a banner ad. For the two device-info
 * entries it sets GlobalVariables.isSOC, which DeviceInfoActivity reads in onCreate to choose SOC
 * or general mode.
 */
package com.cymevel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cymevel.adapter.ItemAdapter;
import com.cymevel.common.GlobalFunction;
import com.cymevel.common.GlobalVariables;
import com.cymevel.entities.ItemEntity;
import com.cymevel.myandroid.R;

import java.util.ArrayList;
import java.util.List;

public class MainDisplayItemActivity extends Activity{

    private Context context;
    private ListView lvItem;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_display_item);

        context=getApplicationContext();
        lvItem=(ListView)findViewById(R.id.lvItem);

        ItemAdapter itemAdapter=new ItemAdapter(context,getArrayData());
        lvItem.setAdapter(itemAdapter);

        lvItem.setOnItemClickListener(lvItemOnItemClick);

        // Each global list is loaded only when it is null or empty, so returning to this screen
        // reuses lists that are already loaded.
        if(GlobalVariables.listAllApplication==null || GlobalVariables.listAllApplication.size()==0)
            GlobalFunction.getAllApplication(context);

        if(GlobalVariables.listApplicationInstalled==null || GlobalVariables.listApplicationInstalled.size()==0)
            GlobalFunction.getApplicationIntalled(context);

        if(GlobalVariables.listAppRunning==null ||GlobalVariables.listAppRunning.size()==0)
            GlobalFunction.getTaskRunning(context);

        mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Each entry of R.array.list_item refers to another string array, where element 0 is the label
     * and element 1 is a drawable name resolved through getIdentifier. For example, an inner array
     * {"Name", "icon_name"} gives item name Name and the id of drawable icon_name, or 0 if no such
     * drawable exists. Entries whose reference resolves to 0 are skipped.
     */
    private List<ItemEntity> getArrayData()
    {
        Resources resources=getResources();
        TypedArray ta = resources.obtainTypedArray(R.array.list_item);

        List<ItemEntity> listItems=new ArrayList<>();
        for(int i=0;i<ta.length();i++)
        {
            int id=ta.getResourceId(i,0);

            if(id>0)
            {
                ItemEntity itemEntity=new ItemEntity();
                itemEntity.setItemImageName(getResources().getIdentifier(resources.getStringArray(id)[1], "drawable", context.getPackageName()));
                itemEntity.setItemName(resources.getStringArray(id)[0]);
                listItems.add(itemEntity);
            }
        }
        // recycle hands the TypedArray back to the system, so it must come after the last read
        // from ta.
        ta.recycle();
        return listItems;
    }
    private AdapterView.OnItemClickListener lvItemOnItemClick=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Positions map to screens by index, so the order of R.array.list_item must match
            // these cases; a position above 9 hits default and does nothing.
            switch (position)
            {
                case 0:
                {
                    startActivity(new Intent(context,ApplicationActivity.class));
                }break;

                case 1:
                {
                    startActivity(new Intent(context,MemoryActivity.class));
                }break;

                case 2:
                {
                    startActivity(new Intent(context,RamActivity.class));
                }break;

                case 3:
                {
                    startActivity(new Intent(context,CameraActivity.class));
                }break;

                case 4:
                {
                    startActivity(new Intent(context,BatteryInformationActivity.class));
                }break;

                case 5:
                {
                    startActivity(new Intent(context,ScreenInfoActivity.class));
                }break;
                case 6:
                {
                    startActivity(new Intent(context,DeviceInfoActivity.class));
                    // Setting the flag after startActivity still takes effect, because
                    // startActivity only queues the launch, and DeviceInfoActivity's onCreate runs
                    // later on this same main thread.
                    GlobalVariables.isSOC = true;
                }break;
                case 7:
                {
                    startActivity(new Intent(context,DeviceInfoActivity.class));
                    GlobalVariables.isSOC = false;
                }break;

                case 8:
                {
                    startActivity(new Intent(context,CallLogActivity.class));
                    GlobalVariables.isSOC = false;
                }break;

                case 9:
                {
                    startActivity(new Intent(context,ClearCacherActivity.class));
                }break;
                default:
                    break;
            }

        }
    };
}
