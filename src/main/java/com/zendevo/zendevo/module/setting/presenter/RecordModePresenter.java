/*
 * Reads and sets a camera's record mode by sending CGI commands through the native interface on
 * AppConfig.executor, then reports on the main thread to the view passed to the constructor. Both
 * directions share value(), which pulls numbers out of the reply text.
 */
package com.zendevo.zendevo.module.setting.presenter;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.basestation.RecordMode;
import com.zendevo.zendevo.module.setting.view.RecordModeView;
import com.ellara.sdk.ipc.EllaRaJNI;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and sets a camera's record mode (cmd=getRecordMode / cmd=setRecordMode with "mode" and
 * "duration") on AppConfig.executor, and reports to the view on the main thread. The mode is read
 * as soon as the screen hands over the camera's handle.
 */
public class RecordModePresenter {
    private RecordModeView view;

    public RecordModePresenter(RecordModeView view) {
        this.view = view;
    }

    /**
     * Handing over the handle starts a read right away.
     */
    public void setHandlerNo(int handlerNo) {
        getRecordMode(handlerNo);
    }

    public void getRecordMode(final int handle) {
        AppConfig.executor.submit(() -> {
            String reply = EllaRaJNI.doCGI(handle, "cmd=getRecordMode");
            // A reply with result 0 but no mode or duration tag yields 0 for the missing value.
            final RecordMode mode = reply != null && reply.contains("<result>0</result>")
                    ? new RecordMode(value(reply, "mode", 0), value(reply, "duration", 0)) : null;
            AppConfig.mainHandler.post(() -> {
                if (view == null) {
                    return;
                }
                if (mode != null) {
                    view.showRecordMode(mode);
                } else {
                    view.onGetRecordModeFailed();
                }
            });
        });
    }

    public void setRecordMode(final int handle, final int mode, final int duration) {
        AppConfig.executor.submit(() -> {
            String reply = EllaRaJNI.doCGI(handle, "cmd=setRecordMode&mode=" + mode + "&duration=" + duration);
            final boolean ok = reply != null && reply.contains("<result>0</result>");
            AppConfig.mainHandler.post(() -> {
                if (view == null) {
                    return;
                }
                if (ok) {
                    // Reports the values that were sent, not values read back from the camera.
                    view.onSetRecordModeSucceeded(new RecordMode(mode, duration));
                } else {
                    view.onSetRecordModeFailed();
                }
            });
        });
    }

    private static int value(String reply, String key, int missing) {
        // Builds the pattern from the key on each call. For key "mode" and reply "<mode>2</mode>"
        // it returns 2; a missing tag gives the missing value, and digits beyond int range make
        // parseInt throw.
        Matcher m = Pattern.compile("<" + key + ">(-?\\d+)</" + key + ">").matcher(reply);
        return m.find() ? Integer.parseInt(m.group(1)) : missing;
    }
}
