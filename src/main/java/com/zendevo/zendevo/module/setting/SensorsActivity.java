/*
 * Lists the sensors attached to the current camera and deletes them one at a time. showSensors
 * filters the app-wide AppConfig.smokeSensors by the camera's MAC and copies each match into a
 * GatewaySensor for SensorAdapter. It shows the empty text when nothing matches. A row's delete
 * button reaches delete through a main-looper Handler message. After the cloud accepts the
 * DeleteIpcSubdeviceEntity request, every entry with that ivid is removed from the shared list and
 * the rows are rebuilt from it.
 */
package com.zendevo.zendevo.module.setting;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.GatewaySensor;
import com.zendevo.zendevo.entity.SmokeSensor;
import com.zendevo.zendevo.module.setting.adapter.SensorAdapter;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.DeleteIpcSubdeviceEntity;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;

/**
 * The sensors paired with the current camera (the account's sensors whose parent is the camera,
 * as the camera settings count them before a delete), opened from the camera settings. A row's
 * delete removes the sensor from the cloud (DeleteIpcSubdeviceEntity) and from the app's list.
 */
public class SensorsActivity extends BaseActivity {
    /** What SensorAdapter's delete button sends, with the GatewaySensor. */
    private static final int MSG_DELETE_SENSOR = 1874;

    private Camera camera;
    private SensorAdapter adapter;

    @Override
    public void create() {
        setContentView(R.layout.activity_sensors);
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        // The Handler runs on the main looper, so delete and its view updates happen on the UI
        // thread. Messages with any other what value are consumed and ignored.
        adapter = new SensorAdapter(this, new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == MSG_DELETE_SENSOR) {
                delete((GatewaySensor) msg.obj);
            }
            return true;
        }));
        ((ListView) findViewById(R.id.lv_sensors)).setAdapter(adapter);
        showSensors();
    }

    private void showSensors() {
        ArrayList<GatewaySensor> sensors = new ArrayList<>();
        for (SmokeSensor smokeSensor : AppConfig.smokeSensors) {
            // The camera's MAC is the receiver of equals, so a sensor with no parent MAC simply
            // does not match.
            if (camera.getMacAddr().equals(smokeSensor.getParentDeviceMac())) {
                // Only the ivid, the name and the parent MAC are copied into each row's object.
                GatewaySensor sensor = new GatewaySensor();
                sensor.setIvid(smokeSensor.getIvid());
                sensor.setDeviceName(smokeSensor.getDeviceName());
                sensor.setParentDeviceMac(smokeSensor.getParentDeviceMac());
                sensors.add(sensor);
            }
        }
        adapter.setSensors(sensors);
        findViewById(R.id.tv_sensors_empty).setVisibility(sensors.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void delete(final GatewaySensor sensor) {
        showProgress();
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                hideProgress(0);
                // The list is walked from the end so that a removal does not shift entries still
                // to be checked. For example, with matches at 1 and 2, removing 2 first leaves 1
                // in place. Every entry with the ivid is removed, duplicates included.
                for (int i = AppConfig.smokeSensors.size() - 1; i >= 0; i--) {
                    if (sensor.getIvid().equals(AppConfig.smokeSensors.get(i).getIvid())) {
                        AppConfig.smokeSensors.remove(i);
                    }
                }
                showSensors();
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                hideProgress(0);
                // On failure the shared list and the rows stay as they were.
                ToastUtils.show(SensorsActivity.this, getString(R.string.set_fail));
            }
        }, new DeleteIpcSubdeviceEntity(sensor.getIvid())).build());
    }

    @Override
    protected void onRelease() {
    }
}
