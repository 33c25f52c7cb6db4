/*
 * Adapts a Device list to rows of four kinds: camera, NVR, base station and the Free placeholder.
 * Camera rows go through DeviceViewFactory with convertView reuse, while the other kinds are built
 * fresh on each call. checkCameraStatus refreshes the camera rows on screen and, in its connect
 * mode, asks the DeviceActionListener to load every offline device. Those loads report to
 * redrawCallback, which redraws the list unless pauseChecks or stopChecks has set paused. The
 * static dataDirty flag turns the next check into a full redraw.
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
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.live.BpiLiveVideoActivity;
import com.zendevo.zendevo.module.main.compensation.DeviceActionListener;
import com.zendevo.zendevo.module.main.compensation.DeviceViewFactory;
import com.zendevo.zendevo.module.main.task.LoadCallback;
import com.zendevo.zendevo.module.main.ui.CameraViewHolder;
import com.zendevo.zendevo.module.main.ui.DeviceDialogs;
import com.zendevo.zendevo.module.main.ui.NvrItemHolder;
import com.zendevo.zendevo.module.pay.FreeCloudServiceIntroduceActivity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The camera-only device list: one row per camera, NVR and base station (the station with a line
 * per usable channel), and the free-service row when the list holds the Free placeholder.
 * The status checks redraw camera rows in place and connect devices that are offline.
 */
public class CameraListAdapter extends BaseAdapter {

    /** Set when grant or service data changed; the next check redraws every row. */
    public static boolean dataDirty = false;
    /** Passed on to the camera rows as their default-picture flag. */
    public static boolean defaultEnabled = true;

    private final Context context;
    private final Handler handler;
    private final PullToRefreshListView listView;
    private final DeviceActionListener listener;
    private ArrayList<Device> devices;
    /**
     * Set by pauseChecks and stopChecks and cleared by each checkCameraStatus call; while set,
     * redrawCallback does nothing.
     */
    private boolean paused;

