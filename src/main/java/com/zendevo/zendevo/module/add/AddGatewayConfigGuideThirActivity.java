/*
 * Guides the user onto the device's "alarm-system" Wi-Fi network and then searches that network
 * for a gateway module. The next button opens a confirm dialog, and confirming calls
 * bindAlarmNetwork. On Android 10+ that method requests the network through a callback and binds
 * the process to it; on older releases it waits for the SSID and joins it through WifiHelper. Both
 * paths, and a return from the system Wi-Fi settings, lead to startModuleSearch. A found module
 * opens AddGatewayWifiSettingActivity; otherwise the screen switches to the layout that sends the
 * user to Wi-Fi settings. The released flag, set in releaseResources, makes late callbacks and the
 * background wait stop early.
 */
package com.zendevo.zendevo.module.add;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity2;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.wifi.WifiHelper;
import com.zendevo.zendevo.module.add.gateway.model.GatewayModule;
import com.zendevo.zendevo.module.add.gateway.search.GatewayModuleSearch;
import com.generalcomp.pixelshome.R;

public class AddGatewayConfigGuideThirActivity extends BaseActivity2 {

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.ll_wifi_cfg_view)
    LinearLayout ll_wifi_cfg_view;

    @BindView(R.id.ll_goto_wlan_setting_view)
    LinearLayout ll_goto_wlan_setting_view;

    /**
     * Each startModuleSearch call replaces this, so releaseResources stops only the latest search.
     */
    private GatewayModuleSearch moduleSearchTask;

    /**
     * Matches the return from the system Wi-Fi settings in onActivityResult.
     */
    private int wifiSettingRequestCode = 1000;
    /**
     * Created in initView, which also calls setContentView, so posts from handleConnectResult run
     * on the UI thread.
     */
    private Handler uiHandler;

    /**
     * Registered in bindAlarmNetwork on Android 10+. It is unregistered and nulled when a search
     * finds nothing or in releaseResources; null means there is nothing to unregister.
     */
    ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Set by whichever of onAvailable or onUnavailable acts first, so later deliveries are
     * ignored. bindAlarmNetwork resets it for each new request.
     */
    boolean networkBound;
    /**
     * Volatile because the UI thread writes it in releaseResources while network callbacks and the
     * executor wait loop read it.
     */
    private volatile boolean released;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {

        setContentView(R.layout.activity_add_gateway_guide_3);
        ButterKnife.bind(this);
        navigate_title.setText(getString(R.string.wifi_config));

        // Added to the shared activity list here and removed again in releaseResources.
        AppConfig.activityList.add(this);
        uiHandler = new Handler();
    }

    @Override
    protected void releaseResources() {
        // released is set before the search is stopped and the network is torn down, so callbacks
        // already in flight return early. Passing null to bindProcessToNetwork returns sockets to
        // default routing.
        AppConfig.activityList.remove(this);
        released = true;
        if (moduleSearchTask != null) {
            moduleSearchTask.stop();
        }
        if (networkCallback != null) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            manager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
            manager.bindProcessToNetwork(null);
        }
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_wifi_config_next, R.id.btn_goto_wifi_setting})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_wifi_config_next:

                showConfirmDialog();
                break;

            case R.id.btn_navigate_left:
                finish();
                break;

            case R.id.btn_goto_wifi_setting:
                openWifiSettings();
                break;

            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Wi-Fi settings return is handled. The check reads the current connection, so if
        // the user joined any other network the failure dialog appears.
        if (requestCode == wifiSettingRequestCode) {
            boolean success = WifiHelper.isConnectedTo(this, "alarm-system");
            Logger.debug("", "connect to alarm-system " + success);
            if (success) {
                startModuleSearch();
            } else {
                showJoinFailedDialog();
            }

        }
    }

    private void showConfirmDialog() {
        ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(this);
        builder.setLayoutId(R.layout.dialog_common_confirm);

        // The width is 320 dp converted to pixels, e.g. 640 px at density 2.0. The dialog is built
        // non-cancelable, so the user has to choose confirm or cancel.
        builder.setWindowSize((int) (getResources().getDisplayMetrics().density * 320.0F), (ViewGroup.LayoutParams.WRAP_CONTENT));
        builder.setCancelable(false);
        ConfigurableDialog dialog = builder.create();
        dialog.setOnClickListener(R.id.tv_confirm_dialog_confirm, (view) -> {
            onConfirmNetworkBind(dialog, view);
        });
        dialog.setOnClickListener(R.id.tv_confirm_dialog_cancel, (view) -> dialog.dismiss());
        dialog.show();
    }

    /**
     * The bind request starts before the dialog closes; its result arrives later through
     * callbacks.
     */
    private void onConfirmNetworkBind(ConfigurableDialog dialog, View view) {
        bindAlarmNetwork();
        dialog.dismiss();
    }

    private void bindAlarmNetwork() {

        // Android 10+ requests the device network through a ConnectivityManager callback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Cleared so the new callback can act once.
            networkBound = false;
            WifiHelper.requestOpenWifi(this, "alarm-system", networkCallback = new ConnectivityManager.NetworkCallback() {

                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    // Ignores repeat availability reports and any that arrive after the screen has
                    // been released.
                    if (networkBound || released) {
                        return;
                    }
                    networkBound = true;
                    Logger.info("", "==onAvailable===");
                    ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Routes all of this process's sockets over the device network, so the search
                    // does not go out over another network. Undone when the search finds
                    // nothing or when this screen is destroyed.
                    manager.bindProcessToNetwork(network);
                    startModuleSearch();
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    // Once a network has been handled, a later unavailability report is ignored.
                    if (networkBound) {
                        return;
                    }

                    networkBound = true;
                    Logger.info("", "==onUnavailable===");
                    // The view change is posted with runOnUiThread because this callback may run
                    // off the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showWlanSettingView();
                        }
                    });


                }
            });
        } else {
            // Before Android 10 no network is bound. The SSID wait reports a boolean to
            // handleConnectResult instead.
            WifiHelper.waitForSsid(this, "alarm-system", result -> handleConnectResult(result));
        }
    }

    /**
     * true means the SSID was seen. connectWifi then joins it: success posts a fresh search, and
     * failure shows the Wi-Fi settings layout. A false result also shows that layout. Every
     * outcome goes through uiHandler so views are touched on the main thread.
     */
    private void handleConnectResult(boolean result) {
        Logger.debug( "", "onPresent result:" + result);
        if (result) {
            boolean connResult = WifiHelper.connectWifi(this, "alarm-system", null, 0, true, false);
            Logger.debug( "", "performConnect result:" + connResult);

            Logger.debug( "", "NetManager.isWifiComplete:" + WifiHelper.isConnectedTo(this, "alarm-system"));
            if (connResult) {
                uiHandler.post(()->retryModuleSearch());
            } else {

                uiHandler.post(()->showWlanSettingOnConnectFailure());
            }
        } else {
            uiHandler.post(()->showWlanSettingOnPresentFailure());
        }
    }

    private void showWlanSettingOnConnectFailure() {
        showWlanSettingView();

    }

    private void showWlanSettingOnPresentFailure() {
        showWlanSettingView();
    }

    /**
     * Swaps the guide layout for the one offering the Wi-Fi settings button; nothing in this class
     * switches back.
     */
    private void showWlanSettingView() {
        ll_goto_wlan_setting_view.setVisibility(View.VISIBLE);
        ll_wifi_cfg_view.setVisibility(View.GONE);
    }

    /**
     * Shown when the user comes back from Wi-Fi settings without being on alarm-system. OK only
     * dismisses it and leaves the guide layout as it is.
     */
    private void showJoinFailedDialog() {
        ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(this);
        builder.setLayoutId(R.layout.alexa_up_name_tip_dialog);
        builder.setText(R.id.tv_delete_title, getString(R.string.add_gateway_join_fail_tip));
        float density = getResources().getDisplayMetrics().density;
        builder.setWindowSize((int) (320 * density),  WindowManager.LayoutParams.WRAP_CONTENT);
        builder.setCancelable(false);
        ConfigurableDialog dialog = builder.create();
        dialog.setOnClickListener(R.id.delete_ok, (view) -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Does nothing once released. Otherwise it builds a search whose result handler stops it
     * first, then either passes the module on or undoes the network request. If the device is
     * already on alarm-system the search starts at once; otherwise a background task polls for the
     * connection first.
     */
    private void startModuleSearch() {
        if (released) {
            return;
        }
        moduleSearchTask = new GatewayModuleSearch(this) {

            @Override
            public void onSearchResult(GatewayModule module) {
                // The search is stopped before the released check, so a late result still ends the
                // search.
                stop();
                if (released) {
                    return;
                }
                if (module != null) {
                    startWifiSettingActivity(module);
                } else {
                    Logger.debug("", "no modules received");
                    ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // On failure, the callback is released and the process binding is cleared so
                    // traffic returns to default routing. On success, both stay in place until
                    // this screen is destroyed.
                    if (networkCallback != null) {
                        manager.unregisterNetworkCallback(networkCallback);
                        networkCallback = null;
                    }
                    // The process binding exists only on Android 10+, where bindAlarmNetwork set
                    // it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        manager.bindProcessToNetwork(null);
                    }
                    runOnUiThread(() -> showWlanView());

                }
            }

            private void showWlanView() {
                showWlanSettingView();
            }
        };

        if (WifiHelper.isConnectedTo(this, "alarm-system")) {
            moduleSearchTask.search("HF-A11ASSISTHREAD");
        } else {

            // Polling sleeps, so it runs on the shared executor rather than the UI thread.
            AppConfig.executor.submit(new Runnable() {
                @Override
                public void run() {
                    // wait up to 10 s for the Wi-Fi connection to the device to complete
                    long startTime = System.currentTimeMillis();
                    // Polls every 500 ms. With the 10000 ms bound that is about 20 checks before
                    // giving up. The loop ends early on release or once the device is connected.
                    while (!released && (!WifiHelper.isConnectedTo(AddGatewayConfigGuideThirActivity.this, "alarm-system"))
                            && (System.currentTimeMillis() - startTime) <= 10000) {

                        Logger.info("", "wait for complete!!!!!!!!!");
                        SystemClock.sleep(500);
                    }
                    if (released) {
                        return;
                    }
                    if (WifiHelper.isConnectedTo(AddGatewayConfigGuideThirActivity.this, "alarm-system")) {
                        Logger.info("", "complete success!!!!!!!!!");
                        // After connecting it pauses a further 1 s before sending the search.
                        SystemClock.sleep(1000);
                        moduleSearchTask.search("HF-A11ASSISTHREAD");
                    } else {
                        // On timeout the search object is stopped without ever searching, and the
                        // settings layout is shown on the UI thread.
                        moduleSearchTask.stop();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showWlanSettingView();
                            }
                        });

                    }

                }
            });
        }
    }


    private void openWifiSettings() {
        Intent wifiSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivityForResult(wifiSettings, wifiSettingRequestCode);
    }

    private void retryModuleSearch() {
        startModuleSearch();
    }

    /**
     * Reuses the intent that started this screen, so its existing extras carry forward along with
     * the module under "extra_module".
     */
    public void startWifiSettingActivity(GatewayModule module) {
        Intent intent = getIntent();
        intent.putExtra("extra_module", module);
        intent.setClass(this, AddGatewayWifiSettingActivity.class);
        startActivity(intent);

    }

}
