/*
 * Lets the user view and edit up to two motion-detection areas drawn over a camera snapshot, and
 * writes them back into the camera's motion-detect configuration. create binds the views, calls
 * loadAreaSettings and loads the snapshot into the crop view. loadAreaSettings converts the
 * device's 0..10000 area coordinates into view pixels, keeps them in frameRect1 and frameRect2 and
 * places the frames. Clicks add or remove a frame, save, or retry loading, and saveAreas converts
 * the frames back to the device scale and finishes the screen when the settings service reports
 * success. onBackPressed and saveAreas both use frameRect1 and frameRect2 to tell whether anything
 * changed.
 */
package com.zendevo.zendevo.module.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.DoorbellCropImageView;
import com.zendevo.zendevo.common.userwidget.NoWifiDialog;
import com.zendevo.zendevo.device.command.CameraOperations;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.ImageUtils;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig.AreaInfo;
import com.generalcomp.pixelshome.R;

import java.io.File;

public class AlarmTwoAreaSettingActivity extends BaseActivity {
	/**
	 * Snapshot of the first frame as loaded from the device, in view pixels. The all -1 start
	 * value stays when no enabled area was loaded, and -1 in any edge is what saveAreas reads as
	 * an absent frame.
	 */
	private RectF frameRect1 = new RectF(-1, -1, -1, -1);
	private RectF frameRect2 = new RectF(-1, -1, -1, -1);
	private Camera camera;
	@BindView(R.id.btn_navigate_left)
	RelativeLayout mBtnNavigateLeft;
	@BindView(R.id.navigate_title)
	TextView mNavigateTitle;
	@BindView(R.id.cropImageView)
	DoorbellCropImageView cropImageView;
	@BindView(R.id.imgv_loading)
	ImageView imgv_loading;
	@BindView(R.id.imgv_conn_fail)
	ImageView imgv_conn_fail;
	@BindView(R.id.tv_connect_error_describe)
	TextView tv_connect_error_describe;
	@BindView(R.id.fl_loading)
	LinearLayout fl_loading;
	@BindView(R.id.add_area)
	ImageView add_area;
	@BindView(R.id.delete_area)
	ImageView delete_area;
	@BindView(R.id.save_area)
	ImageView save_area;
	@BindView(R.id.ly_comment_right)
	View ly_comment_right;
	@BindView(R.id.img_comment_right)
	ImageView img_comment_right;

	/**
	 * Created in create before loadAreaSettings runs; both loading and saving call it, so it must
	 * be set before either one.
	 */
	private CameraOperations settingsService;

	@Override
	protected void onRelease() {
	}

	private void loadSnapshot() {
		String snapshotPath = AppUtils.getSnapshotDir()
				+ AppUtils.getSnapshotName(camera) + ".jpg";
		File snapshotLoc = new File(snapshotPath);
		Bitmap bitmap = null;
		// The file is decoded at sample size 1 only when it exists at the snapshot directory plus
		// the camera's snapshot name plus .jpg.
		if (snapshotLoc.exists()) {
			bitmap = ImageUtils.decodeFileSampled(
					snapshotPath,
					1);

		}
		// A missing file or a null decode both fall back to the default camera background, so the
		// crop view always receives an image.
		if (bitmap != null) {
			cropImageView.setImageBitmap(bitmap);
		} else {
			bitmap = ImageUtils.decodeResource(this,
					R.drawable.camera_video_default_bg);
			cropImageView.setImageBitmap(bitmap);
		}

		// Free ratio lets each frame take any width and height.
		cropImageView.setCropMode(DoorbellCropImageView.CropMode.RATIO_FREE);

	}

