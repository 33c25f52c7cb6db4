/*
 * Creating the screen builds a Wi-Fi QR string from the add_wifi_ssid and add_wifi_pw extras,
 * draws it into a 400 by 400 bitmap and shows it. If encoding fails, the screen closes. Next
 * copies every extra of this screen, sets add_device_type to 2 and opens AddIOTDeviceActivity2
 * when is_new_iot_platform is true, or AddCameraControl otherwise.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity;
import com.generalcomp.pixelshome.R;

/**
 * Shows the home Wi-Fi (add_wifi_ssid, add_wifi_pw) as a QR code for the camera's lens to read;
 * Next goes on to adding the camera, which waits for it on the LAN (add_device_type 2).
 */
public class ScanGenerateQRActivity extends BaseActivity {

    @Override
    public void create() {
        setContentView(R.layout.activity_scan_generate_qr);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.add_camera_wifi_config);
        findViewById(R.id.btn_navigate_left).setOnClickListener(v -> finish());
        findViewById(R.id.btn_qr_next).setOnClickListener(v -> {
            // Copying the incoming intent carries the Wi-Fi and device extras on to the next step.
            Intent intent = new Intent(getIntent()).putExtra("add_device_type", 2);
            startActivity(intent.setClass(this, getIntent().getBooleanExtra("is_new_iot_platform", false) ? AddIOTDeviceActivity2.class : AddCameraControl.class));
        });
        AppConfig.addDeviceActivities.add(this);
        String password = getIntent().getStringExtra("add_wifi_pw");
        // This is the common WIFI: QR form. For example, SSID "Home;1" with no password gives
        // "WIFI:S:Home\;1;T:nopass;P:;;". Any non-empty password gives T:WPA.
        String text = "WIFI:S:" + escapeWifiField(getIntent().getStringExtra("add_wifi_ssid")) + ";T:" + (TextUtils.isEmpty(password) ? "nopass" : "WPA")
                + ";P:" + escapeWifiField(password) + ";;";
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
            // The matrix is copied one pixel at a time into a two-colour bitmap, with set modules
            // black and the rest white.
            Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.RGB_565);
            for (int y = 0; y < 400; y++) {
                for (int x = 0; x < 400; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            ((ImageView) findViewById(R.id.iv_wifi_qr_code)).setImageBitmap(bitmap);
        } catch (WriterException e) {
            // If the text cannot be encoded, the screen closes instead of showing an empty code.
            finish();
        }
    }

    /**
     * Puts a backslash before each backslash, semicolon, comma, colon and double quote, and turns
     * null into "". For example, "a:b" becomes "a\:b".
     */
    private static String escapeWifiField(String value) {
        return value == null ? "" : value.replaceAll("([\\\\;,:\"])", "\\\\$1");
    }

    @Override
    protected void onRelease() {
        AppConfig.addDeviceActivities.remove(this);
    }
}
