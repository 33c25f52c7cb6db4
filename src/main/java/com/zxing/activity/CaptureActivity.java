package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.Result;
import com.zxing.camera.CameraManager;

/**
 * Base of the QR scan screens. The screen builds itself in initControl and opens or closes the
 * camera in doresume / doPause; a code read by the camera or from a picture arrives in
 * handleDecode and is routed by dealWithPageForword.
 */
public abstract class CaptureActivity extends Activity {

    /** ECaptureType ordinal: what this scan reads. */
    protected int capture_type;

    protected abstract void initControl();

    protected abstract void doresume();

    protected abstract void doPause();

    protected abstract void doDestroy();

    /** Opens the add screen that fits a scanned uid. */
    protected abstract void dealWithPageForword(String uid);

    public abstract void handleDecode(String text, Bitmap bitmap);

    public abstract Handler getHandler();

    public abstract CameraManager getCameraManager();

    public abstract void drawViewfinder();

    /** Decodes the picture the album returned. */
    public abstract void parseBitmap(Intent intent);

    public abstract Result scanningImage(Intent intent);

    public abstract void setScanErrorTip(int resId);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initControl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        doresume();
    }

    @Override
    protected void onPause() {
        doPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        doDestroy();
        super.onDestroy();
    }
}
