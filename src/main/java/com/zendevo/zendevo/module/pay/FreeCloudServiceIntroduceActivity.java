package com.zendevo.zendevo.module.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.UsingCloudService;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.util.HashMap;
import java.util.List;

/**
 * Introduces the free service for the camera whose MAC arrives under KEY_MAC_ADDR, and leads to
 * the product upgrade page.
 */
public class FreeCloudServiceIntroduceActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.btn_free_upgrade)
    Button btn_free_upgrade;
    @BindView(R.id.tv_free_cloud_service)
    TextView tv_free_cloud_service;
    private Camera camera;

    @Override
    public void create() {
        setContentView(R.layout.free_cloud_service_introduce);
        ButterKnife.bind(this);
        if (!AppConfig.activityList.contains(this)) {
            AppConfig.activityList.add(this);
        }
        initControl();

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // A null MAC or no matching camera leaves camera null. create then stops early, and
            // the upgrade button does nothing.
            String macAddres = bundle.getString(AppConstants.KEY_MAC_ADDR);
            List<Camera> temCamera = AppConfig.cameraList;
            for (Camera mcamera : temCamera) {
                if (mcamera.getMacAddr().equals(macAddres)) {
                    this.camera = mcamera;
                    break;
                }
            }
            if (camera == null) return;
            UsingCloudService usingCloudService = camera.getUsingCloudService();
            if (usingCloudService != null) {
                // The introduction text is set and shown only when the application instance
                // exists.
                if (ZendevoApplication.getInstance() != null) {
                    String productDesc;
                    // For a zh locale the format argument is an empty string instead of the
                    // product description.
                    if (ZendevoApplication.getInstance().getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
                        productDesc = "";
                    } else {
                        productDesc = usingCloudService.getProductDesc();
                    }

                    tv_free_cloud_service.setText(getString(R.string.free_cloud_service_introduce,
                            productDesc));

                    tv_free_cloud_service.setVisibility(View.VISIBLE);
                }
            } else {
                // With no service in use, the text takes the current service name, but the view is
                // INVISIBLE and only keeps its layout space.
                if (camera.getCurrentCloudService() != null) {
                    tv_free_cloud_service.setText(getString(R.string.free_cloud_service_introduce,
                            camera.getCurrentCloudService().getServiceName()));
                    tv_free_cloud_service.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initControl() {
        navigate_title.setText(R.string.cloud_service_detail_title);
        btn_navigate_right.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRelease() {
        // No contains check is needed here, because List.remove simply returns false when the
        // entry is absent.
        AppConfig.activityList.remove(this);
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_free_upgrade})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_free_upgrade://升级
                if (camera != null) {
                    // The camera is handed over through global data under KEY_GLOBAL_CAMERA, and
                    // the map passed to the navigator is empty.
                    ZendevoApplication.getInstance().putGlobal(AppConstants.CAMERA_KEY, camera);
                    HashMap hashMap = new HashMap();
                    ActivityNavigator.navigateWithExtras(FreeCloudServiceIntroduceActivity.this,
                            CloudServiceProductH5Activity.class, false, hashMap);
                }
                break;
            default:
                break;
        }
    }


}