	/**
	 * 显示保存提示对话框
	 */
	private void showSaveConfirmDialog() {
		// Reuses the shared confirm dialog layout and relabels its delete_ok and delete_cancel
		// buttons as save and exit.
		final Dialog dialog = new Dialog(this,
				R.style.myDialog);
		dialog.setContentView(R.layout.common_confirm_dialog);
		dialog.show();
		final TextView tv_desc = (TextView) dialog
				.findViewById(R.id.tv_delete_title);
		tv_desc.setText(getString(R.string.the_edit_save_tip));
		final TextView delete_ok = (TextView) dialog
				.findViewById(R.id.delete_ok);
		final TextView delete_cancel = (TextView) dialog
				.findViewById(R.id.delete_cancel);
		delete_ok.setText(R.string.s_save);
		delete_cancel.setText(getString(R.string.exit));
		delete_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Save reads the frames at the moment of the click; on success saveAreas finishes
				// the screen itself.
				dialog.dismiss();
				saveAreas(camera, cropImageView.getFrameRect1(),
						cropImageView.getFrameRect2());
			}
		});
		delete_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exit leaves without saving, so the edited frames are discarded.
				dialog.dismiss();
				finish();
			}
		});
	}

	/**
	 * 显示无法连接状态
	 */
	public void showLoadError() {
		// Keeps the loading panel visible but swaps the spinning image for the error text and the
		// imgv_conn_fail image, whose click reruns loadAreaSettings. Each view is null-checked, so
		// views that are not bound are skipped.
		if (fl_loading != null) {
			fl_loading.setVisibility(View.VISIBLE);
		}

		if (popwindow != null) {
			popwindow.showMessage(
					ly_include, R.string.failed_get_device_info);
		}
		if (imgv_loading != null) {
			imgv_loading.setVisibility(View.GONE);
			imgv_loading.clearAnimation();
		}
		if (tv_connect_error_describe != null) {
			tv_connect_error_describe.setVisibility(View.VISIBLE);
		}
		if (imgv_conn_fail != null) {
			imgv_conn_fail.setVisibility(View.VISIBLE);
		}
		hideProgress("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void create() {
		// The content view and binding must come first, because every later step here touches
		// bound views.
		setContentView(R.layout.doorbell_alarm_area_zoom_view);
		ButterKnife.bind(this);

		mNavigateTitle.setText(getString(
				R.string.setting_specify_detect_area));

		mNavigateTitle.setText(
				R.string.setting_specify_detect_area);

		ly_comment_right.setVisibility(View.VISIBLE);
		// themeStyle 0 picks the lm help icon; any other value picks the dm one.
		img_comment_right.setImageResource(AppConfig.ThemeSettings.themeStyle==0?
				R.drawable.lm_topnav_help_nor:R.drawable.dm_topnav_help_nor);

		// The camera is read from the application's global object store under
		// global_current_camera. When it is null, loadAreaSettings returns at once and no loading
		// state is shown.
		camera = (Camera) ZendevoApplication.getInstance().getGlobalObject(
				"global_current_camera", false);
		this.settingsService = new EllaRaCommandImpl();
		loadAreaSettings(camera);
		loadSnapshot();

		AppPreferences appPreferences = new AppPreferences(this);
		// The help dialog opens on entry whenever isSpecifyDetectionAreaDialog returns false; the
		// same NoWifiDialog also opens from the ly_comment_right button.
		if (!appPreferences.isSpecifyDetectionAreaDialog()) {
			Dialog dialog = new NoWifiDialog(this, R.style.wifi_dialog);
			dialog.show();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {

				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves directly only when both frames still equal their loaded snapshots, and
		// isSameRect counts a null on either side as equal. Otherwise the save-or-exit dialog
		// decides.
		if (isSameRect(frameRect1, cropImageView.getFrameRect1())
				&& isSameRect(frameRect2, cropImageView.getFrameRect2())) {
			super.onBackPressed();
		} else {
			showSaveConfirmDialog();
		}
	}

	@OnClick({R.id.btn_navigate_left, R.id.imgv_conn_fail, R.id.add_area, R.id.delete_area, R.id.save_area, R.id.ly_comment_right, R.id.ly_navigate_rightsave})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			onBackPressed();
			// The slide animation is applied even when onBackPressed only opened the confirm
			// dialog instead of leaving.
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
			break;
		case R.id.save_area:
			saveAreas(this.camera, this.cropImageView.getFrameRect1(),
					this.cropImageView.getFrameRect2());
			break;
		case R.id.ly_comment_right:
			Dialog dialog = new NoWifiDialog(this, R.style.wifi_dialog);
			dialog.show();
			break;
		case R.id.add_area:
			// Add and delete flip the two buttons' enabled states against each other, so neither
			// can be pressed twice in a row. loadAreaSettings sets the same pair from the loaded
			// areas.
			this.cropImageView.addFrame();
			add_area.setEnabled(false);
			delete_area.setEnabled(true);
			break;
		case R.id.delete_area:
			this.cropImageView.removeFrame();
			add_area.setEnabled(true);
			delete_area.setEnabled(false);
			break;
		case R.id.imgv_conn_fail:
			loadAreaSettings(this.camera);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示正在加载
	 */
	public void showLoading() {
		// Shows the progress indicator and the loading panel with a constantly rotating image. The
		// error text stays visible while the retry image is hidden.
		showProgress();
		if (fl_loading != null) {
			fl_loading.setVisibility(View.VISIBLE);
		}
		if (imgv_loading != null) {
			imgv_loading.setVisibility(View.VISIBLE);
			Animation circle_anim = AnimationUtils.loadAnimation(this,
					R.anim.dialog_rotate);
			LinearInterpolator interpolator = new LinearInterpolator();
			circle_anim.setInterpolator(interpolator);
			imgv_loading.startAnimation(circle_anim);
		}
		if (tv_connect_error_describe != null) {
			tv_connect_error_describe.setVisibility(View.VISIBLE);
		}
		if (imgv_conn_fail != null) {
			imgv_conn_fail.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏正在加载
	 */
	public void hideLoading() {
		// Hides the whole loading panel and stops the rotation; it is reached only after area data
		// has been applied.
		hideProgress("");
		if (fl_loading != null) {
			fl_loading.setVisibility(View.GONE);
		}
		if (imgv_loading != null) {
			imgv_loading.setVisibility(View.GONE);
			imgv_loading.clearAnimation();
		}
		if (tv_connect_error_describe != null) {
			tv_connect_error_describe.setVisibility(View.GONE);
		}
		if (imgv_conn_fail != null) {
			imgv_conn_fail.setVisibility(View.GONE);
		}
	}

	public void loadAreaSettings(Camera camera) {
		// A null camera returns before showLoading, so nothing on screen changes.
		if (camera == null) {
			return;
		}

		showLoading();
		// The success payload is cast to MotionDetectConfig. A missing payload, a missing crop
		// view or a missing area array each end in the error state instead.
		this.settingsService.getHttpsStatus(this.camera,
				new OperationCallback() {

					@Override
					public void onSuccess(Object info) {
						if (cropImageView == null || info == null) {
							showLoadError();
							return;
						}

						MotionDetectConfig cfg = (MotionDetectConfig) info;

						AreaInfo[] area = cfg.area_object;
						if (area == null) {
							showLoadError();
							return;
						}

						// device area coordinates are scaled to 0..10000
						double width_ratio = (double) cropImageView.getWidth()
								/ 10000;
						double height_ratio = (double) cropImageView
								.getHeight() / 10000;
						// An area is applied only when its width and height are positive and
						// enable is 1. For example, a 1000 by 500 view gives ratios 0.1 and 0.05,
						// so x 2500, y 2000, width 5000 and height 4000 become left 250, top 100,
						// right 750 and bottom 300.
						if (area.length > 0 && area[0].width > 0
								&& area[0].height > 0 && area[0].enable == 1) {

							int left = (int) (area[0].x * width_ratio);
							int top = (int) (area[0].y * height_ratio);
							int right = (int) (left + area[0].width
									* width_ratio);
							int bottom = (int) (top + area[0].height
									* height_ratio);

							RectF rect = new RectF(left, top, right, bottom);
							// The snapshot is a separate RectF, so it shares no object with the
							// rect handed to the crop view.
							frameRect1 = new RectF(left, top, right, bottom);
							cropImageView.setFrameRect1(rect);
						}
						if (area.length > 1 && area[1].width > 0
								&& area[1].height > 0 && area[1].enable == 1) {
							int left = (int) (area[1].x * width_ratio);
							int top = (int) (area[1].y * height_ratio);
							int right = (int) (left + area[1].width
									* width_ratio);
							int bottom = (int) (top + area[1].height
									* height_ratio);
							RectF rect = new RectF(left, top, right, bottom);
							frameRect2 = new RectF(left, top, right, bottom);
							cropImageView.setFrameRect2(rect);
						}
						// Delete becomes available only when both areas are enabled; with zero or
						// one enabled area the user may add instead.
						if (area.length > 1 && area[1].width > 0
								&& area[1].height > 0 && area[1].enable == 1
								&& area[0].width > 0 && area[0].height > 0
								&& area[0].enable == 1) {
							delete_area.setEnabled(true);
							add_area.setEnabled(false);
						} else {
							add_area.setEnabled(true);
							delete_area.setEnabled(false);
						}
						hideLoading();
					}

					@Override
					public void onProgress(Object info, int progress) {
						// Both onProgress and onComplete switch to the error state, whatever their
						// arguments.
						showLoadError();
					}

					@Override
					public void onComplete() {
						showLoadError();
					}
				});

	}

	/**
	 * Compares the four edges exactly. A null on either side counts as the same, so callers treat
	 * a missing rect as unchanged.
	 */
	public boolean isSameRect(RectF rect1, RectF rect2) {
		if (rect1 == null || rect2 == null) {
			return true;
		}
		if (rect1.top == rect2.top && rect1.left == rect2.left
				&& rect1.right == rect2.right && rect1.bottom == rect2.bottom) {
			return true;
		}
		return false;
	}

	public void saveAreas(Camera camera, RectF rect1, RectF rect2) {
		// If any link from the camera to its MotionDetectConfig is null, nothing is saved and no
		// progress is shown.
		if (this.camera == null
				|| this.camera.getProductAllInfo() == null
				|| this.camera.getDetectConfig() == null
				|| this.camera.getDetectConfig()
						.getMotionDetectConfig() == null) {
			return;
		}

		MotionDetectConfig cfg = this.camera.getDetectConfig()
				.getMotionDetectConfig();
		AreaInfo[] areas = cfg.area_object;
		// Blank entries ensure areas[0] and areas[1] exist below when the device sent fewer than
		// two; an existing first entry is kept.
		if (areas == null || areas.length < 2) {
			AreaInfo[] grown = new AreaInfo[] {
					new AreaInfo(), new AreaInfo() };
			if (areas != null && areas.length == 1) {
				grown[0] = areas[0];
			}
			areas = grown;
			cfg.area_object = areas;
		}
		showProgress();
		// convert view coordinates back to the device's 0..10000 scale
		double width_ratio = (double) 10000 / cropImageView.getWidth();
		double height_ratio = (double) 10000 / cropImageView.getHeight();
		// A -1 edge means the frame is absent, so the area is zeroed and disabled. Otherwise the
		// area is rewritten only when the frame differs from the loaded snapshot, and an unchanged
		// frame keeps the config's existing values. For example, in a 1000-pixel-wide view the
		// ratio is 10, so a left of 250 becomes x 2500.
		if (rect1.left == -1 || rect1.top == -1 || rect1.right == -1
				|| rect1.bottom == -1) {
			areas[0].x = 0;
			areas[0].y = 0;
			areas[0].width = 0;
			areas[0].height = 0;
			areas[0].enable = 0;
		} else {
			if (!isSameRect(frameRect1, rect1)) {
				float x = rect1.left;
				float y = rect1.top;
				float width = rect1.right - rect1.left;
				float height = rect1.bottom - rect1.top;
				areas[0].x = (int) (x * width_ratio);
				areas[0].y = (int) (y * height_ratio);
				areas[0].width = (int) (width * width_ratio);
				areas[0].height = (int) (height * height_ratio);
				areas[0].enable = 1;
			}
		}
		// The second area follows the same rules, compared against frameRect2.
		if (rect2.left == -1 || rect2.top == -1 || rect2.right == -1
				|| rect2.bottom == -1) {
			areas[1].x = 0;
			areas[1].y = 0;
			areas[1].width = 0;
			areas[1].height = 0;
			areas[1].enable = 0;
		} else {
			if (!isSameRect(frameRect2, rect2)) {
				float x = rect2.left;
				float y = rect2.top;
				float width = rect2.right - rect2.left;
				float height = rect2.bottom - rect2.top;
				areas[1].x = (int) (x * width_ratio);
				areas[1].y = (int) (y * height_ratio);
				areas[1].width = (int) (width * width_ratio);
				areas[1].height = (int) (height * height_ratio);
				areas[1].enable = 1;
			}
		}

		// The areas were written into the MotionDetectConfig obtained from the camera above.
		// Success hides progress and finishes the screen, while onProgress and onComplete show
		// set_fail and keep the screen open.
		this.settingsService.getNtpConfig(this.camera,
				new OperationCallback() {

					@Override
					public void onSuccess(Object info) {
						hideProgress("");
						finish();
					}

					@Override
					public void onProgress(Object progress, int status) {
						hideProgress("");
						if (popwindow != null) {
							popwindow.showMessage(
									ly_include,
									R.string.set_fail);
						}
					}

					@Override
					public void onComplete() {
						hideProgress("");
						if (popwindow != null) {
							popwindow.showMessage(
									ly_include,
									R.string.set_fail);
						}
					}
				});
	}

}
