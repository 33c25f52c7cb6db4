/*
 * Shows a list of detection features for one camera (motion or intelligent, human, sound,
 * temperature, humidity, IO), each with an on/off label, and opens the matching settings screen
 * when a row is tapped. Once the activity is created, initDetectApi builds the command object.
 * showDetectItems then shows or hides each row according to AppUtils support checks. Each shown
 * row asks the device for its state through an OperationCallback and writes on or off into its
 * label. With face detection, the motion row waits for two replies that share motionResultReady,
 * faceResultReady and faceEnableState; applyPendingMotionState merges them when the last one
 * arrives. If camera is still null when the activity is created, no row is refreshed.
 */
package com.zendevo.zendevo.module.live.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseFragment;
import com.zendevo.zendevo.device.command.CameraOperations;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.live.view.LiveVideoView;
import com.zendevo.zendevo.module.setting.alert.HumanDetectionActivity;
import com.zendevo.zendevo.module.setting.alert.HumidityDetectionActivity;
import com.zendevo.zendevo.module.setting.alert.IODetectionActivity;
import com.zendevo.zendevo.module.setting.alert.IntelligentDetectionActivity;
import com.zendevo.zendevo.module.setting.alert.SoundDetectionActivity;
import com.zendevo.zendevo.module.setting.alert.TemperatueDetectionActivity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.ellara.sdk.ipc.AudioDetectConfig;
import com.ellara.sdk.ipc.CameraDetectConfig;
import com.ellara.sdk.ipc.HumanDetectConfig;
import com.ellara.sdk.ipc.HumidityAlarmConfig;
import com.ellara.sdk.ipc.IOAlarmConfig;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.TempAlarmConfig;
import com.generalcomp.pixelshome.R;

public class DetectSwitchFragment extends BaseFragment {

  /**
   * Created in initDetectApi. Every refresh method and requestFaceDetectConfig call it, so none of
   * them may run before it is set.
   */
  CameraOperations  detectApi;
  /**
   * Set through setCamera. When it is null, the refresh methods, onclick and
   * requestFaceDetectConfig return early.
   */
  private Camera camera;
  /**
   * Returned by ButterKnife.bind in onCreateView and released in onDestroy.
   */
  private Unbinder unbinder;

  /**
   * The bound fields are package-private so the generated binder can assign them. They are null
   * before onCreateView and after unbind.
   */
  @BindView(R.id.tv_motion_detection)                       TextView tv_motion_detection;
  @BindView(R.id.tv_sound_detection)                        TextView tv_sound_detection;
  @BindView(R.id.tv_tem_detection)                          TextView tv_tem_detection;
  @BindView(R.id.tv_io_detection)                           TextView tv_io_detection;
  @BindView(R.id.tv_humidity_detection)                     TextView tv_humidity_detection;
  @BindView(R.id.tv_human_detection)                        TextView tv_human_detection;
  @BindView(R.id.tv_live_detect_motion_switch)              TextView live_detect_motion_switch;
  @BindView(R.id.tv_live_detect_human_switch)               TextView live_detect_human_switch;
  @BindView(R.id.tv_live_detect_sound_switch)               TextView live_detect_sound_switch;
  @BindView(R.id.tv_live_detect_temperature_switch)         TextView live_detect_temperature_switch;

  @BindView(R.id.tv_live_detect_humidity_switch)            TextView live_detect_humidity_switch;

  @BindView(R.id.tv_live_detect_io_switch)                  TextView live_detect_io_switch;

  /**
   * Stores the camera used by all later refreshes and taps. It does not refresh rows by itself, so
   * a camera set after onActivityCreated is only shown on the next showDetectItems call.
   */
  public void setCamera(LiveVideoView videoView, Camera camera) {
    this.camera = camera;
  }



  /**
   * 更新检测功能开关的显示控制
   * @param visible
   * @param layoutId
   */
  private void updateDetectItemVisibility(boolean visible, int layoutId) {
    // Rows are looked up in the activity's view tree rather than through the fragment's bound
    // fields, so the fragment's layout must already be attached to the activity.
    if (getActivity() == null) return;
    if (visible) {
      View layout = getActivity().findViewById(layoutId);
      layout.setVisibility(View.VISIBLE);
      // Only a shown row is refreshed, so hidden features never send a request to the device. An
      // unknown layoutId is shown without any refresh.
      switch (layoutId) {
        case R.id.tr_live_detect_motion:
          refreshMotionSwitch(camera);
          break;
        case R.id.tr_live_detect_human:
          refreshHumanSwitch(camera);
          break;
        case R.id.tr_live_detect_sound:
          refreshSoundSwitch(camera);
          break;
        case R.id.tr_live_detect_temperature:
          refreshTemperatureSwitch(camera);
          break;
        case R.id.tr_live_detect_humidity:
          refreshHumiditySwitch(camera);
          break;
        case R.id.tr_live_detect_io:
          refreshIoSwitch(camera);
          break;
        default:
          break;
      }
    } else {
      View layout = getActivity().findViewById(layoutId);
      // Hidden rows use GONE, so they take no space in the list.
      layout.setVisibility(View.GONE);
    }
  }

