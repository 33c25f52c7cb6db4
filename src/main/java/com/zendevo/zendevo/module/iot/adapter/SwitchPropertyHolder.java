/*
 * Serves as view holder and click handler for a switch row in the property list.
 * PropertyListAdapter creates it once per inflated row, routes its toggle's clicks to it and calls
 * bind on each reuse, so onClick acts on the currently bound property. A click either stores the
 * new value locally or, when a listener is present, sends a set-property request. In that case it
 * reports start and end to the listener and restores the toggle on failure.
 */
package com.zendevo.zendevo.module.iot.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.tsl.PropertyValue;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.SetIotDevicePropertyRequest;
import com.generalcomp.pixelshome.R;

/**
 * 作用：属性列表中 switch按钮的view holder
 */
public class SwitchPropertyHolder implements View.OnClickListener {
    public TextView nameView;
    public ToggleButton toggle;

    private Context context;
    private PropertyValue property;
    private boolean localOnly = false;
    /**
     * May be null; then a click outside local mode changes only the toggle and sends no request.
     */
    private PropertyListAdapter.PropertyActionListener listener;

    public SwitchPropertyHolder(Context context) {
        this.context = context;

        getDensity(context);
    }


    /**
     * Returns the display's density scale factor; the constructor calls it and does not keep the
     * result.
     */
    protected float getDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.density;
    }

    /**
     * Called on every bind so a recycled holder points at the row's current property, listener and
     * mode.
     */
    public void bind(PropertyValue property, PropertyListAdapter.PropertyActionListener listener, boolean localOnly) {
        this.property = property;
        this.listener = listener;
        this.localOnly = localOnly;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tb_common_property_value:
                String canChangeTrue = "true";//可以设置成true
                String canChangeFalse = "false";//可以设置成false
                String currentValue;
                // ToggleButton flips its checked state before calling the click listener, so
                // isChecked here is the new value the user chose.
                if (toggle.isChecked()) {
                    currentValue = canChangeTrue;
                }else {
                    currentValue = canChangeFalse;
                }

                if (localOnly) {
                    if (property != null) {
                        // Local mode writes the new text straight into the model and makes no
                        // network call.
                        property.setValue(currentValue);
                    }
                } else if (listener != null) {
                    listener.onPropertyChangeStart(property);
                    // Copies are taken at click time because the holder may be rebound to another
                    // row before the response arrives; the callbacks must use these, not the
                    // fields.
                    final String newValue = currentValue;
                    final PropertyValue clickedProperty = property;
                    final PropertyListAdapter.PropertyActionListener clickedListener = listener;
                    SetIotDevicePropertyRequest request =
                            new SetIotDevicePropertyRequest(property.getDeviceId(), property.getProperty(), newValue);

                    RequestManager.getInstance().execute(
                            RequestManager.createRequest(2, new ResponseListener() {

                                @Override
                                public void onResponseSucceed(Request request, Object data) {
                                    if (clickedProperty != null && toggle != null) {
                                        // The model is updated only after the device accepts the
                                        // change; the toggle already shows the new state.
                                        clickedProperty.setValue(newValue);
                                        if (clickedListener != null) {
                                            clickedListener.onPropertyChangeEnd(clickedProperty);
                                        }
                                    }
                                }

                                @Override
                                public void onResponseFailed(Request request, int errorCode, String msg) {
                                    ToastUtils.show(R.string.set_fail);
                                    if (clickedProperty != null && toggle != null) {
                                        if (clickedListener != null) {
                                            clickedListener.onPropertyChangeEnd(clickedProperty);
                                        }

                                        //还原状态
                                        if (property == clickedProperty) {
                                            // The toggle is turned back only if the holder still
                                            // shows the clicked property, so a reused row is not
                                            // flipped by another property's failure. For example,
                                            // a failed switch to "true" sets the toggle unchecked.
                                            toggle.setChecked(!Boolean.parseBoolean(newValue));
                                        }
                                    }
                                }
                            }, request).build());
                }
                break;

            default:
                break;
        }
    }
}
