/*
 * Shows used, free and total space for the system partition and for primary external storage, each
 * as sizes, percentages and a progress bar. onCreate binds every view first and only then calls
 * the two readers, because both write straight into those fields. Each reader asks StatFs for
 * block counts, multiplies them by the block size to get bytes, and fills its own group of views.
 * formatSize turns each byte count into short text with a B, KB, MB or GB suffix.
 */
package com.cymevel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cymevel.myandroid.R;

import java.io.File;
import java.text.DecimalFormat;

public class MemoryActivity extends Activity {
	
	private TextView tvUsed, tvUsedPercent, tvAvailable, tvAvailablePercent, 
	tvUsedSDcard, tvUsedPercentSDcard, tvAvailableSDcard, tvAvailablePercentSDcard,
	tvTotal, tvTotalSDcard;
	private ProgressBar progressBarPhone, progressBarSDcard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memory);
		// text view
		tvUsed = (TextView) findViewById(R.id.tvUsed);
		tvUsedPercent = (TextView) findViewById(R.id.tvUsedPercent); 
		tvAvailable = (TextView) findViewById(R.id.tvAvailable); 
		tvAvailablePercent = (TextView) findViewById(R.id.tvAvailablePercent); 
		tvUsedSDcard = (TextView) findViewById(R.id.tvUsedSDcard);
		tvUsedPercentSDcard = (TextView) findViewById(R.id.tvUsedPercentSDcard);
		tvAvailableSDcard = (TextView) findViewById(R.id.tvAvailableSDcard); 
		tvAvailablePercentSDcard = (TextView) findViewById(R.id.tvAvailablePercentSDcard); 
		tvTotal = (TextView) findViewById(R.id.tvTotal);
		tvTotalSDcard = (TextView) findViewById(R.id.tvTotalSDcard);
		// progress bar
		progressBarPhone = (ProgressBar) findViewById(R.id.progressBarPhone);
		progressBarSDcard = (ProgressBar) findViewById(R.id.progressBarSDcard);
		progressBarPhone.setProgress(78);
		// get value
		getStoragePhone();
		getStorageSDCard();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi") 
	private void getStorageSDCard() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getAbsolutePath());
        long blockSize, totalBlocks, availableBlocks;
        // API 18 added the long getters, and older releases have only the int versions. That is
        // why the method suppresses the deprecation and NewApi warnings.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
        	blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
        	blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
            availableBlocks = stat.getAvailableBlocks();
        }
        // Both factors are already long, so byte totals above the int range stay exact.
        long totalStorage = totalBlocks * blockSize;
        long availableStorage = availableBlocks * blockSize;
        
        tvTotalSDcard.setText(formatSize(totalStorage));
        tvAvailableSDcard.setText(formatSize(availableStorage));
        tvUsedSDcard.setText(formatSize(totalStorage - availableStorage));
        // Integer division truncates, so the text and the bar can differ by one. With 1000 bytes
        // total and 333 free, the text shows 33% free and 67% used, while the bar below computes
        // 66 directly from the used bytes.
        long percent = (availableStorage * 100)/totalStorage;
        tvAvailablePercentSDcard.setText(String.valueOf(percent)+"%");
        tvUsedPercentSDcard.setText(String.valueOf(100-percent)+"%");
        long percentIsUsed = (totalStorage - availableStorage)*100/totalStorage;
        progressBarSDcard.setProgress((int)percentIsUsed);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi") 
	private void getStoragePhone() {
        // Measures the file system that holds the system root directory.
        File path = Environment.getRootDirectory();
        StatFs stat = new StatFs(path.getAbsolutePath());
        long blockSize, totalBlocks, availableBlocks;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
        	blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
            availableBlocks = stat.getAvailableBlocksLong();
        }
        else {
        	blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
            availableBlocks = stat.getAvailableBlocks();
        }
        long totalStorage = totalBlocks * blockSize;
        long availableStorage = availableBlocks * blockSize;

        tvTotal.setText(formatSize(totalStorage));
        tvAvailable.setText(formatSize(availableStorage));
        tvUsed.setText(formatSize(totalStorage - availableStorage));

        long percent = (availableStorage * 100)/totalStorage;
        tvAvailablePercent.setText(String.valueOf(percent)+"%");
        tvUsedPercent.setText(String.valueOf(100-percent)+"%");

        long percentIsUsed = (totalStorage - availableStorage)*100/totalStorage;
        progressBarPhone.setProgress((int)percentIsUsed);
	}
	// format Storage
		public String formatSize(float input) {
			String unit = "B";
			if (input >= 1024) {
				unit = "KB";
				input = input / 1024;
				if (input >= 1024) {
					unit = "MB";
					input = input / 1024;
					if (input >= 1024) {
						unit = "GB";
						input = input / 1024;
					}
				}
			}
			// The pattern keeps up to two decimals and drops trailing zeros. Its symbols follow
			// the default locale, so the decimal mark may be a comma.
			DecimalFormat df = new DecimalFormat("#.##");
			return df.format(input) + unit;
		}
}
