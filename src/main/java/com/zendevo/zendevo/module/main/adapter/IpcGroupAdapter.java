/*
 * Turns a mixed device list into ViewPager pages. Cameras and NVRs become one page each, and every
 * base station is expanded into one page per usable channel. setDevices does the flattening,
 * getItemType classifies each entry, and instantiateItem builds the matching page through
 * DeviceViewFactory, an inflated NVR layout or a BpiStatusView. Camera and channel frames are
 * registered with the DeviceActionListener so preview images can be drawn into them, and
 * refreshDeviceStatus forwards the shown device to the same listener. getItemPosition returns
 * POSITION_NONE, so each notifyDataSetChanged from updateDevices recreates every page.
 */
package com.zendevo.zendevo.module.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.common.userwidget.BpiStatusView;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.module.cloudvideo.BSCloudVideoPlayActivity;
import com.zendevo.zendevo.module.live.BpiLiveVideoActivity;
import com.zendevo.zendevo.module.main.compensation.DeviceActionListener;
import com.zendevo.zendevo.module.main.compensation.DeviceViewFactory;
import com.zendevo.zendevo.module.main.ui.CameraViewHolder;
import com.zendevo.zendevo.module.main.ui.DeviceDialogs;
import com.zendevo.zendevo.module.main.ui.NvrItemHolder;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.DensityUtil;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.generalcomp.pixelshome.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class IpcGroupAdapter extends PagerAdapter {

    /**
     * Flattened list backing the pages, with page positions indexing straight into it. setDevices
     * clears and refills it in place.
     */
    private ArrayList<Device> devices = new ArrayList<>();

    private Context context;
    private Handler handler;

    /**
     * Receives frame registrations for preview images and the device picked by
     * refreshDeviceStatus.
     */
    private DeviceActionListener listener;

    private String TAG = "IpcGroupAdapter";

    public IpcGroupAdapter(final Context context, final ArrayList<Device> devices, Handler handler, DeviceActionListener listener) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
        // A null or empty list leaves the adapter empty.
        setDevices(devices);
    }

    /**
     * Builds a channel page from the BpiInfo at this index and its parent station. It adjusts the
     * channel's status fields before binding, so the view reads the adjusted values.
     */
    private View createBpiView(int itemIndex) {
        final BpiInfo bpiInfo = (BpiInfo) devices.get(itemIndex);
        final Device device = bpiInfo.getParent();
        BpiStatusView bpiView = new BpiStatusView(context);
        bpiView.init();
        bpiView.setRadius(DensityUtil.dpToPx(context, 10));
        bpiView.setChannelCount(bpiInfo.getChannel());

        bpiView.setOnPlyClickListener(()-> openLiveIfOnline(bpiInfo));

        bpiView.setOnPlaybackClickListener(()->{
            onPlaybackClick(bpiInfo);
        });

        bpiView.setOnMoreSettingClickListener( ()->{
            onMoreSettingClick(bpiInfo);
        });
        // Clicks stay off while either the station or the channel is upgrading firmware or
        // restarting; any one of the four flags disables them.
        boolean canClick = (!device.getIsFirmwareUpgrading() && !device.isReStarting()) && (!bpiInfo.getIsFirmwareUpgrading() && !bpiInfo.isReStarting());
        bpiView.setFrameClickable(canClick);
        bpiView.setPalyButtonClickable(canClick);

        // Tagged with the MAC address rather than a CameraViewHolder, so
        // AllDeviceHorizenAdapter.checkDeviceStatus passes over this page.
        bpiView.setTag(bpiInfo.getMacAddr());
        int sdkHandle = EllaRaJNI.CheckHandle(device.getSDKHandler());
        // Any handle check result other than 2 takes the offline branch, which marks the channel
        // -2. That is not the -1 status setDevices drops, so the channel keeps its page on the
        // next update.
        if (sdkHandle != 2) {
            //离线状态下 wifi信息和电量信息 不更新UI
            //wifi信息和电量信息 赋预设离线值;
            bpiInfo.setOnline(-2);
            bpiInfo.setWifi_level(-1);

            bpiInfo.getBatteryInfo().setLevel(-1);
            bpiInfo.getBatteryInfo().setStatus(-1);
        } else {
            if (bpiInfo.isOnline() == 0) {
                //在线状态下，但是设备本身没有电池信息和，waifi信息也赋默认值;
                bpiInfo.setWifi_level(-1);

                bpiInfo.getBatteryInfo().setLevel(-1);
                bpiInfo.getBatteryInfo().setStatus(-1);
            }
        }

        // The parent's upgrade flag is copied onto the channel before bind, which receives only
        // the channel and the handle result.
        if (device.getIsFirmwareUpgrading()) {
            bpiInfo.setStationFirmwareUpgrading(true);
        } else {
            bpiInfo.setStationFirmwareUpgrading(false);
        }
        // The name, signal and battery are set after binding, from the values adjusted above, so
        // -1 readings reach the view for channels reset by either branch.
        bpiView.bind(bpiInfo, context, sdkHandle);

        bpiView.setBpiname(bpiInfo.getDeviceName());
        bpiView.setSignal(bpiInfo.getWifi_level());
        bpiView.setBattery(bpiInfo.getBatteryInfo());

        bpiView.setCloudBuySelected(true);
        // The frame is tagged with the same key it is registered under with the listener.
        bpiView.getFrame().setTag(AppUtils.getDeviceKey(bpiInfo));

        //将view注册到播放器 供播放画面加载
        listener.loadImage(AppUtils.getDeviceKey(bpiInfo),bpiView.getFrame());

        return bpiView;
    }

    /**
     * Camera pages come from DeviceViewFactory with no view to reuse, and isShowDefPic is true
     * only for type 1. The returned view must carry a CameraViewHolder tag, because its
     * cameraFrame is registered under the camera image key.
     */
    private View createCameraView(int itemIndex, boolean isShowDefPic) {
        View retVal = DeviceViewFactory.bindView(itemIndex, null, isShowDefPic, devices, context, handler);
        //将view注册到播放器 供播放画面加载
        listener.loadImage(AppUtils.getCameraImageKey((Camera)devices.get(itemIndex)),((CameraViewHolder)retVal.getTag()).cameraFrame);

        return retVal;
    }

    private View createNvrView(int itemIndex) {
        final NVR nvr = (NVR) devices.get(itemIndex);
        NvrItemHolder holder = new NvrItemHolder(context, handler);
        // Each NVR page is inflated fresh. The holder serves as the view tag and as the click
        // listener for the background, play and picture buttons.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_view_pager_nvr, null);
        holder.nameView = (TextView) convertView.findViewById(R.id.tv_nvr_name);

        holder.picButton = (ImageButton) convertView.findViewById(R.id.imgbtn_pic);
        holder.playButton = (ImageView) convertView.findViewById(R.id.imgbtn_cameraplay);
        holder.bgView = (ImageView) convertView.findViewById(R.id.iv_play_bg);
        holder.onlineView = (TextView) convertView.findViewById(R.id.tv_online);
        holder.channelsView = (LinearLayout) convertView.findViewById(R.id.ll_nvr_channels);
        // The background keeps a 16:9 height from the screen width, the same height the pager row
        // uses.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.screenWidth * 9 / 16);
        holder.bgView.setLayoutParams(params);
        holder.bgView.setOnClickListener(holder);
        holder.playButton.setOnClickListener(holder);
        holder.picButton.setOnClickListener(holder);
        convertView.setTag(holder);
        holder.bind(nvr);
        holder.nameView.setText(nvr.getDeviceName());
        // checkHandle picks the online or offline play icon and the on or off label.
        if (nvr.checkHandle()) {
            holder.playButton.setBackgroundResource(R.drawable.camera_online_play);
            holder.onlineView.setSelected(true);
            holder.onlineView.setText(R.string.s_on);
        } else {
            holder.playButton.setBackgroundResource(R.drawable.camera_unline_play);
            holder.onlineView.setSelected(false);
            holder.onlineView.setText(R.string.s_off);
        }
        return convertView;
    }

    /**
     * The station goes through the application's global map, while the channel and a new
     * CustomDateCalendar go as extras. context must be an Activity, because of the cast below.
     */
    private void openPlayback(final BpiInfo bpi) {
        ZendevoApplication.getInstance().putGlobal("global_current_station", bpi.getParent());
        HashMap<String, Serializable> params = new HashMap<>();
        params.put("curren_channel", bpi.getChannel());
        params.put("current_custom_date", new CustomDateCalendar());
        ActivityNavigator.navigateWithExtras((Activity) context, BSCloudVideoPlayActivity.class, false, params);
    }

    private void openLiveVideo(final BpiInfo bpi) {
        Intent intent = new Intent(context, BpiLiveVideoActivity.class);
        intent.putExtra("curren_channel", bpi.getChannel());
        ZendevoApplication.getInstance().putGlobal("global_current_station", bpi.getParent());
        // NEW_TASK lets the start succeed even when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only a status of exactly -1 blocks the live view. Other values, including the -2 set after a
     * failed handle check, open it.
     */
    private void openLiveIfOnline(final BpiInfo bpi){
        if(bpi.isOnline() != -1)
            openLiveVideo(bpi);
    }

    private void onPlaybackClick(final BpiInfo bpi){
        openPlayback(bpi);
    }

    private void onMoreSettingClick(final BpiInfo bpi){
        showDeviceDialog(bpi);

    }

    /**
     * Shows a 320dp-wide dialog titled with the channel name, with the notification, sleep mode
     * and cloud service rows hidden. Album, alarm, playback and setting taps go to a
     * DeviceDialogClickListener built from the channel, its station and the dialog.
     */
    private void showDeviceDialog(final BpiInfo bpi) {
        ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(context);
        builder.setLayoutId(R.layout.dialog_device_list_ipc_setting);
        builder.setWindowSize(DensityUtil.dpToPx(context, 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setText(R.id.tv_dialog_device_name, bpi.getDeviceName());
        ConfigurableDialog dialog = builder.create();
        // Within this method, this local listener shadows the DeviceActionListener field.
        DeviceDialogs.DeviceDialogClickListener listener = new DeviceDialogs.DeviceDialogClickListener(bpi, context, bpi.getParent(), dialog);
        dialog.findViewById(R.id.tv_dialog_notification).setVisibility(View.GONE);
        dialog.findViewById(R.id.tv_dialog_sleep_mode).setVisibility(View.GONE);
        dialog.findViewById(R.id.ll_cloud_service_detail).setVisibility(View.GONE);
        dialog.setOnClickListener(R.id.tv_dialog_album, listener);
        dialog.setOnClickListener(R.id.tv_dialog_alarm, listener);
        dialog.setOnClickListener(R.id.tv_dialog_palyback, listener);

        dialog.setOnClickListener(R.id.tv_dialog_setting, listener);
        dialog.show();
    }

    /**
     * Each of these three helpers forwards its device to the listener with null as the second
     * argument.
     */
    private void notifyStationSetting(final BaseStation station){
        listener.loadBaseStation(station,null);

    }

    private void notifyCameraSetting(final Camera camera){
        listener.loadCamera(camera,null);

    }

    private void notifyNvrSetting(final NVR nvr){
        listener.loadNvr(nvr,null);

    }

    /**
     * Cameras and NVRs are kept as they are, and each base station is replaced by its channels.
     * Other device types are dropped. A null or empty input leaves the adapter empty.
     */
    private void setDevices(ArrayList<Device> devices) {
        // Clearing first makes every call a full replace, including when the input is null or
        // empty.
        this.devices.clear();
        if (devices == null || devices.size() <= 0) {
            return;
        }
        int stationCount;
        for (int i = 0; i < devices.size(); i++) {

            Device device = devices.get(i);

            if (device instanceof Camera) {
                this.devices.add(device);
                continue;
            }

            if (device instanceof NVR) {
                this.devices.add(device);
                continue;
            }

            if (device instanceof BaseStation) {

                // Channels are read up to getMaxChannels, so getBpiInfos must have at least that
                // many slots; getDeviceCount is only logged.
                stationCount = ((BaseStation) device).getMaxChannels();
                Logger.debug(TAG, "parseDevices  ((BaseStation) device).getDeviceCount()= " + ((BaseStation) device).getDeviceCount());

                for (int j = 0; j < stationCount; j++) {
                    BpiInfo bpiInfo = ((BaseStation) device).getBpiInfos()[j];

                    if (bpiInfo != null) {
                        // Null slots, channels with status -1 and channels without a MAC address
                        // get no page. Each kept channel is given its parent station, which
                        // playback, live view and refreshDeviceStatus read back.
                        if (bpiInfo.isOnline() == -1 || TextUtils.isEmpty(bpiInfo.getMacAddr())) {
                            continue;
                        }
                        bpiInfo.setParent((BaseStation) device);
                        this.devices.add(bpiInfo);
                    }
                }
                continue;
            }
        }
    }




    @Override
    public int getCount() {
        return this.devices != null ? this.devices.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }




    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Logger.debug(TAG, "instantiateItem--------->>>>" + position);
        View view = null;
        // Type 1 is a non-shared camera with a MAC and user tag 2, and type 2 is any other camera.
        // Type 3 is an NVR, and type 0 covers everything else, which after setDevices means a
        // base-station channel.
        int type = getItemType(position);
        switch (type) {
            case 1:
                view = createCameraView(position, true);
                break;

            case 2:
                view = createCameraView(position, false);
                break;

            case 0:
                view = createBpiView(position);
                break;
            case 3:
                view = createNvrView(position);
            default:
                break;
        }
        view.setId(position + 10000);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop every page on notifyDataSetChanged and call
        // instantiateItem again; this is how updateDevices rebuilds all pages.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.debug(TAG, "destroyItem--------->>>>" + position);
        View view = (View) object;
        container.removeView(view);
    }

    public static class DepthPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            // Pages more than one width away sit at 92% height and 90% alpha. Between there and
            // the centre both values ramp linearly, so position 0.5 gives scale 0.96 and alpha
            // 0.95.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.setScaleY(0.92f);
                page.setAlpha(0.9f);

            } else if (position == 0) {
                page.setScaleY(1);
                page.setAlpha(1);

            } else if (position <= 1) {
                // Negative positions in [-1, 0) also land here, once the first two tests fail.
                page.setScaleY(0.92f + ((1 - 0.92f) * (1 - Math.abs(position))));
                page.setAlpha(0.9f + ((1 - 0.9f) * (1 - Math.abs(position))));

            } else {
                page.setScaleY(0.92f);
                page.setAlpha(0.9f);
            }
        }

    }

    /**
     * Inside [-1, 1] the vertical scale drops by 30% of the offset, so -0.5 gives 0.85 and ±1
     * gives 0.7, while pages beyond that range get 0.9.
     */
    public static class ScaleTransformer implements ViewPager.PageTransformer{
        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                page.setScaleY(0.9f);
            } else {
                if (position <= 1) { // [-1,1]
                    float scaleFactor = Math.max(0.9f, 1 - Math.abs(position));
                    if (position < 0) {
                        float scaleX = 1 + 0.3f * position;
                        Logger.debug("google_pager_fb", "transformPage: scaleX:" + scaleX);
                        page.setScaleY(scaleX);
                    } else {
                        page.setScaleY(1-0.3f*position);
                    }
                }
            }
        }
    }

    /**
     * Classifies by getType rather than by class. A camera with ESharedType.SHARED always takes
     * type 2, whatever its MAC or tag.
     */
    public int getItemType(int position) {
        Device device = this.devices.get(position);
        if (device.getType() == EDeviceType.CAMERA) {
            final Camera camera = (Camera) device;

            if (camera.getShareType() == ESharedType.SHARED) {
                return 2;
            }

            if (!TextUtils.isEmpty(camera.getMacAddr())) {

                if (camera.getHasusertag() == 2) {
                    return 1;
                } else {
                    return 2;
                }
            }

            return 2;
        }
        if (device.getType() == EDeviceType.NVR) {
            return 3;
        }

        return 0;
    }

    /**
     * Sends the device at this position to the listener. A channel reports its parent station, and
     * other types are ignored. With no devices there is nothing to send.
     */
    public void refreshDeviceStatus(int position) {
        // AllDeviceHorizenAdapter calls this with page 0 right after construction, and this check
        // turns that call into a no-op when no pages were kept.
        if (position >= this.devices.size()) {
            return;
        }
        Device device = this.devices.get(position);
        if (device.getType() == EDeviceType.CAMERA) {
            notifyCameraSetting((Camera) device);

        } else if (device.getType() == EDeviceType.NVR) {
            notifyNvrSetting((NVR) device);
        } else if (device.getType() == EDeviceType.BPI) {
            // A channel page reports the parent station that setDevices attached to it.
            notifyStationSetting(((BpiInfo) device).getParent());
        }

    }

    /**
     * All pages are rebuilt, and a null or empty input leaves none.
     */
    public void updateDevices(final ArrayList<Device> devices) {
        setDevices(devices);
        notifyDataSetChanged();
    }


}