    /**
     * Only a successful load redraws the list; failure and completion leave the rows as they are.
     */
    private final LoadCallback redrawCallback = new LoadCallback() {
        @Override
        public void onSuccess(Object o) {
            if (!paused) {
                notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure() {
        }

        @Override
        public void onComplete() {
        }
    };

    public CameraListAdapter(Context context, ArrayList<Device> devices, Handler handler, PullToRefreshListView listView, DeviceActionListener listener) {
        this.context = context;
        this.devices = devices;
        this.handler = handler;
        this.listView = listView;
        this.listener = listener;
    }

    public void setCameras(ArrayList<Device> devices) {
        // The list reference is kept as given, so later changes to that list show up on the next
        // redraw.
        this.devices = devices;
        notifyDataSetChanged();
    }

    public void updateBaseStation(BaseStation baseStation, Activity activity) {
        // Redraws only when the station is in the list and the activity is not finishing; contains
        // matches through the device's equals.
        if (devices != null && devices.contains(baseStation) && !activity.isFinishing()) {
            notifyDataSetChanged();
        }
    }

    public void updateNvr(NVR nvr) {
        if (devices != null && devices.contains(nvr)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Marks the camera (or NVR) whose MAC or UID is given as having an unread alarm.
     */
    public void updateWarning(String macUid, int warnType) {
        // An empty key or a missing list changes nothing and causes no redraw.
        if (TextUtils.isEmpty(macUid) || devices == null) {
            return;
        }
        for (Device device : devices) {
            if (device instanceof Camera) {
                Camera camera = (Camera) device;
                // Cameras match by MAC or IPC UID, whereas NVRs match by MAC only; every match is
                // flagged, not only the first.
                if (macUid.equals(camera.getMacAddr()) || macUid.equals(camera.getIpcUid())) {
                    camera.setExistUnreadMsg(true);
                }
            } else if (device instanceof NVR && macUid.equals(device.getMacAddr())) {
                ((NVR) device).setExistUnreadMsg(true);
            }
        }
        // The redraw happens even when no device matched.
        notifyDataSetChanged();
    }

    /** Results of checks still running no longer redraw the list. */
    public void pauseChecks() {
        paused = true;
    }

    /** As pauseChecks, and the running connects are cancelled. */
    public void stopChecks() {
        paused = true;
        // Unlike pauseChecks, this also asks the listener to cancel the loads it started.
        listener.cancelAll();
    }

    /**
     * Redraws the online state of the camera rows on screen; with connect set (the slow loop),
     * offline devices are also connected again and a snapshot of online cameras is taken.
     */
    public void checkCameraStatus(boolean connect) {
        // Any check resumes redraws, including one made right after stopChecks.
        paused = false;
        // A dirty list is fully redrawn and the method returns, so in that round neither the rows
        // are updated nor any device is reconnected, even with connect set.
        if (dataDirty) {
            dataDirty = false;
            notifyDataSetChanged();
            return;
        }
        ListView list = listView.getRefreshableView();
        // Only the attached child views, meaning the rows on screen, are visited; rows scrolled
        // away are refreshed when they are bound again.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only camera rows carry a CameraViewHolder tag; NVR rows are tagged with
            // NvrItemHolder, and station and Free rows carry no tag.
            if (row != null && row.getTag() instanceof CameraViewHolder) {
                DeviceViewFactory.updateOnlineState(row, connect, listener);
            }
        }
        if (!connect || devices == null) {
            return;
        }
        for (Device device : devices) {
            // Cameras count as offline by isOnline, while NVRs and stations count as offline when
            // checkHandle fails; each load reports to redrawCallback.
            if (device instanceof Camera && !((Camera) device).isOnline()) {
                listener.loadCamera((Camera) device, redrawCallback);
            } else if (device instanceof NVR && !((NVR) device).checkHandle()) {
                listener.loadNvr((NVR) device, redrawCallback);
            } else if (device instanceof BaseStation && !((BaseStation) device).checkHandle()) {
                listener.loadBaseStation((BaseStation) device, redrawCallback);
            }
        }
    }

    @Override
    public int getCount() {
        return devices != null ? devices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no null check here, unlike getCount; with no list, getCount returns 0 and the
        // list does not ask for items.
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Four types, matching the values 0 to 3 that getItemViewType returns.
        return 4;
    }

    /** 0 camera, 1 NVR, 2 base station, 3 the Free placeholder. */
    @Override
    public int getItemViewType(int position) {
        // For example, a NVR device gives 1, a Free placeholder gives 3, and any type not tested
        // here gives 0 and is drawn as a camera.
        EDeviceType type = devices.get(position).getType();
        if (type == EDeviceType.NVR) {
            return 1;
        } else if (type == EDeviceType.BASE_STATION) {
            return 2;
        } else if (type == EDeviceType.Free) {
            return 3;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is passed on only for camera rows; the other kinds are inflated or built
        // anew on every call.
        switch (getItemViewType(position)) {
            case 1:
                return createNvrView((NVR) devices.get(position));
            case 2:
                return createStationView((BaseStation) devices.get(position));
            case 3:
                return createFreeView();
            default:
                return createCameraView(position, convertView);
        }
    }

    /** The camera row; its last snapshot and face picture load in the background. */
    private View createCameraView(int position, View convertView) {
        View view = DeviceViewFactory.bindView(position, convertView, defaultEnabled, devices, context, handler);
        CameraViewHolder holder = (CameraViewHolder) view.getTag();
        // The image and face loads go through the listener, with the camera taken from the holder
        // that bindView attached.
        listener.loadImage(AppUtils.getCameraImageKey(holder.camera), holder.cameraFrame);
        listener.loadFace(holder.camera, holder.facePreview, holder.multiFaceIcon);
        return view;
    }

    private View createNvrView(NVR nvr) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_pager_nvr, null);
        NvrItemHolder holder = new NvrItemHolder(context, handler);
        holder.nameView = (TextView) view.findViewById(R.id.tv_nvr_name);
        holder.picButton = (ImageButton) view.findViewById(R.id.imgbtn_pic);
        holder.playButton = (ImageView) view.findViewById(R.id.imgbtn_cameraplay);
        holder.bgView = (ImageView) view.findViewById(R.id.iv_play_bg);
        holder.onlineView = (TextView) view.findViewById(R.id.tv_online);
        holder.channelsView = (LinearLayout) view.findViewById(R.id.ll_nvr_channels);
        // Sets a 16:9 background height; with screenWidth 1080 that is 1080 * 9 / 16 = 607 px
        // after integer division.
        holder.bgView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.screenWidth * 9 / 16));
        holder.bgView.setOnClickListener(holder);
        holder.playButton.setOnClickListener(holder);
        holder.picButton.setOnClickListener(holder);
        view.setTag(holder);
        holder.bind(nvr);
        holder.nameView.setText(nvr.getDeviceName());
        // The online state shown on the play button and the label comes from checkHandle at the
        // moment the row is built.
        boolean online = nvr.checkHandle();
        holder.playButton.setBackgroundResource(online ? R.drawable.camera_online_play : R.drawable.camera_unline_play);
        holder.onlineView.setSelected(online);
        holder.onlineView.setText(online ? R.string.s_on : R.string.s_off);
        return view;
    }

