package com.cymevel.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.cymevel.myandroid.R;

import java.util.List;

public class CameraActivity extends Activity {
	private TextView tvCameraBack, tvCameraFront;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		tvCameraBack = (TextView) findViewById(R.id.tvCameraBack);
		tvCameraFront = (TextView) findViewById(R.id.tvCameraFront);
		// API 14 and up reads the current picture size. Older versions take the largest supported
		// picture size.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getCameraInfo();
		} else {
			getCameraSupportSizeInfo();
		}
		
	}
	
	private void getCameraInfo() {
	    // Cameras are opened and released one at a time. Index 0 goes to the back label, and every
	    // other index writes the front label. A camera that can't be opened or read, for example
	    // one held by another app, leaves its label empty.
	    for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
	        Camera camera = null;
	        try {
	            camera = Camera.open(i);
	            Camera.Parameters paramOfCamera = camera.getParameters();
	            Camera.Size sizeOfImage = paramOfCamera.getPictureSize();
	            int width = sizeOfImage.width;
	            int height = sizeOfImage.height;
	            // Megapixels to one decimal. For example, 3264×2448 = 7,990,272 gives "7.9".
	            String pixels = String.valueOf((width * height) / 1000000) + "." + String.valueOf((width * height) % 1000000 / 100000);

	            if(i == 0){
	                tvCameraBack.setText(pixels);
	            }else{
	                tvCameraFront.setText(pixels);
	            }
	        } catch (RuntimeException e) {
	            e.printStackTrace();
	        } finally {
	            if (camera != null) camera.release();
	        }
	    }
	}
	
	private void getCameraSupportSizeInfo() {
	    for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
	        Camera camera = null;
	        try {
	            camera = Camera.open(i);
	            Camera.Parameters paramOfCamera = camera.getParameters();
	            List<Camera.Size> sizeOfImage = paramOfCamera.getSupportedPictureSizes();
	            int width = 0, height = 0;
	            for(int j = 0; j < sizeOfImage.size(); j++) {
	            	 Camera.Size result = sizeOfImage.get(j);
	            	// The supported size with the most pixels gives both width and height.
	            	if(result.width * result.height > width * height) {
	            		width = result.width;
	            		height = result.height;
	            	}
	            }
	            String pixels = String.valueOf((width * height) / 1000000) + "." + String.valueOf((width * height) % 1000000 / 100000);

	            if(i == 0){
	                tvCameraBack.setText(pixels);
	            }else{
	                tvCameraFront.setText(pixels);
	            }
	        } catch (RuntimeException e) {
	            e.printStackTrace();
	        } finally {
	            if (camera != null) camera.release();
	        }
	    }
	}

}
