package com.zendevo.zendevo.module.setting;

import android.graphics.RectF;

import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig.AreaInfo;
import com.zendevo.zendevo.entity.Camera;

/**
 * The motion-detection area of a camera with one area: the two-area screen with its first frame
 * only. A device that reports no area yet shows none, to be added. The shared save writes both
 * entries of the device's area list, so a shorter list gets unused entries.
 */
public class AlarmAreaSettingActivity extends AlarmTwoAreaSettingActivity {
    private Camera camera;
    private MotionDetectConfig before;

    private MotionDetectConfig config() {
        return camera == null || camera.getDetectConfig() == null ? null : camera.getDetectConfig().getMotionDetectConfig();
    }

    @Override
    public void loadAreaSettings(Camera camera) {
        this.camera = camera;
        before = config();
        super.loadAreaSettings(camera);
    }

    /** A fresh config read without any area is no error: it has no frame yet. */
    @Override
    public void showLoadError() {
        MotionDetectConfig cfg = config();
        if (cfg != null && cfg != before && cfg.area_object == null && cfg.area_array == null) {
            cfg.area_object = new AreaInfo[]{new AreaInfo(), new AreaInfo()};
            hideLoading();
            return;
        }
        super.showLoadError();
    }

    /** After loading: add while there is no frame, delete once there is one. */
    @Override
    public void hideLoading() {
        super.hideLoading();
        boolean hasFrame = cropImageView.getFrameRect1().left != -1;
        add_area.setEnabled(!hasFrame);
        delete_area.setEnabled(hasFrame);
    }

    @Override
    public void saveAreas(Camera camera, RectF rect1, RectF rect2) {
        MotionDetectConfig cfg = config();
        if (cfg != null && cfg.area_object != null && cfg.area_object.length < 2) {
            cfg.area_object = new AreaInfo[]{cfg.area_object.length > 0 ? cfg.area_object[0] : new AreaInfo(), new AreaInfo()};
        }
        super.saveAreas(camera, rect1, new RectF(-1, -1, -1, -1));
    }
}
