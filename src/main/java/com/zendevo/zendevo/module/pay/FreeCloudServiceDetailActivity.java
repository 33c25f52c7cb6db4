package com.zendevo.zendevo.module.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.util.AnalyticsHelper;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

import java.util.List;

/**
 * Offers a free cloud service for one camera. The service comes from the intent extras, and the
 * camera is matched to it by MAC address in AppConfig.cameraList.
 */
public class FreeCloudServiceDetailActivity extends BaseActivity {

    private CurrentCloudServcer cloudService;
    private Camera camera;

    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.tv_free_cloud_service)
    TextView tv_free_cloud_service;
    @BindView(R.id.btn_navigate_left)
    RelativeLayout btnNavigateLeft;
    @BindView(R.id.chk_view)
    CheckedTextView chk_view;

    @Override
    public void create() {
        setContentView(R.layout.free_cloud_service_detail);
        ButterKnife.bind(this);
        // The contains check keeps the shared activity list free of duplicates if create runs
        // again for this instance. destroy removes the entry.
        if (!AppConfig.activityList.contains(this)) {
            AppConfig.activityList.add(this);
        }
        // Must run after ButterKnife.bind, because it writes to the bound title view.
        initControl();

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Missing extras or a missing service leave both cloudService and camera null. The
            // activate handler then returns without acting.
            cloudService = (CurrentCloudServcer) bundle.getSerializable("current_free_cloud_service");
            if (cloudService != null) {
                List<Camera> temCamera = AppConfig.cameraList;
                for (Camera mcamera : temCamera) {
                    // The first camera with a matching MAC wins. Every listed camera needs a
                    // non-null MAC, or equals is called on null and this throws.
                    if (mcamera.getMacAddr().equals(cloudService.getMacAddr())) {
                        this.camera = mcamera;
                        break;
                    }
                }
            }

            if (cloudService != null) {
                if (ZendevoApplication.getInstance().getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
                    tv_free_cloud_service.setText(getString(R.string.free_cloud_service_detail_tip,
                            cloudService.getValidPeriod(),
                            cloudService.getServiceName()));
                } else {
                    tv_free_cloud_service.setText(getString(R.string.free_cloud_service_detail_tip,
                            cloudService.getServiceName(),
                            cloudService.getValidPeriod()
                    ));
                }
            }
        }
        /**隐藏左侧跳过按钮*/
        btnNavigateLeft.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initControl() {
        new EllaRaCommandImpl();
        navigate_title.setText(R.string.cloud_service_detail_title);
    }

    @OnClick({R.id.btn_navigate_left, R.id.chk_view, R.id.tv_learn_more,R.id.btn_activate_free_service})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.chk_view:
                chk_view.setChecked(!chk_view.isChecked());
                break;
            case R.id.tv_learn_more:
                Intent intent = new Intent(this, ThirdWebActivity.class);
                String uri = ApiUrls.unusedFreeServiceUrl(AppUtils.getFreeServiceUrlParam());
                intent.putExtra("redirectUrl", uri);
                startActivity(intent);
                break;
            case R.id.btn_activate_free_service:
                // The check box reverses the button. Unchecked opens the smart recognition service
                // page and closes this screen. Checked logs the skip event and closes.
                if (!chk_view.isChecked()) {
                    // Without both a matched camera and a service, the tap is ignored and the
                    // screen stays open.
                    if (camera == null || cloudService == null) return;
                    //开通高级网页链接
                    String serviceUrl = AppUtils.getSmartServiceUrl(camera);
                    Intent intent1 = new Intent();
                    intent1.setClass(FreeCloudServiceDetailActivity.this, ThirdWebActivity.class);
                    intent1.putExtra("redirectUrl", serviceUrl);
                    intent1.putExtra("extar_third_web_tittle", this.getString(R.string.s_smart_recognition_service));
                    FreeCloudServiceDetailActivity.this.startActivity(intent1);
                    FreeCloudServiceDetailActivity.this.finish();

                } else {
                    //Skip Button Clicked
                    Bundle params1 = new Bundle();
                    params1.putString("item_name", "添加设备Skip按钮");
                    params1.putString("item_id", "1052");
                    AnalyticsHelper.getInstance().logEvent("c_adddevice_freeservice_skip", params1);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRelease() {
        // Counterpart of the registration in create.
        if (AppConfig.activityList.contains(this)) {
            AppConfig.activityList.remove(this);
        }
    }

}
