/*
 * Shows saved pictures and videos in a tabbed pager. There is one page per known camera, grouped
 * base-station unit or recorder, plus a combined page when the total device count is not exactly
 * one. reloadRollFiles scans the Image, Video and PixelsHome storage folders, groups files under
 * device keys taken from folder names, and fills the shared maps and lists. setupPager builds one
 * RollFragment per page from that data, and refreshFragments pushes new data into the existing
 * pages after a reload. In select mode a bottom bar for share, delete and select all appears; its
 * buttons follow clicks and two broadcast actions. initLayout must run first, since it binds the
 * views, builds the pages and registers the receiver that onRelease removes.
 */
package com.zendevo.zendevo.module.roll;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.RollFile;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.module.roll.adapter.PagerFragmentAdapter;
import com.zendevo.zendevo.module.roll.fragment.RollFragment;
import com.generalcomp.pixelshome.R;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述: 相册回放界面
 */
public class RollActivity extends BaseFragmentActivity {

    //---------------------------------------- 控件定义 start ------------------/

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    //右上角按钮
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.tv_navigate_rightselect)
    TextView tv_navigate_rightselect;
    @BindView(R.id.ly_navigate_rightselect)
    View ly_navigate_rightselect;

    //选项卡和滑动页面
    @BindView(R.id.tl_roll_option)
    TabLayout tl_roll_option;
    @BindView(R.id.viewpager_roll)
    ViewPager viewpager_roll;

    //相册文件功能操作区域
    @BindView(R.id.rl_roll_file_func)
    RelativeLayout rl_roll_file_func;
    @BindView(R.id.iv_roll_file_share)
    ImageButton iv_roll_file_share;
    @BindView(R.id.iv_roll_file_delete)
    ImageButton iv_roll_file_delete;
    @BindView(R.id.tv_roll_file_selectall)
    TextView tv_roll_file_selectall;
    //---------------------------------------- 控件定义 end

    //---------------------------------------- 变量定义 start ------------------/
    RollFragment currentFragment;
    /**
     * Static and overwritten in initLayout from a string resource before any page is built. It
     * serves as the combined page's tab title and also as that page's key in rollFilesByDevice and
     * in refreshFragments.
     */
    private static String allOptionName = "All";//注意：这个值是动态赋值的。有英文版，也有其它语言版
    private PagerFragmentAdapter pagerAdapter;
    /**
     * After setupPager or refreshFragments, this map also holds the combined list under
     * allOptionName.
     */
    private Map<String, ArrayList<RollFile>> rollFilesByDevice = new LinkedHashMap<String, ArrayList<RollFile>>();//所有的录像文件，包括图片文件在内。键：摄像机唯一id  值：录像文件
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Only the sizes of these lists are read, as per-device image counts for setRollFiles.
     */
    private Map<String, ArrayList<RollFile>> imageFilesByDevice = new LinkedHashMap<String, ArrayList<RollFile>>();//所有的图片文件。键：设备唯一id  值：图片文件
    /**
     * Total number of Image-folder files across all devices, summed in reloadRollFiles; only the
     * combined page receives it.
     */
    private int imageCount = 0;
    /**
     * Every device's files flattened into one list for the combined page. The instance is cleared
     * and refilled on each reload, never replaced.
     */
    ArrayList<RollFile> allRollFiles = new ArrayList<RollFile>();
    ArrayList<String> tabTitles = new ArrayList<>();
    private String logTag = "RollActivity";
    private BroadcastReceiver fileChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                String action = intent.getAction();
                // Each flag defaults to false when its extra is absent. So the bare broadcast sent
                // when select mode ends disables both share and delete.
                if (action.equals("com.generalcomp.pixelshome.action_roll_share_del_enable_received")) {
                    setShareEnabled(intent.getBooleanExtra("ROLL_SHARE_ENABLE", false));
                    setDeleteEnabled(intent.getBooleanExtra("ROLL_DELETE_ENABLE", false));
                } else if (action.equals("com.generalcomp.pixelshome.action_roll_del_succ_received")) {
                    //更新数据
                    reloadRollFiles();
                    refreshFragments();
                }
            }
        }
    };
    /**
     * Compared against requestCode in onActivityResult; 16 is used for a permission grant and 17
     * for batch-delete authorisation.
     */
    private int permissionRequestCode = 16;
    private int batchDeleteRequestCode = 17;
    //---------------------------------------- 变量定义 end

    /**
     * 显示底部功能条
     */
    private void showFuncLayout() {
        if (rl_roll_file_func != null) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_in);
            rl_roll_file_func.startAnimation(anim);
            // The listener is attached after startAnimation, so visibility is also set in
            // onAnimationEnd and the bar ends up visible either way.
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    rl_roll_file_func.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rl_roll_file_func.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * 遍历所有设备文件，把文件放到Map集合中。
     *
     * @param filesDir     文件夹目录
     * @param filesHashMap 存放文件的Map集合
     */
    private void loadFilesFromDir(File filesDir, Map<String, ArrayList<RollFile>> filesHashMap) {

        //加载前，判断一下文件夹是否存在
        if (filesDir.exists() && filesDir.isDirectory()) {

            //首先，遍历目录下所有子文件夹，一个子文件夹对应一台设备
            File[] deviceFileDirs = filesDir.listFiles();
            // listFiles returns null on an I/O error; there is nothing to scan then.
            if (deviceFileDirs == null) {
                return;
            }

            for (File deviceFileDir : deviceFileDirs) {
                if (deviceFileDir.isDirectory()) {
                    //检查文件夹名是否对应某台设备。如果对应，就需要把本次的文件加入到Map中
                    String dirName = deviceFileDir.getName();
                    // Only subfolders named after a known device key are read; all others are
                    // ignored.
                    String deviceId = findDeviceKey(dirName);
                    if (!TextUtils.isEmpty(deviceId)) {

                        // Reusing an existing list lets a later scan add to the same device. For
                        // example, 3 files under Image/X and 2 under Video/X give 5 entries for
                        // key X.
                        ArrayList<RollFile> rollFiles = filesHashMap.get(deviceId);
                        if (rollFiles == null) {
                            rollFiles = new ArrayList<>();
                        }

                        //然后，遍历每个子文件夹，把所有文件放到Map集合中
                        FileUtil.collectRollFiles(deviceFileDir, rollFiles);

                        // The put is needed when the list was just created; for an existing key it
                        // rewrites the same entry and keeps its insertion order.
                        filesHashMap.put(deviceId, rollFiles);
                    }
                }
            }
        }
    }

    /**
     * Prefers the MAC address, then the uid, and returns an empty string when the unit is null or
     * both are empty; the page's key comes from here.
     */
    private String getBpiKey(BpiInfo bpiInfo) {
        if (bpiInfo == null) {
            return "";
        }
        if (!TextUtils.isEmpty(bpiInfo.getMacAddr())) {
            return bpiInfo.getMacAddr();
        }
        if (!TextUtils.isEmpty(bpiInfo.getUid())) {
            return bpiInfo.getUid();
        }
        return "";
    }

    /**
     * Same preference as for units, with a third fallback to the camera id.
     */
    private String getCameraKey(Camera camera) {
        if (camera == null) {
            return "";
        }

        if (!TextUtils.isEmpty(camera.getMacAddr())) {
            return camera.getMacAddr();
        }

        if (!TextUtils.isEmpty(camera.getIpcUid())) {
            return camera.getIpcUid();
        }

        if (!TextUtils.isEmpty(camera.getId())) {
            return camera.getId();
        }

        return "";
    }

    private String getNvrKey(NVR nvr) {
        if (nvr == null) {
            return "";
        }

        if (!TextUtils.isEmpty(nvr.getMacAddr())) {
            return nvr.getMacAddr();
        }

        if (!TextUtils.isEmpty(nvr.getUid())) {
            return nvr.getUid();
        }

        return "";
    }

    /**
     * 传入一个文件夹的名字，如果存在，则返回此设备的唯一id；如果不存在，则返回空字符串。
     *
     * @param fileDirName 文件夹名字
     * @return 如果存在，则返回此设备的唯一id；如果不存在，则返回空字符串。
     */
    private String findDeviceKey(String fileDirName) {

        //对于摄像机
        for (Camera camera : AppConfig.cameraList) {

            if (fileDirName.equals(camera.getMacAddr())) {
                return camera.getMacAddr();
            } else if (fileDirName.equals(camera.getIpcUid())) {
                return camera.getIpcUid();
            } else if (fileDirName.equals(camera.getId())) {
                return camera.getId();
            }
        }
        // 对于bpi
        for (BpiInfo bpiInfo : AppConfig.bpiList) {
            if (fileDirName.equals(bpiInfo.getMacAddr())) {
                return bpiInfo.getMacAddr();
            } else if (fileDirName.equals(bpiInfo.getUid())) {
                return bpiInfo.getUid();
            }
        }

        //对于NVR
        for (NVR nvr : AppConfig.nvrs) {

            if (fileDirName.equals(nvr.getMacAddr())) {
                return nvr.getMacAddr();
            } else if (fileDirName.equals(nvr.getUid())) {
                return nvr.getUid();
            }
        }
        return "";
    }

    /**
     * 隐藏底部功能条
     */
    private void hideFuncLayout() {
        if (rl_roll_file_func != null) {
            // Animates out only when the bar is on screen. The toolbar is disabled below in either
            // case.
            if (rl_roll_file_func.isShown()) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_out);
                rl_roll_file_func.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_roll_file_func.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            //隐藏起来后，底部工具栏的分享、删除不能用
            setToolbarEnabled(false);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //必须绑定，否则注解的控件使用不了。
        ButterKnife.bind(this);
        //设置标题
        navigate_title.setText(R.string.roll_title);
        // The generic right button is hidden and the select/cancel text container is shown in its
        // place.
        btn_navigate_right.setVisibility(View.GONE);
        ly_navigate_rightselect.setVisibility(View.VISIBLE);
        // Must run before setupPager, which builds the pages from the maps and lists filled here.
        reloadRollFiles();
        //设置PagerAdapter
        setupPager();
    }

    /**
     * 设置PagerAdapter
     */
    private void setupPager() {
        // Sorted with RollFile's own ordering before the combined page receives it.
        Collections.sort(allRollFiles);
        //设备数量不为1时才添加"全部"选项
        if (1 != AppConfig.cameraList.size() + AppConfig.bpiList.size() + AppConfig.nvrs.size()) {
            RollFragment rollFragment = new RollFragment();
            rollFragment.setDeviceKey(allOptionName);
            fragments.add(rollFragment);
            rollFragment.setRollFiles(allRollFiles, imageCount);
            tabTitles.add(allOptionName);
            // The combined list is also stored under its key so refreshFragments can find it like
            // any device page.
            rollFilesByDevice.put(allOptionName, allRollFiles);
        }

        List<BpiInfo> sortedBpiList = new ArrayList<>();

        // A unit gets a page only if its station MAC matches a known station and its own MAC is
        // non-empty. With no stations, sortedBpiList stays empty and no unit gets a page.
        if (AppConfig.baseStations.size() != 0) {
            int bpiNoGroupTemp = AppConfig.bpiList.size();
            //1、根据station的优先级给bpi排序
            for (BaseStation station : AppConfig.baseStations) {
                for (BpiInfo bpiInfo : AppConfig.bpiList) {
                    if (TextUtils.isEmpty(bpiInfo.getMacAddr())) {
                        //Mac地址为空则跳过
                        continue;
                    }
                    if (station.getMacAddr().equals(bpiInfo.getStation_mac())) {
                        bpiInfo.setPriority(station.getPriority());
                        // Overwrites createTime with a countdown: with 3 units, the first matched
                        // gets 3, then 2, then 1.
                        bpiInfo.setCreateTime(bpiNoGroupTemp);
                        sortedBpiList.add(bpiInfo);
                        bpiNoGroupTemp -= 1;
                    }
                }
            }
        }

        ArrayList<Device> sortDevices = new ArrayList<>();
        sortDevices.addAll(AppConfig.cameraList);
        sortDevices.addAll(sortedBpiList);
        sortDevices.addAll(AppConfig.nvrs);
        // Pages follow the natural order of Device, so this sort fixes the tab order; the start
        // index below is looked up in this same list.
        Collections.sort(sortDevices);

        if (rollFilesByDevice != null) {


            for (Device device : sortDevices) {
                if (device instanceof Camera) {
                    Camera camera = (Camera) device;

                    String cameraKey = getCameraKey(camera);
                    // A device with no files still gets a page, with an empty list.
                    ArrayList<RollFile> cameraFiles = new ArrayList<>();
                    if (rollFilesByDevice.get(cameraKey) != null) {
                        cameraFiles = rollFilesByDevice.get(cameraKey);
                    }
                    //当前摄像机的相册文件
                    RollFragment rollFragment = new RollFragment();
                    rollFragment.setDeviceKey(cameraKey);
                    // The image count is the size of the device's Image-folder list, or 0 when it
                    // has none.
                    rollFragment.setRollFiles(cameraFiles, imageFilesByDevice.get(cameraKey) == null ? 0 : imageFilesByDevice.get(cameraKey).size());
                    fragments.add(rollFragment);
                    tabTitles.add(camera.getDeviceName());
                }
                if (device instanceof BpiInfo) {
                    BpiInfo bpi = (BpiInfo) device;

                    String bpiKey = getBpiKey(bpi);
                    ArrayList<RollFile> bpiFiles = new ArrayList<>();
                    if (rollFilesByDevice.get(bpiKey) != null) {
                        bpiFiles = rollFilesByDevice.get(bpiKey);
                    }
                    //当前设备的相册文件
                    RollFragment rollFragment = new RollFragment();
                    rollFragment.setDeviceKey(bpiKey);
                    rollFragment.setRollFiles(bpiFiles, imageFilesByDevice.get(bpiKey) == null ? 0 : imageFilesByDevice.get(bpiKey).size());
                    fragments.add(rollFragment);
                    tabTitles.add(bpi.getDeviceName());
                }
                if (device instanceof NVR) {
                    NVR nvr = (NVR) device;

                    String nvrKey = getNvrKey(nvr);
                    ArrayList<RollFile> nvrFiles = new ArrayList<>();
                    if (rollFilesByDevice.get(nvrKey) != null) {
                        nvrFiles = rollFilesByDevice.get(nvrKey);
                    }
                    //当前设备的相册文件
                    RollFragment rollFragment = new RollFragment();
                    rollFragment.setDeviceKey(nvrKey);
                    rollFragment.setRollFiles(nvrFiles, imageFilesByDevice.get(nvrKey) == null ? 0 : imageFilesByDevice.get(nvrKey).size());
                    fragments.add(rollFragment);
                    tabTitles.add(nvr.getDeviceName());
                }
            }
        }

        // fragments and tabTitles are appended in step, so index i in both refers to the same
        // page.
        pagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments, viewpager_roll, tabTitles);
        viewpager_roll.setAdapter(pagerAdapter);
        //关联ViewPager
        tl_roll_option.setupWithViewPager(viewpager_roll);
        tl_roll_option.setTabMode(TabLayout.MODE_SCROLLABLE);
        tl_roll_option.setSelectedTabIndicatorColor(Color.parseColor(AppConfig.ThemeSettings.variableColorNor));
        // Unselected text uses the light or dark theme colour depending on themeStyle; selected
        // text and the indicator use the theme's variable colour.
        tl_roll_option.setTabTextColors(getResources().getColor(AppConfig.ThemeSettings.themeStyle == 0 ? R.color.light_text_style_3 : R.color.dark_text_style_3), Color.parseColor(AppConfig.ThemeSettings.variableColorNor));
        //底部操作栏不可用
        setToolbarEnabled(false);

        //对于PagerAdapter而言，必须把当前选中项与当前fragment联系起来。
        pagerAdapter.setOnFragmentSelectedListener(new PagerFragmentAdapter.OnFragmentSelectedListener() {
            @Override
            public void onFragmentSelected(Fragment selectedFragment, int index) {
                //更新各fragment的可见状态
                setCurrentFragment(index);

                if (tv_navigate_rightselect != null) {
                    if (selectedFragment == null) {
                        return;
                    }
                    currentFragment = (RollFragment) selectedFragment;
                    // A page that comes back into view while still in select mode gets the Cancel
                    // label and the bar again. The toolbar is enabled only if it has at least one
                    // selected file.
                    if (currentFragment.isSelectMode()) {
                        tv_navigate_rightselect.setText(R.string.s_cancel);
                        //底部工具栏的删除、分享按钮是否可用
                        setToolbarEnabled(currentFragment.getSelectedCount() > 0);
                        showFuncLayout();
                    } else {
                        tv_navigate_rightselect.setText(R.string.s_select);
                        hideFuncLayout();
                    }
                }
            }
        });
        // The device to open on, if one is stored globally; without one the pager starts on page
        // 0.
        Device device = (Device) ZendevoApplication.getInstance().getGlobalObject(AppConstants.CURRENT_DEVICE_KEY, true);
        if (device != null) {
            //"全部"选项存在时占第0页，设备页从第1页开始；否则设备页从第0页开始
            int index = AppUtils.indexOfDevice(sortDevices, device);
            // The offset is 1 when the combined page exists at index 0. For example, the third
            // device in sortDevices (index 2) opens on page 3.
            int offset = (1 != AppConfig.cameraList.size() + AppConfig.bpiList.size() + AppConfig.nvrs.size()) ? 1 : 0;
            // A device not found in sortDevices gives a negative index, so no page is chosen and
            // the pager stays where it is.
            if (index >= 0 && 1 <= (sortDevices.size())) {
                viewpager_roll.setCurrentItem(index + offset);
                setCurrentFragment(index + offset);
            }
        } else {
            viewpager_roll.setCurrentItem(0);
            setCurrentFragment(0);
        }
    }

    /**
     * 刷新Fragment页面
     */
    private void refreshFragments() {

        // Needed because reloadRollFiles clears rollFilesByDevice, removing the combined entry
        // that setupPager added.
        if (1 != AppConfig.cameraList.size() + AppConfig.bpiList.size() + AppConfig.nvrs.size()) {
            rollFilesByDevice.put(allOptionName, allRollFiles);
        }
        Collections.sort(allRollFiles);
        for (Fragment fragment : fragments) {
            RollFragment rollFragment = (RollFragment) fragment;
            String deviceId = rollFragment.getDeviceKey();
            if (allOptionName.equals(deviceId)) {
                // The combined page gets the total imageCount; device pages get their own
                // Image-folder counts.
                rollFragment.setRollFiles(rollFilesByDevice.get(deviceId), imageCount);
            } else {
                rollFragment.setRollFiles(rollFilesByDevice.get(deviceId), imageFilesByDevice.get(deviceId) == null ? 0 : imageFilesByDevice.get(deviceId).size());
            }
            rollFragment.refreshData();
        }
    }

    /**
     * 重新加载所有录像文件，包含图片在内
     */
    private void reloadRollFiles() {

        //首先，清空Map集合
        rollFilesByDevice.clear();
        // tabTitles is cleared here too, and only setupPager fills it.
        imageFilesByDevice.clear();
        allRollFiles.clear();
        tabTitles.clear();
        imageCount = 0;

        //第一步：重置摄像机列表
        AppConfig.cameraList.clear();
        AppConfig.cameraList.addAll(AppConfig.storedCameraList);

        //第二步：遍历所有关键目录文件，把文件放到Map集合中。
        String path = AppConfig.storageRoot + File.separator + "Image" + File.separator;
        File filesDir = new File(path);
        if (filesDir.exists()) {
            // The Image folder is scanned into both maps, so each map gets its own lists for the
            // same files.
            loadFilesFromDir(filesDir, rollFilesByDevice);
            loadFilesFromDir(filesDir, imageFilesByDevice);
        }

        // At this point rollFilesByDevice holds only Image-folder files, because the Video and
        // PixelsHome scans come after. For example, 4 images under A and 2 under B give an
        // imageCount of 6.
        for (String deviceId : imageFilesByDevice.keySet()) {//遍历设备
            imageCount += rollFilesByDevice.get(deviceId).size();
        }
        //更改文件夹目录
        path = AppConfig.storageRoot + File.separator + "Video" + File.separator;
        filesDir = new File(path);
        boolean ifExists = filesDir.exists();
        if (ifExists) {
            loadFilesFromDir(filesDir, rollFilesByDevice);
        }

        //更改文件夹目录
        String rootPath = AppUtils.getStoragePath("/PixelsHome/") + File.separator;
        filesDir = new File(rootPath);
        if (filesDir.exists()) {
            loadFilesFromDir(filesDir, rollFilesByDevice);
        }
        //All用来存放所有文件
        for (String key : rollFilesByDevice.keySet()) {
            allRollFiles.addAll(rollFilesByDevice.get(key));
        }
    }

    /**
     * 设置当前显示Fragment
     *
     * @param index index
     */
    private void setCurrentFragment(int index) {

        // Exactly one page is marked visible; an index outside the range leaves every page
        // invisible.
        for (int i = 0; i < fragments.size(); i++) {
            RollFragment fragment = (RollFragment) fragments.get(i);
            if (i == index) {
                fragment.setPageVisible(true);//当前Fragemnt的可见性改为true
            } else {
                fragment.setPageVisible(false);//当前Fragemnt的可见性改为false
            }
        }
    }

    /**
     * 设置删除按钮是否可用
     *
     * @param enabled 是否可用
     */
    private void setDeleteEnabled(boolean enabled) {
        if (iv_roll_file_delete != null) {
            iv_roll_file_delete.setEnabled(enabled);
        }
    }

    /**
     * 设置底部操作栏可用性
     *
     * @param enabled 是否可用
     */
    private void setToolbarEnabled(boolean enabled) {
        if (iv_roll_file_share != null) {
            iv_roll_file_share.setEnabled(enabled);
        }
        if (iv_roll_file_delete != null) {
            iv_roll_file_delete.setEnabled(enabled);
        }
    }

    /**
     * 设置分享按钮可用
     *
     * @param enabled 属性
     */
    private void setShareEnabled(boolean enabled) {
        if (iv_roll_file_share != null) {
            iv_roll_file_share.setEnabled(enabled);
        }
    }

    /**
     * 显示删除确认框
     */
    private void showDeleteConfirmDialog() {
        // Confirmation dialog shown before any delete; cancel only dismisses it.
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();

        TextView btn_cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView btn_ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        //删除
        btn_ok.setText(R.string.s_delete);
        tv_title.setText(R.string.delete_select_items);
        //点击取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //点击确定按钮
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (pagerAdapter != null) {
                    RollFragment fragment = (RollFragment) pagerAdapter.getCurrentFragment();
                    // Above Android Q, this branch only starts the delete. Reload and the exit
                    // from select mode happen on the receiver's delete-success action or on the
                    // batch-delete result in onActivityResult.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        fragment.deleteSelectedFiles();
                    } else {
                        fragment.deleteSelectedFiles();
                        //删除后所有文件重新加载，并刷新页面
                        reloadRollFiles();
                        refreshFragments();
                        // Leaving select mode resets the label and hides the bar; selection is
                        // cleared before toggleSelectMode switches the mode.
                        if (fragment.isSelectMode()) {
                            tv_navigate_rightselect.setText(R.string.s_select);
                            hideFuncLayout();
                        }
                        fragment.setAllSelected(false);
                        fragment.toggleSelectMode();
                    }

                }
            }
        });

    }

    //---------------------------------------- 重写基类方法 start ------------------/
    @Override
    public void initLayout() {
        ActivityNavigator.setStatusBar(this, true, false);
        setContentView(R.layout.roll_activity);
        // Localised before initViews because setupPager uses this value as both tab title and map
        // key.
        allOptionName = getString(R.string.roll_option_all);
        initViews();
        // Registered only after the pages exist, because the receiver's handlers update them;
        // onRelease unregisters it.
        registerShareReceiver();
    }

    /**
     * 释放资源
     */
    @Override
    protected void onRelease() {
        // Pairs with registerShareReceiver in initLayout.
        unregisterReceiver(fileChangeReceiver);
    }

    /**
     * 注册广播接收器
     */
    public void registerShareReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.generalcomp.pixelshome.action_roll_share_del_enable_received");
        mFilter.addAction("com.generalcomp.pixelshome.action_roll_del_succ_received");
        registerReceiver(fileChangeReceiver, mFilter);
    }

    /**
     * 表示刷新RollFragment页面的数据
     */
    public void refreshRollFiles() {
        //删除后所有文件重新加载，并刷新页面
        reloadRollFiles();
        refreshFragments();
        if (pagerAdapter != null) {
            RollFragment fragment = (RollFragment) pagerAdapter.getCurrentFragment();
            if (fragment.isSelectMode()) {
                tv_navigate_rightselect.setText(R.string.s_select);
                hideFuncLayout();
            }
            fragment.setAllSelected(false);
            fragment.toggleSelectMode();
        }
    }
    //---------------------------------------- 重写基类方法 end ------------------/

    //---------------------------------------- 重写相关方法 start ------------------/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == permissionRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.log(logTag, "onActivityResult 授权成功");
            } else {
                Logger.log(logTag, "onActivityResult 授权失败");
            }
        } else if (requestCode == batchDeleteRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.log(logTag, "onActivityResult 批量删除授权成功");
                if (pagerAdapter != null) {
                    RollFragment fragment = (RollFragment) pagerAdapter.getCurrentFragment();
                    // Runs only when the user granted batch-delete authorisation; on refusal the
                    // selection and select mode stay as they were.
                    fragment.onDeleteAuthorized();
                    //删除后所有文件重新加载，并刷新页面
                    reloadRollFiles();
                    refreshFragments();
                    if (fragment.isSelectMode()) {
                        tv_navigate_rightselect.setText(R.string.s_select);
                        hideFuncLayout();
                    }
                    fragment.setAllSelected(false);
                    fragment.toggleSelectMode();
                }
            } else {
                Logger.log(logTag, "onActivityResult 批量删除授权失败");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The configuration change is handed to ActivityNavigator along with this activity's
        // class.
        ActivityNavigator.handleConfigurationChanged(this, this.getClass());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(logTag, "rollActivity onDestroy------------------------------------>>>>>>>>>>>>>");
        // Clears the shared camera list; the next reloadRollFiles refills it from
        // storedCameraList.
        AppConfig.cameraList.clear();
    }

    @Override
    public void onBackPressed() {
        // When the main screen is not alive, back opens MainActivity instead of just finishing
        // this one.
        if (!AppConfig.mainActivityAlive) {
            ActivityNavigator.navigate(this, MainActivity.class, true);
        } else {
            super.onBackPressed();
        }
    }
    //---------------------------------------- 重写相关方法 end ------------------/

    //---------------------------------------- 事件响应方法 start ------------------/

    //点击事件
    @OnClick({R.id.btn_navigate_left, R.id.tv_navigate_rightselect, R.id.tv_roll_file_selectall, R.id.iv_roll_file_share, R.id.iv_roll_file_delete})
    public void onClick(View v) {
        // A single handler for the five views wired to it; each case is chosen by view id.
        switch (v.getId()) {
            case R.id.btn_navigate_left://关闭回放界面
                RollActivity.this.onBackPressed();
                break;
            case R.id.tv_navigate_rightselect://点击多选
                if (pagerAdapter != null) {
                    RollFragment fragment = (RollFragment) pagerAdapter.getCurrentFragment();
                    if (fragment.isSelectMode()) {
                        //通知其它文件夹，已经停止多选了
                        Intent intent = new Intent("com.generalcomp.pixelshome.action_roll_share_del_enable_received");
                        sendBroadcast(intent);
                        tv_navigate_rightselect.setText(R.string.s_select);
                        hideFuncLayout();
                    } else {
                        tv_navigate_rightselect.setText(R.string.s_cancel);
                        showFuncLayout();
                    }
                    // Toggles the mode and clears the selection after each switch, in either
                    // direction.
                    fragment.toggleSelectMode();
                    fragment.setAllSelected(false);
                }
                break;
            case R.id.iv_roll_file_share:
                if (pagerAdapter != null) {
                    RollFragment fragment = (RollFragment) pagerAdapter.getCurrentFragment();
                    AppUtils.shareFiles(this, fragment.getSelectedFiles());
                }
                break;
            case R.id.iv_roll_file_delete:

                showDeleteConfirmDialog();
                break;
            case R.id.tv_roll_file_selectall://全选与取消
                if (pagerAdapter != null) {
                    RollFragment fragment = (RollFragment) pagerAdapter.getCurrentFragment();
                    // Flips the current all-selected state. The label is then set from the
                    // fragment's resulting state, so it names the opposite action for the next
                    // tap.
                    boolean isSelectAll = !fragment.isAllSelected();
                    fragment.setAllSelected(isSelectAll);

                    if (fragment.isAllSelected()) {
                        //已全选
                        tv_roll_file_selectall.setText(R.string.s_none_selected);
                    } else {
                        tv_roll_file_selectall.setText(R.string.s_all_selected);
                    }
                }
                break;
            default:
                break;
        }
    }
    //---------------------------------------- 事件响应方法 end ------------------/
}