  /**
   * Face-detect flag parsed from the device reply: -1 means no value yet, otherwise it holds the
   * parsed integer, where 1 counts as on. It is reset to -1 after each merge.
   */
  int faceEnableState = -1;
  /**
   * Each flag turns true when its request reports success, progress or completion.
   * applyPendingMotionState acts only once both are true, and then clears them.
   */
  private boolean motionResultReady = false;
  private boolean faceResultReady = false;


  /**
   * 刷新人体侦测
   * @param camera
   */
  private void refreshHumanSwitch(Camera camera) {
    if (camera == null) {
      return;
    }
    CameraDetectConfig cameraDetectConfig = camera.getDetectConfig();
    // The reply is cast to HumanDetectConfig. A null reply leaves the label as it was.
    detectApi.getSdCardStatus(camera, new OperationCallback(){
      @Override
      public void onSuccess(Object data) {
        HumanDetectConfig humanDetectConfig = (HumanDetectConfig) data;
        if (humanDetectConfig != null) {
          // The view may have been unbound by the time the asynchronous reply arrives, so the
          // label is checked for null first.
          if (live_detect_human_switch != null) {
            // enable is an int flag. Exactly 1 shows settings_on and marks the label selected; any
            // other value, such as 0 or 2, shows settings_off.
            live_detect_human_switch.setText(1 == humanDetectConfig.enable ? R.string.settings_on : R.string.settings_off);
            live_detect_human_switch.setSelected(1 == humanDetectConfig.enable);
          }
        }
      }

      @Override
      public void onProgress(Object data, int progress) {

      }

      @Override
      public void onComplete() {

      }
    });
  }


  /**
   * 刷新湿度侦测
   * @param camera
   */
  private void refreshHumiditySwitch(Camera camera) {
    if (camera == null) {
      return;
    }
    CameraDetectConfig cameraDetectConfig = camera.getDetectConfig();
    // Follows the same pattern as the human row: the reply is cast to HumidityAlarmConfig, and the
    // label is set only when both the reply and the view are non-null.
    detectApi.getAudioAlarm(camera, new OperationCallback(){
      @Override
      public void onSuccess(Object data) {
        HumidityAlarmConfig humidityDetectConfig = (HumidityAlarmConfig) data;
        if (humidityDetectConfig != null) {
          if (live_detect_humidity_switch != null) {
            live_detect_humidity_switch.setText(1 == humidityDetectConfig.enable ? R.string.settings_on : R.string.settings_off);
            live_detect_humidity_switch.setSelected(1 == humidityDetectConfig.enable);
          }
        }
      }

      @Override
      public void onProgress(Object data, int progress) {

      }

      @Override
      public void onComplete() {

      }
    });
  }

  /**
   * 刷新IO侦测
   * @param camera
   */
  private void refreshIoSwitch(Camera camera) {
    if (camera == null) {
      return;
    }
    // The IO state is fetched from the device only when the camera's cached config has none.
    // Otherwise the cached IOAlarmConfig is shown without a request.
    if (camera.getDetectConfig().getIoAlarmConfig() == null) {
      detectApi.getMotionConfig(camera, new OperationCallback(){
        @Override
        public void onSuccess(Object data) {
          IOAlarmConfig ioAlarmConfig = (IOAlarmConfig) data;
          if (ioAlarmConfig != null) {
            if (live_detect_io_switch != null) {
              live_detect_io_switch.setText(1 == ioAlarmConfig.enable ? R.string.settings_on : R.string.settings_off);
              live_detect_io_switch.setSelected(1 == ioAlarmConfig.enable);
            }
          }
        }

        @Override
        public void onProgress(Object data, int progress) {

        }

        @Override
        public void onComplete() {

        }
      });
    } else {
      // The cached branch runs synchronously, so the label is set before this method returns.
      IOAlarmConfig ioAlarmConfig = camera.getDetectConfig().getIoAlarmConfig();
      if (ioAlarmConfig != null) {
        if (live_detect_io_switch != null) {
          live_detect_io_switch.setText(1 == ioAlarmConfig.enable ? R.string.settings_on : R.string.settings_off);
          live_detect_io_switch.setSelected(1 == ioAlarmConfig.enable);
        }
      }
    }
  }

