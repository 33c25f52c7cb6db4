package com.zendevo.zendevo.module.add.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zendevo.zendevo.entity.EAddCameraType;
import com.generalcomp.pixelshome.R;

/**
 * The setup steps under the add-device video, shown round and round: the pager starts in the middle
 * of an endless count and page n shows step n modulo the step count (three for a base station
 * camera, four otherwise).
 */
public class AddDeviceViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final int stepCount;

    public AddDeviceViewPagerAdapter(Context context, int cameraType) {
        this.context = context;
        this.stepCount = cameraType == EAddCameraType.TYPE_BPI.ordinal() ? 3 : 4;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TextView step = new TextView(context);
        step.setGravity(Gravity.CENTER);
        step.setText(context.getString(R.string.add_device_video_step, position % stepCount + 1));
        container.addView(step);
        return step;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
