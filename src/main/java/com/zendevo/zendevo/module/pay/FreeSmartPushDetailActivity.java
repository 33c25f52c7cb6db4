package com.zendevo.zendevo.module.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.device.command.CameraOperations;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.request.ActiveFreePermissionRequest;
import com.zendevo.zendevo.request.ActivePermissionRequest;
import com.zendevo.zendevo.request.SwitchRichMediaRequest;
import com.zendevo.zendevo.util.AnalyticsHelper;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

import java.util.List;

/**
 * Description:智能识别推送免费服务的页面
 *
 */
public class FreeSmartPushDetailActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.tv_free_cloud_service)
    TextView tv_free_cloud_service;
    @BindView(R.id.btn_navigate_left)
    RelativeLayout btnNavigateLeft;
    @BindView(R.id.chk_view)
    CheckedTextView chk_view;
    /**
     * Created in initControl. grantRichMediaServices calls it, so initControl must run before any
     * activation.
     */
    private CameraOperations presenter;
    private Camera camera;

    private CurrentCloudServcer cloudService;

    @Override
    public void create() {
        setContentView(R.layout.free_smart_push_detail);
        ButterKnife.bind(this);
        if (!AppConfig.activityList.contains(this)) {
            AppConfig.activityList.add(this);
        }
        initControl();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Missing extras or a missing service leave camera null. Activation is then skipped
            // without feedback.
            cloudService = (CurrentCloudServcer) bundle.getSerializable("current_free_cloud_service");
            if (cloudService != null) {
                List<Camera> temCamera = AppConfig.cameraList;
                for (Camera mcamera : temCamera) {
                    // The first MAC match wins. A listed camera with a null MAC makes this throw.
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
        presenter = new EllaRaCommandImpl();
        navigate_title.setText(R.string.s_intelligent_recognition_push);
    }

    /**
     * Returns silently on a null camera, empty MAC or empty service id, before logging or showing
     * progress. Once progress is shown, both callbacks hide it.
     */
    private void startFreeService(final Camera camera, String serviceId) {
        if (camera == null) return;
        if (TextUtils.isEmpty(camera.getMacAddr())) {
            return;
        } else {
            if (TextUtils.isEmpty(serviceId)) return;
        }
        AnalyticsHelper.getInstance().logCameraEvent("ActivateFreeCloudService", null, camera);
        showProgress();
        ActiveFreePermissionRequest request = new ActiveFreePermissionRequest(camera, serviceId);
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseFailed(Request arg0, int status, String msg) {
                hideProgress("");
            }

            @Override
            public void onResponseSucceed(Request arg0, Object arg1) {
                // 需要开启富媒体服务
                hideProgress("");
                // Rich media grants start only after the free permission request succeeds. A
                // failure just hides progress and leaves the screen open.
                grantRichMediaServices(camera);
            }
        }, request).build());
    }

    public void grantRichMediaServices(final Camera camera) {
        if (camera == null) return;
        // Stops, with the screen left open, unless grants are allowed, rich media support equals
        // 1, and the active grant lists at least one rich media service.
        if (!AppUtils.isServiceGrantAllowed(camera)) {
            return;
        }
        if (1 == camera.getSupportRichMedia()) {
            if (camera.getActiveGrant() != null && camera.getActiveGrant().getRichMediaServiceList().
                    size() > 0) {
                // The remaining requests are sent only from onSuccess. onComplete finishes the
                // screen without sending them.
                presenter.getSensorStatus(camera, new OperationCallback() {
                    @Override
                    public void onProgress(Object t, int percent) {

                    }

                    @Override
                    public void onSuccess(Object t) {
                        // Both callbacks of the config request are empty, so its outcome does not
                        // affect what follows.
                        SwitchRichMediaRequest request = new SwitchRichMediaRequest(camera, 2);
                        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                            @Override
                            public void onResponseFailed(Request arg0, int arg1, String arg2) {
                            }

                            @Override
                            public void onResponseSucceed(Request arg0, Object arg1) {
                            }
                        }, request).build());
                        List<CloudRecordService> serviceList = camera.getActiveGrant()
                                .getRichMediaServiceList();
                        for (CloudRecordService service : serviceList) {
                            // Only services in GRANT_STATUS_TO_ACTIVATE get an activation request.
                            // Each is enqueued with no listener, so its result is never observed.
                            if (AppConstants.GRANT_STATUS_UNACTIVATED.equals(service.get_grantStatus())) {
                                ActivePermissionRequest sdRecordRequest =
                                        new ActivePermissionRequest(service.get_grantID(), camera.getMacAddr());
                                RequestManager.getInstance().execute(RequestManager.createRequest(null, sdRecordRequest).build());
                            }
                        }
                        // Finishes right after enqueuing and does not wait for any of the
                        // requests.
                        FreeSmartPushDetailActivity.this.finish();
                    }

                    @Override
                    public void onComplete() {
                        FreeSmartPushDetailActivity.this.finish();
                    }

                });

            }
        }

    }

    @OnClick({R.id.btn_navigate_left, R.id.chk_view, R.id.tv_learn_more, R.id.btn_activate_free_service})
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
                // An unchecked box means activate and a checked box means skip. The activate event
                // is logged only when both camera and service are present.
                if (!chk_view.isChecked()) {
                    //Activate button clicked
                    if (camera != null && cloudService != null) {
                        // The service's activity code is passed as the service id. An empty code
                        // makes startFreeService return at once.
                        startFreeService(camera, cloudService.getActivityCode());
                        Bundle params = new Bundle();
                        params.putString("item_name", "添加设备Activate按钮");
                        params.putString("item_id", "1051");
                        AnalyticsHelper.getInstance().logEvent("c_adddevice_freeservice_activate", params);
                    }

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