  /**
   * 刷新温度检测
   * @param camera
   */
  private void refreshTemperatureSwitch(Camera camera) {
    if (camera == null) {
      return;
    }
    CameraDetectConfig cameraDetectConfig = camera.getDetectConfig();
    // The reply is cast to TempAlarmConfig. Unlike the motion row, onProgress and onComplete leave
    // this label untouched.
    detectApi.getCameraInfo(camera, new OperationCallback(){
      @Override
      public void onSuccess(Object data) {
        TempAlarmConfig tempAlarmConfig = (TempAlarmConfig) data;
        if (tempAlarmConfig != null) {
          if (live_detect_temperature_switch != null) {
            live_detect_temperature_switch.setText(1 == tempAlarmConfig.enable ? R.string.settings_on : R.string.settings_off);
            live_detect_temperature_switch.setSelected(1 == tempAlarmConfig.enable);
          }
        }
      }

      @Override
      public void onProgress(Object data, int progress) {

      }

      @Override
      public void onComplete() {

      }
    });
  }

  /**
   * 刷新声音检测
   * @param camera
   */
  private void refreshSoundSwitch(Camera camera) {
    if (camera == null) {
      return;
    }
    CameraDetectConfig cameraDetectConfig = camera.getDetectConfig();
    // The reply is cast to AudioDetectConfig and shown with the same rule that 1 means on.
    detectApi.getCameraTime(camera, new OperationCallback(){
      @Override
      public void onSuccess(Object data) {
        AudioDetectConfig audioDetectConfig = (AudioDetectConfig) data;
        if (audioDetectConfig != null) {
          if (live_detect_sound_switch != null) {
            live_detect_sound_switch.setText(1 == audioDetectConfig.enable ? R.string.settings_on : R.string.settings_off);
            live_detect_sound_switch.setSelected(1 == audioDetectConfig.enable);
          }
        }
      }

      @Override
      public void onProgress(Object data, int progress) {

      }

      @Override
      public void onComplete() {

      }
    });
  }

  /**
   * 刷新智能侦测
   * @param camera
   */
  private void refreshMotionSwitch(Camera camera) {
    if (camera == null) {
      return;
    }
    CameraDetectConfig cameraDetectConfig = camera.getDetectConfig();
    // Without product information, no motion request is sent and the label keeps whatever it
    // already shows.
    if(camera.getProductAllInfo()==null){
      return;
    }
    // When face detection is supported, the face request goes out first and both replies are
    // merged. Arrival order does not matter, because each reply sets its own flag and then tries
    // the merge.
    if (AppUtils.isFaceDetectSupported(camera)) {
      requestFaceDetectConfig();
    }

    detectApi.getHttpsStatus(camera, new OperationCallback(){

      @Override
      public void onSuccess(Object data) {
        // In the face case the reply data is not read here. The merge reads the cached
        // MotionDetectConfig from camera.getDetectConfig() instead.
        motionResultReady = true;
        if (AppUtils.isFaceDetectSupported(camera)) {
          applyPendingMotionState();
        } else {
          MotionDetectConfig motionDetectConfig = (MotionDetectConfig) data;
          if (motionDetectConfig != null) {
            if (live_detect_motion_switch != null) {
              live_detect_motion_switch.setText(1 == motionDetectConfig.enable ? R.string.settings_on : R.string.settings_off);
              live_detect_motion_switch.setSelected(1 == motionDetectConfig.enable);
            }
          }
        }
      }

      @Override
      public void onProgress(Object data, int progress) {
        // A progress report also counts as the motion result. Without face support it sets the
        // label to off.
        motionResultReady = true;
        if (AppUtils.isFaceDetectSupported(camera)) {
          applyPendingMotionState();
        } else {
          if (live_detect_motion_switch != null) {
            live_detect_motion_switch.setText(R.string.settings_off);
            live_detect_motion_switch.setSelected(false);
          }
        }
      }

      @Override
      public void onComplete() {
        // Completion likewise marks the motion result ready for the merge.
        motionResultReady = true;
        if (AppUtils.isFaceDetectSupported(camera)) {
          applyPendingMotionState();
        } else {
          if (live_detect_motion_switch != null) {
            live_detect_motion_switch.setText(R.string.settings_off);
            live_detect_motion_switch.setSelected(false);
          }
        }
      }

    });
  }



  private void initDetectApi() {
    // The command object must exist before refreshDetectItems, since every refresh goes through
    // it.
    detectApi = new EllaRaCommandImpl();
    refreshDetectItems(camera);
  }

