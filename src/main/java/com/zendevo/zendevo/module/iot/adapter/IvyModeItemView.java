/*
 * Holds the title, subtitle and icon views of one item in public fields for the caller to assign,
 * keeps the Context it was built with, and serves as a click listener for that item.
 */
package com.zendevo.zendevo.module.iot.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.zendevo.entity.tsl.IvyMode;

public class IvyModeItemView implements View.OnClickListener {
    private Context context;
    public TextView titleView,subtitleView;
    public ImageView iconView;
    public IvyModeItemView(Context context) {
        this.context = context;
        getDensity(context);
    }


    protected float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }


    public void bind(IvyMode tslValue) {

    }


    @Override
    public void onClick(View v) {

    }
}
