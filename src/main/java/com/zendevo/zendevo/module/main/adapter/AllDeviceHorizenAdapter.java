/*
 * Backs a list whose first row is a horizontally paged strip of cameras, NVRs and base-station
 * channels, followed by rows that each show two IoT devices. getView picks the row kind from
 * getItemViewType. Row 0 hosts a ViewPager driven by IpcGroupAdapter, with a SliderView page
 * indicator. Every later row is built by IotDeviceListUtil from a pair of items. The pager built
 * for row 0 is kept in a field so that checkDeviceStatus can redraw its camera pages before asking
 * IotDeviceListUtil to requery the IoT rows.
 */
package com.zendevo.zendevo.module.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.base.IotDevice;
import com.zendevo.zendevo.common.userwidget.SliderView;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.infra.view.ViewFinder;
import com.zendevo.zendevo.module.main.compensation.DeviceActionListener;
import com.zendevo.zendevo.module.main.compensation.DeviceViewFactory;
import com.zendevo.zendevo.module.main.compensation.IotDeviceListUtil;
import com.zendevo.zendevo.module.main.ui.CameraViewHolder;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.DensityUtil;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;

public class AllDeviceHorizenAdapter extends BaseAdapter {


    /**
     * IoT devices shown two per row after row 0. getCount reports no rows at all unless both this
     * list and devices are non-null.
     */
    public ArrayList<IotDevice> items;
    public ArrayList<Device> devices;
    private String TAG = "AllDeviceHorizenAdapter";
    private Context context;
    private Handler handler;
    /**
     * Pager from the most recently bound row 0. It is reassigned on every createIpcView call and
     * stays null until that row is first shown.
     */
    private ViewPager viewPager;

    private DeviceActionListener listener;

    public static boolean defaultEnabled = true;

    public AllDeviceHorizenAdapter(Context context, ArrayList<Device> devices, ArrayList<IotDevice> items, Handler handler, DeviceActionListener listener) {
        super();
        this.items = items;
        this.context = context;
        this.devices = devices;
        this.handler = handler;
        this.listener = listener;
    }


    /**
     * Row 1 holds items 0 and 1, row 2 holds items 2 and 3, and so on. For position 3 the indexes
     * are 4 and 5, so with five items the second slot gets null and the row shows one device.
     */
    private View createRowView(int position, View convertView) {
        int index1 = (position - 1) << 1;
        int index2 = index1 + 1;
        return IotDeviceListUtil.createDeviceView(convertView,
                index1 < items.size() ? items.get(index1) : null,
                index2 < items.size() ? items.get(index2) : null,
                context, this);
    }

    private View createIpcView(View convertView) {
        Logger.debug(TAG, "getIpcItem view=========" + convertView);

        // A fresh row builds its own IpcGroupAdapter and page listener. A recycled row keeps both
        // and only has its data refreshed in the else branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_all_device_ipc_item, null);
            viewPager = (ViewPager) ViewFinder.find(convertView, R.id.vp_all_device_item_ipc);
            // The height is 9/16 of the screen width, a 16:9 frame, with 15dp side and top
            // margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppConfig.screenWidth * 9 / 16);
            layoutParams.leftMargin = DensityUtil.dpToPx(context, 15);
            layoutParams.rightMargin = DensityUtil.dpToPx(context, 15);
            layoutParams.topMargin = DensityUtil.dpToPx(context, 15);
            viewPager.setLayoutParams(layoutParams);
            final SliderView sliderView = (SliderView) ViewFinder.find(convertView, R.id.sv_all_device_ipc_item);
            viewPager.setPageMargin(DensityUtil.dpToPx(context, 5));

            final IpcGroupAdapter adapter = new IpcGroupAdapter(context, devices, handler, listener);
            viewPager.setAdapter(adapter);
            // Page 0 is reported here because the page listener below only hears of later page
            // changes.
            adapter.refreshDeviceStatus(0);
            sliderView.setPageInfo(adapter.getCount(), 0);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    Logger.debug(TAG, "mIpcGroup-------->>>>>>>onPageSelected:position=" + position);
                    // Each page change moves the indicator and sends the newly shown device to the
                    // listener through refreshDeviceStatus.
                    sliderView.setPageInfo(adapter.getCount(), position);
                    adapter.refreshDeviceStatus(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            viewPager = (ViewPager) ViewFinder.find(convertView, R.id.vp_all_device_item_ipc);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppConfig.screenWidth * 9 / 16);
            layoutParams.leftMargin = DensityUtil.dpToPx(context, 15);
            layoutParams.rightMargin = DensityUtil.dpToPx(context, 15);
            layoutParams.topMargin = DensityUtil.dpToPx(context, 15);
            viewPager.setLayoutParams(layoutParams);
            final SliderView sliderView = (SliderView) ViewFinder.find(convertView, R.id.sv_all_device_ipc_item);
            // The pager keeps its adapter across recycling, so the new devices are pushed into it.
            // updateDevices rebuilds every page, and the indicator total follows the new count.
            if (viewPager != null && viewPager.getAdapter() != null) {
                ((IpcGroupAdapter) viewPager.getAdapter()).updateDevices(devices);
                sliderView.setTotalCount(viewPager.getAdapter().getCount());
                ((IpcGroupAdapter) viewPager.getAdapter()).refreshDeviceStatus(viewPager.getCurrentItem());
            }
        }

        return convertView;
    }

    public void checkDeviceStatus(boolean showToChoice) {
        if (viewPager != null) {
            // Only pages currently attached to the pager are visited. Pages tagged with a
            // CameraViewHolder get their online state redrawn; NVR and channel pages carry other
            // tags and are skipped.
            for (int index = 0; index < viewPager.getChildCount(); index++) {
                View view = viewPager.getChildAt(index);
                if (view != null && view.getTag() instanceof CameraViewHolder) {
                    DeviceViewFactory.updateOnlineState(view, showToChoice, listener);
                }
            }
        }

        if (items != null && items.size() > 0) {
            refreshRows();
        }
    }

    public void refreshRows() {
        IotDeviceListUtil.queryDefenseStates(items, this);
    }

    /**
     * Only the references change and nothing is redrawn here. Row 0 receives the new devices the
     * next time createIpcView runs on a recycled row.
     */
    public void setData(final ArrayList<Device> devices, ArrayList<IotDevice> items) {
        this.items = items;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        if (items != null && devices != null) {
            // Item rows round up. Five items give 2.5 + 0.5 = 3 rows, while four items give 2.5,
            // truncated to 2, so the totals are 4 and 3 with the pager row.
            return 1 // ipc group row
                    + (int) ((1.0f * items.size() / 2) + 0.5f); // two items per row
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two view types keep recycling apart, so createIpcView only receives a row-0 view and
     * createRowView only receives an item row.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0; // camera group
        } else {
            return 1; // iot device rows
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                convertView = createIpcView(convertView);
                break;
            case 1:
                convertView = createRowView(position, convertView);
                break;
        }

        return convertView;
    }
}
