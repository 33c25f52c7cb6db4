/*
 * Holds the icon, arrow and title views of one property item in public fields for the caller to
 * assign, keeps the Context it was built with, and serves as a click listener for that item.
 */
package com.zendevo.zendevo.module.iot.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.zendevo.entity.tsl.PropertyValue;

public class PropertyItemView implements View.OnClickListener {
    private Context context;
    public ImageView iconView, arrowView;
    public TextView titleView;

    public PropertyItemView(Context context) {
        this.context = context;
        getDensity(context);
    }


    protected float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }


    public void bind(PropertyValue tslValue) {

    }


    @Override
    public void onClick(View v) {

    }
}