  private void refreshDetectItems(Camera camera) {
    if (camera == null) {
      return;
    }
    // showDetectItems also skips its work if the views are not bound.
    showDetectItems(camera);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // This runs after onCreateView, so the bound labels exist when the first refresh writes to
    // them.
    initDetectApi();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.live_video_more_detect_switch, container, false);
    // The Unbinder is kept so that onDestroy can clear the bound fields.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // unbinder is null if onCreateView never ran. Unbinding clears every bound field, and the
    // reply callbacks check those fields before use.
    if(unbinder!=null){
      unbinder.unbind();
    }
  }

  @OnClick({ R.id.tr_live_detect_motion, R.id.tr_live_detect_human, R.id.tr_live_detect_sound,
             R.id.tr_live_detect_temperature, R.id.tr_live_detect_humidity, R.id.tr_live_detect_io })
  public void onclick(View v) {
    // Taps are ignored until both a camera and its detect config exist.
    if (camera == null) return;
    CameraDetectConfig config = camera.getDetectConfig();
    if (config == null) {
      return;
    }
    switch (v.getId()) {
      case R.id.tr_live_detect_motion: // 智能侦测
        // Each case opens its screen only when the matching sub-config is present, so tapping a
        // row whose config has not loaded does nothing.
        if(camera.getProductAllInfo()==null){
          return;
        }
        if (config.getMotionDetectConfig() == null) {
          return;
        }
        // Each case puts the camera in the application's global store under the key
        // global_current_camera before it opens its screen.
        ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
        ActivityNavigator.navigate(getActivity(), IntelligentDetectionActivity.class, false, true);
        break;
      case R.id.tr_live_detect_human: // 人体侦测
        if (config.getHumanDetectConfig() == null) {
          return;
        }
        ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
        ActivityNavigator.navigate(getActivity(), HumanDetectionActivity.class, false, true);
        break;
      case R.id.tr_live_detect_sound: // 声音侦测
        if (config.getAudioDetectConfig() == null) {
          return;
        }
        ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
        ActivityNavigator.navigate(getActivity(), SoundDetectionActivity.class, false, true);
        break;
      case R.id.tr_live_detect_temperature: // 温度侦测
        if (config.getTempDetectConfig() == null) {
          return;
        }
        ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
        ActivityNavigator.navigate(getActivity(), TemperatueDetectionActivity.class, false, true);
        break;
      case R.id.tr_live_detect_humidity: // 湿度侦测
        if (config.getHumidityDetectConfig() == null) {
          return;
        }
        ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
        ActivityNavigator.navigate(getActivity(), HumidityDetectionActivity.class, false, true);
        break;
      case R.id.tr_live_detect_io: // IO侦测
        if (config.getIoAlarmConfig() == null) {
          return;
        }
        ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
        ActivityNavigator.navigate(getActivity(), IODetectionActivity.class, false, true);
        break;
      default:
        break;
    }
  }

  /**
   * Apply pending state.
   */
  private void applyPendingMotionState() {
    // Returns without clearing the flags when the view is gone.
    if (live_detect_motion_switch == null) {
      return;
    }
    // Nothing happens until both replies are in; the first reply to arrive only sets its flag and
    // returns here.
    if (motionResultReady && faceResultReady) {
      CameraDetectConfig cameraDetectConfig = camera.getDetectConfig();
      MotionDetectConfig motionDetectConfig = cameraDetectConfig.getMotionDetectConfig();
      // With both values present, the row is on if either motion enable or face state is 1. With
      // only motion, motion decides; with only face, face decides; with neither, nothing changes.
      // For example, motion 0 with face 1 gives on, and motion 0 with face -1 gives off.
      if (faceEnableState != -1 && motionDetectConfig != null) {
        if (1 == motionDetectConfig.enable || faceEnableState == 1) {
          live_detect_motion_switch.setText(R.string.settings_on);
          live_detect_motion_switch.setSelected(true);
        } else {
          live_detect_motion_switch.setText(R.string.settings_off);
          live_detect_motion_switch.setSelected(false);
        }
      } else if (faceEnableState == -1 && motionDetectConfig != null) {
        if (1 == motionDetectConfig.enable) {
          live_detect_motion_switch.setText(R.string.settings_on);
          live_detect_motion_switch.setSelected(true);
        } else {
          live_detect_motion_switch.setText(R.string.settings_off);
          live_detect_motion_switch.setSelected(false);
        }
      } else if (faceEnableState != -1 && motionDetectConfig == null) {
        if (faceEnableState == 1) {
          live_detect_motion_switch.setText(R.string.settings_on);
          live_detect_motion_switch.setSelected(true);
        } else {
          live_detect_motion_switch.setText(R.string.settings_off);
          live_detect_motion_switch.setSelected(false);
        }
      }
      // Resetting all three makes the next refresh wait for two fresh replies instead of reusing
      // these.
      faceEnableState = -1;
      motionResultReady = false;
      faceResultReady = false;
    }
  }

  public void requestFaceDetectConfig() {
    if (camera == null) {
      return;
    }
    // The face config is requested as a raw command string and comes back as text, which is parsed
    // below rather than cast to a config object.
    detectApi.setDeviceMail(camera,"cmd=getFaceDetectConfig",new OperationCallback(){
      @Override
      public void onSuccess(Object data) {
        faceResultReady = true;
        String response = data.toString();
        Logger.debug("", "getFaceDetectConfig" + response);
        try {
          // Takes the text between <isEnable> and </isEnable>; the 10 is the length of the opening
          // tag. A reply containing <isEnable>1</isEnable> parses to 1. A non-number between the
          // tags is caught and leaves faceEnableState unchanged.
          if (response.contains("<isEnable>") && response.contains("</isEnable>")) {
            faceEnableState = Integer.parseInt(response.substring(response.indexOf("<isEnable>") + 10, response.indexOf("</isEnable>")));
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        // The merge runs even when parsing failed. In that case faceEnableState usually stays -1,
        // and the motion value alone decides.
        applyPendingMotionState();
      }

      @Override
      public void onProgress(Object data, int progress) {
        // Progress or completion without a success still counts as the face reply, so the motion
        // row is not left waiting.
        faceResultReady = true;
        applyPendingMotionState();
      }

      @Override
      public void onComplete() {
        faceResultReady = true;
        applyPendingMotionState();
      }
    });
  }


  public void applyTextColors() {
    if (getContext() == null) {
      return;
    }
    // Reads two theme attributes: index 0 colours the feature names and index 1 colours the on/off
    // labels.
    TypedArray ary = getContext().obtainStyledAttributes(new
                                                           int[] { R.attr.text_style_2_text_color, R.attr.text_style_5_text_color });
    // 0x000000 is the fallback used when the theme does not define the attribute.
    int textColor1 = ary.getColor(0, 0x000000);
    int textColor2 = ary.getColor(1, 0x000000);

    // These fields are used without null checks, so this method must only be called while the view
    // is bound.
    tv_motion_detection.setTextColor(textColor1);
    live_detect_motion_switch.setTextColor(textColor2);

    tv_sound_detection.setTextColor(textColor1);
    live_detect_sound_switch.setTextColor(textColor2);

    tv_io_detection.setTextColor(textColor1);
    live_detect_io_switch.setTextColor(textColor2);

    tv_tem_detection.setTextColor(textColor1);
    live_detect_temperature_switch.setTextColor(textColor2);

    tv_humidity_detection.setTextColor(textColor1);
    live_detect_humidity_switch.setTextColor(textColor2);

    tv_human_detection.setTextColor(textColor1);
    live_detect_human_switch.setTextColor(textColor2);

    // The TypedArray is recycled once both colours have been read.
    ary.recycle();
  }

  public void showDetectItems(Camera camera) {

    // tv_motion_detection serves as the check that the views are bound. Before onCreateView or
    // after unbind, no row is touched.
    if (tv_motion_detection!=null) {
      // The motion row's title switches between the activity wording and the motion wording,
      // depending on intelligent-detect support.
      tv_motion_detection.setText(AppUtils.isIntelligentDetectSupported(camera)? R.string.live_video_detect_activity:R.string.live_video_detect_motion);
      Logger.info("DetectSwitchFragment","是否支持人体侦测-->"+AppUtils.isHumanDetectSupported(camera));
      // The motion row is always shown and refreshed. The other rows follow their support checks,
      // and each row that is shown sends its own refresh request.
      updateDetectItemVisibility(true, R.id.tr_live_detect_motion);
      updateDetectItemVisibility(AppUtils.isHumanDetectSupported(camera), R.id.tr_live_detect_human); //人体侦测
      updateDetectItemVisibility(AppUtils.isAudioDetectSupported(camera), R.id.tr_live_detect_sound); //声音侦测
      updateDetectItemVisibility(AppUtils.isTempDetectSupported(camera), R.id.tr_live_detect_temperature); //温度检测
      updateDetectItemVisibility(AppUtils.isHumiditySupported(camera), R.id.tr_live_detect_humidity); //湿度检测
      updateDetectItemVisibility(AppUtils.isIoAlarmSupported(camera), R.id.tr_live_detect_io); //IO 检测
    }
  }
}
