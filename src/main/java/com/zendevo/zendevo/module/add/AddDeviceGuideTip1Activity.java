/*
 * First guide step for adding a doorbell, spotlight or floodlight: it reads "add_camera_type" from
 * the intent, picks the matching animation and starts it. Next is enabled only while the agree box
 * is checked, and it opens step 2 with the incoming intent unchanged. The "no voice prompt" link
 * opens the reset screen, and the how-to link opens a video screen, both passed the camera type.
 * The activity joins AppConfig.addDeviceActivities in initView and leaves it in releaseResources.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity2;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/*
 * 添加摄像头入口说明
 * */
public class AddDeviceGuideTip1Activity extends BaseActivity2 {
  @BindView(R.id.navigate_title)
  TextView navigate_title;
  @BindView(R.id.iv_add_guide_anim)
  ImageView iv_add_guide_anim;
  @BindView(R.id.btn_add_camera_guide_next)
  Button btnAddCameraGuideNext;
  @BindView(R.id.chk_scannext_agree)
  CheckedTextView chk_scannext_agree;
  @BindView(R.id.tv_how_add_doorbell)
  TextView tv_how_add_doorbell;

  /**
   * Ordinal of EAddCameraType, passed on to the reset and video screens.
   */
  private int addCameraType;

  @Override
  public void initView() {
    Intent intent = getIntent();
    // A missing extra falls back to the doorbell ordinal.
    addCameraType =
        intent.getIntExtra("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());
    // The layout must be set before setupViews binds the fields.
    setContentView(R.layout.add_device_guide_tip1);
    setupViews();
    AppConfig.addDeviceActivities.add(this);
  }

  private void setupViews() {
    ButterKnife.bind(this);
    navigate_title.setText(getString(R.string.add_device));
    // A type outside these three keeps the layout's own image, and the cast below still needs that
    // drawable to be an AnimationDrawable.
    if (addCameraType == EAddCameraType.TYPE_DOORBELL.ordinal()) {
      iv_add_guide_anim.setImageResource(R.drawable.add_doorbell_guide_tip1_anim);
    } else if (addCameraType == EAddCameraType.TYPE_SPOTLIGHT.ordinal()) {
      iv_add_guide_anim.setImageResource(R.drawable.add_spotcam_guide_tip1_anim);
    } else if (addCameraType == EAddCameraType.TYPE_FLOODLIGHT.ordinal()) {
      iv_add_guide_anim.setImageResource(R.drawable.add_floodlight_guide_tip1_anim);
    }
    // The how-to link is shown for every camera type.
    tv_how_add_doorbell.setVisibility(View.VISIBLE);
    AnimationDrawable animationDrawable = (AnimationDrawable) iv_add_guide_anim.getDrawable();
    animationDrawable.start();
  }

  @Override
  protected void releaseResources() {
    AppConfig.addDeviceActivities.remove(this);
  }

  @OnClick({
      R.id.btn_navigate_left,
      R.id.btn_add_camera_guide_next,
      R.id.chk_scannext_agree,
      R.id.no_voice_prompt_was_heard,
      R.id.tv_how_add_doorbell
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_navigate_left:
        finish();
        break;
      case R.id.btn_add_camera_guide_next:
        // Reusing the incoming intent carries every extra the previous screen sent, such as the
        // uid, add_device_type and is_new_iot_platform, forward to step 2.
        Intent intent = getIntent();
        intent.setClass(this, AddDeviceGuideTip2Activity.class);
        startActivity(intent);
        break;
      case R.id.chk_scannext_agree:
        // CheckedTextView does not toggle itself on click, so the state is flipped here and Next's
        // enabled state is set to match it.
        chk_scannext_agree.setChecked(!chk_scannext_agree.isChecked());
        if (chk_scannext_agree.isChecked()) {
          btnAddCameraGuideNext.setEnabled(true);
        } else {
          btnAddCameraGuideNext.setEnabled(false);
        }
        break;
      case R.id.no_voice_prompt_was_heard: {
        Map<String, Serializable> params = new HashMap<>();
        params.put("add_camera_type", addCameraType);
        ActivityNavigator.navigateWithExtras(this, AddDeviceReset.class, false, params);
        break;
      }
      case R.id.tv_how_add_doorbell: {
        Map<String, Serializable> params = new HashMap<>();
        params.put("add_camera_type", addCameraType);
        ActivityNavigator.navigateWithExtras(this, AddDeviceVideoActivity.class, false, params);
        break;
      }
      default:
        break;
    }
  }
}