    private TextView newLine(LinearLayout parent, String text) {
        TextView line = new TextView(context);
        // 12 dp of side padding with half that above and below; at density 3.0 that gives 36 px
        // and 18 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        line.setPadding(padding, padding / 2, padding, padding / 2);
        line.setText(text);
        parent.addView(line);
        return line;
    }

    /**
     * The station's name and state (a tap opens its setting dialog, where it can be renamed) and a
     * line per usable channel that opens the channel's live view.
     */
    private View createStationView(final BaseStation station) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        boolean online = station.checkHandle();
        // The title is the station name, two spaces and on or off.
        TextView title = newLine(view, station.getDeviceName() + "  " + context.getString(online ? R.string.s_on : R.string.s_off));
        title.setSelected(online);
        title.setOnClickListener(v -> DeviceDialogs.showStationDialog(context, station, handler));
        BpiInfo[] channels = station.getBpiInfos();
        // At most the smaller of getMaxChannels and the array length is examined; for example,
        // with 4 channels allowed and 8 entries, only the first 4 are considered. A null array
        // gives no lines.
        for (int i = 0; channels != null && i < Math.min(station.getMaxChannels(), channels.length); i++) {
            final BpiInfo bpiInfo = channels[i];
            // Entries that are null, that report isOnline -1, or that have no MAC get no line.
            if (bpiInfo == null || bpiInfo.isOnline() == -1 || TextUtils.isEmpty(bpiInfo.getMacAddr())) {
                continue;
            }
            // Links the channel to the station it is listed under.
            bpiInfo.setParent(station);
            TextView line = newLine(view, "    " + bpiInfo.getDeviceName() + "  "
                    + context.getString(online && bpiInfo.isOnline() > 0 ? R.string.s_on : R.string.s_off));
            line.setOnClickListener(v -> {
                // The station is handed over through the application's global map and the channel
                // through the intent extra.
                ZendevoApplication.getInstance().putGlobal("global_current_station", station);
                Intent intent = new Intent(context, BpiLiveVideoActivity.class);
                intent.putExtra("curren_channel", bpiInfo.getChannel());
                // NEW_TASK lets the start work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
        }
        return view;
    }

    /** The unused free cloud service: a tap opens its introduction for the first owned camera. */
    private View createFreeView() {
        LinearLayout view = new LinearLayout(context);
        TextView line = newLine(view, context.getString(R.string.camera_list_go_free_service));
        line.setOnClickListener(v -> {
            // Searches the app-wide AppConfig.cameraList rather than this adapter's list and opens
            // the introduction for the first camera that is not SHARED; with none, the tap does
            // nothing.
            for (Camera camera : AppConfig.cameraList) {
                if (camera.getShareType() != ESharedType.SHARED) {
                    HashMap<String, String> extras = new HashMap<>();
                    extras.put(AppConstants.KEY_MAC_ADDR, camera.getMacAddr());
                    ActivityNavigator.navigateWithExtras(context, FreeCloudServiceIntroduceActivity.class, false, extras);
                    return;
                }
            }
        });
        return view;
    }
}
