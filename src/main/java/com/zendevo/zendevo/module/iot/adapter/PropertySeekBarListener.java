/*
 * Sends a device property change when the user releases a seek bar. bind() sets the property and
 * the PropertyListAdapter.PropertyActionListener callback. On release, the callback hears
 * onPropertyChangeStart, and the bar's progress is sent through RequestManager as a
 * SetIotDevicePropertyRequest. On success the new value is stored on the property and
 * onPropertyChangeEnd follows. On failure a toast is shown, and if the property and the seekBar
 * field are set, the callback is ended and the bar is put back.
 */
package com.zendevo.zendevo.module.iot.adapter;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.tsl.PropertyValue;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.module.setting.view.SeekbarTextView;
import com.zendevo.zendevo.request.SetIotDevicePropertyRequest;
import com.generalcomp.pixelshome.R;

public class PropertySeekBarListener implements SeekBar.OnSeekBarChangeListener {


    private Context context;
    public SeekBar seekBar;
    public SeekbarTextView valueView;
    public TextView titleView;
    private PropertyValue property;
    private PropertyListAdapter.PropertyActionListener callback;

    public PropertySeekBarListener(Context context) {
        this.context = context;
        getDensity(context);
    }

    protected float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public void bind(PropertyValue tslValue, PropertyListAdapter.PropertyActionListener callback) {
        this.property = tslValue;
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Without a bound callback, releasing the bar sends nothing.
        if (callback != null) {
            callback.onPropertyChangeStart(property);
            // The property and callback are captured now, so the success path updates the property
            // that was dragged even if bind() attaches another one before the response arrives.
            // The failure path reads the fields as they are when it runs.
            final PropertyValue changedProperty = property;
            final PropertyListAdapter.PropertyActionListener changedCallback = callback;
            // Progress is sent as a decimal string, so 70 becomes "70".
            final String value = seekBar.getProgress() + "";
            SetIotDevicePropertyRequest request = new SetIotDevicePropertyRequest(property.getDeviceId(), property.getProperty(), value);
            RequestManager.getInstance().execute(RequestManager.createRequest(2, new ResponseListener() {

                @Override
                public void onResponseFailed(Request request, int errorCode, String msg) {
                    ToastUtils.show(R.string.set_fail);
                    // restore the bound seek bar to the last confirmed value
                    if (property != null && PropertySeekBarListener.this.seekBar != null) {
                        if (changedCallback != null) {
                            changedCallback.onPropertyChangeEnd(changedProperty);
                        }
                        // property.getValue() must parse as an int, or this throws
                        // NumberFormatException. Success stores the sent string, so a bar moved to
                        // 70 after a confirmed 40 is set back to 40 here.
                        PropertySeekBarListener.this.seekBar.setProgress(Integer.parseInt(property.getValue()));
                        valueView.setText(Integer.parseInt(property.getValue()), property.getValue());
                    }

                }

                @Override
                public void onResponseSucceed(Request request, Object paramObject) {
                    if (changedProperty != null) {
                        changedProperty.setValue(value);
                        if (changedCallback != null) {
                            changedCallback.onPropertyChangeEnd(changedProperty);
                        }
                    }
                }
            }, request).build());
        }
    }


}
