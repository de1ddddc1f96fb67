/*
 * Hosts an OpenGL surface whose renderer, once the surface is created, stores the GPU renderer,
 * vendor and version strings in GlobalVariables, where DeviceInfoActivity reads them. About 10 ms
 * after onCreate it opens MainDisplayItemActivity.
 */
package com.cymevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.cymevel.common.GlobalVariables;
import com.cymevel.myandroid.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GpuInfoActivity extends Activity {

    private GLSurfaceView mGlSurfaceView;
    private RelativeLayout rlRoot;
    private GLSurfaceView.Renderer mGlRenderer = new GLSurfaceView.Renderer() {

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // onSurfaceCreated runs on the GL thread once a context exists, so glGetString can
            // return the driver's strings; nothing is drawn, so the other two callbacks are left
            // empty.
            GlobalVariables.GPURenderer = gl.glGetString(GL10.GL_RENDERER);
            GlobalVariables.GPUvendor = gl.glGetString(GL10.GL_VENDOR);
            GlobalVariables.GPUversion = gl.glGetString(GL10.GL_VERSION);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        @Override
        public void onDrawFrame(GL10 gl) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gpu_info);

        rlRoot = (RelativeLayout)findViewById(R.id.rlRoot);
        mGlSurfaceView = new GLSurfaceView(this);
        mGlSurfaceView.setRenderer(mGlRenderer);
        rlRoot.addView(mGlSurfaceView);

        Handler handler=new Handler();
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getApplicationContext(),MainDisplayItemActivity.class));
            }
        };

        // The launch is timed only by this 10 ms delay and does not wait for onSurfaceCreated to
        // run.
        handler.postDelayed(runnable,10);
    }

}
