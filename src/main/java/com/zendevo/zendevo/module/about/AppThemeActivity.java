/*
 * Lets the user pick an app theme mode (auto, light, dark) and one of three essential color modes.
 * Each choice is written into the shared AppConfig.ThemeSettings and saved through AppPreferences.
 * create sets the layout, binds the views and runs initControl, which records the starting color
 * mode and paints the current selection. A mode change that alters themeStyle recreates every live
 * activity in AppConfig.activityList at once, while a color change only repaints this screen.
 * onRelease later refreshes MainActivity for color changes that no full recreate has already
 * covered.
 */
package com.zendevo.zendevo.module.about;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.VariableImageView3;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.generalcomp.pixelshome.R;

/**
 * Implements View.OnClickListener so that onClick is the single handler every bound listener
 * forwards to.
 */
public class AppThemeActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.btn_navigate_left)
	RelativeLayout mBtnNavigateLeft;

	@BindView(R.id.app_theme_auto)
	RelativeLayout mRlFllowSys;

	@BindView(R.id.navigate_title)
	TextView mNavigateTitle;

	@BindView(R.id.iv_app_theme_mode_auto)
	VariableImageView3 mIvAppThemeModeAuto;

	@BindView(R.id.iv_app_theme_mode_light)
	VariableImageView3 mIvAppThemeModeLight;

	@BindView(R.id.iv_app_theme_mode_dark)
	VariableImageView3 mIvAppThemeModeDark;

	@BindView(R.id.fl_block_1)
	FrameLayout mFlBlock1;

	@BindView(R.id.fl_block_2)
	FrameLayout mFlBlock2;

	@BindView(R.id.fl_block_3)
	FrameLayout mFlBlock3;

	/**
	 * Created in initControl and used only to persist the mode and color choices.
	 */
	private AppPreferences themePresenter;

	/**
	 * Set once a theme-style change has recreated every live activity, so onRelease does not
	 * recreate MainActivity a second time.
	 */
	private boolean recreatePending;

	/**
	 * The color mode when the screen opened. onRelease compares against it to decide whether
	 * MainActivity needs a recreate.
	 */
	private int initialColorMode;

	@Override
	public void create() {
		// The layout must be set before ButterKnife.bind, which throws on any missing required id.
		// initControl then reads the bound views, so it must run after bind.
		setContentView(R.layout.activity_app_theme);
		ButterKnife.bind(this);
		initControl();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onRelease() {
		// the color changed but nothing was recreated yet: refresh the main screen
		if (initialColorMode != AppConfig.ThemeSettings.essentialColorMode) {
			if (!recreatePending) {
				// Unlike the mode branches in onClick, this loop recreates only MainActivity
				// entries in the shared list.
				for (Activity activity : AppConfig.activityList) {
					if (activity instanceof MainActivity) {
						Logger.debug("AppThemeActivity", "recreate  activity ----------->>>>>" + activity.getComponentName());
						activity.recreate();
					}
				}
			}
		}
	}

	private void initControl() {
		// The follow-system row is shown only when the API level is above 28 (Android P), and
		// hidden otherwise.
		mRlFllowSys.setVisibility(Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? View.VISIBLE : View.GONE);
		mNavigateTitle.setText(getResources().getString(R.string.app_theme));
		themePresenter = new AppPreferences(this);
		// Must be captured before any click can change essentialColorMode, or onRelease would miss
		// the change.
		initialColorMode = AppConfig.ThemeSettings.essentialColorMode;
		// Paints the saved mode's check icon and marks the selected color block.
		updateThemeViews(AppConfig.ThemeSettings.appThemeMode, AppConfig.ThemeSettings.essentialColorMode);
	}

	@OnClick({
			R.id.btn_navigate_left, R.id.app_theme_auto, R.id.app_theme_light,
			R.id.app_theme_dark, R.id.fl_block_1, R.id.fl_block_2, R.id.fl_block_3
	})
	@Override
	public void onClick(View v) {
		// theme mode: 0 auto, 1 light, 2 dark; theme style: 0 light, 1 dark
		switch (v.getId()) {
			case R.id.btn_navigate_left:
				doBack();
				break;
			case R.id.app_theme_auto:
				// Tapping the already selected mode does nothing, so no preference is written and
				// nothing is recreated.
				if (AppConfig.ThemeSettings.appThemeMode != 0) {
					updateThemeViews(0, AppConfig.ThemeSettings.essentialColorMode);
					AppConfig.ThemeSettings.appThemeMode = 0;
					themePresenter.setAppThemeMode(0);

					// Masks the night bits out of uiMode, leaving UI_MODE_NIGHT_NO,
					// UI_MODE_NIGHT_YES or UI_MODE_NIGHT_UNDEFINED.
					int uiMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

					// only recreate when the system night mode differs from the current style
					if (!(uiMode == Configuration.UI_MODE_NIGHT_NO && AppConfig.ThemeSettings.themeStyle == 0) && !(uiMode == Configuration.UI_MODE_NIGHT_YES && AppConfig.ThemeSettings.themeStyle == 1)) {
						// Any value other than NIGHT_NO maps to style 1, so an undefined night
						// mode counts as dark. For example, system dark with themeStyle 0 passes
						// the check above, sets style 1 and recreates every activity.
						AppConfig.ThemeSettings.themeStyle = uiMode == Configuration.UI_MODE_NIGHT_NO ? 0 : 1;
						// Colors are recomputed before the recreate loop so the rebuilt activities
						// read the new style's values.
						AppConfig.ThemeSettings.resetVariableColor();
						// Null and destroyed entries in the shared list are skipped, and recreate
						// is called only on live activities.
						for (Activity activity : AppConfig.activityList) {
							if (null != activity && !activity.isDestroyed()) { //如果非空且activity没有destroy
								Logger.debug("AppThemeActivity", "recreate  activity ----------->>>>>" + activity.getComponentName());
								activity.recreate();
							}
						}
						// The stack was already rebuilt with the new style, so onRelease must skip
						// its own recreate.
						recreatePending = true;
					}
				}
				break;
			case R.id.app_theme_light:
				if (AppConfig.ThemeSettings.appThemeMode != 1) {
					updateThemeViews(1, AppConfig.ThemeSettings.essentialColorMode);
					AppConfig.ThemeSettings.appThemeMode = 1;
					themePresenter.setAppThemeMode(1);
					// Light mode forces style 0. If the style was already 0, only the mode is
					// stored and nothing is recreated.
					if (AppConfig.ThemeSettings.themeStyle != 0) {
						AppConfig.ThemeSettings.themeStyle = 0;
						AppConfig.ThemeSettings.resetVariableColor();
						for (Activity activity : AppConfig.activityList) {
							if (null != activity && !activity.isDestroyed()) { //如果非空且activity没有destroy
								activity.recreate();
								Logger.debug("AppThemeActivity", "recreate  activity ----------->>>>>" + activity.getComponentName());
							}
						}
						recreatePending = true;
					}
				}
				break;
			case R.id.app_theme_dark:
				if (AppConfig.ThemeSettings.appThemeMode != 2) {
					updateThemeViews(2, AppConfig.ThemeSettings.essentialColorMode);
					AppConfig.ThemeSettings.appThemeMode = 2;
					themePresenter.setAppThemeMode(2);
					// Mirrors the light branch with style 1.
					if (AppConfig.ThemeSettings.themeStyle != 1) {
						AppConfig.ThemeSettings.themeStyle = 1;
						AppConfig.ThemeSettings.resetVariableColor();
						for (Activity activity : AppConfig.activityList) {
							if (null != activity && !activity.isDestroyed()) { //如果非空且activity没有destroy
								Logger.debug("AppThemeActivity", "recreate  activity ----------->>>>>" + activity.getComponentName());
								activity.recreate();
							}
						}
						recreatePending = true;
					}
				}
				break;

			// The three color blocks map in order to color modes 0, 1 and 2.
			case R.id.fl_block_1:
				setEssentialColorMode(0);
				break;

			case R.id.fl_block_2:
				setEssentialColorMode(1);
				break;

			case R.id.fl_block_3:
				setEssentialColorMode(2);
				break;

		}
	}

	/**
	 * Expects 0..2, matching the three color blocks. No activity is recreated here, so the three
	 * mode icons are repainted in place. MainActivity is refreshed later in onRelease.
	 */
	private void setEssentialColorMode(int visionColorMode) {
		// Taps on the current color are ignored, so the preference write and icon refresh happen
		// only on a real change.
		if (AppConfig.ThemeSettings.essentialColorMode != visionColorMode) {
			AppConfig.ThemeSettings.essentialColorMode = visionColorMode;
			AppConfig.ThemeSettings.resetVariableColor();
			updateThemeViews(AppConfig.ThemeSettings.appThemeMode, AppConfig.ThemeSettings.essentialColorMode);
			// Called after updateThemeViews so that hidden icons are repainted as well and already
			// show the new color when their mode is picked.
			mIvAppThemeModeAuto.refreshColor();
			mIvAppThemeModeDark.refreshColor();
			mIvAppThemeModeLight.refreshColor();
			themePresenter.setEssentialColorMode(visionColorMode);
		}
	}

	/**
	 * When both ids are in 0..2, exactly one check icon shows and exactly one color block is
	 * selected. An id outside that range hides every icon or selects no block. Each block's child
	 * at index 0 is its selected marker, so the block layouts must keep that child first.
	 */
	public void updateThemeViews(int checkedID, int essentialColorID) {
		mIvAppThemeModeAuto.setVisibility(checkedID == 0 ? View.VISIBLE : View.GONE);
		mIvAppThemeModeLight.setVisibility(1 == checkedID ? View.VISIBLE : View.GONE);
		mIvAppThemeModeDark.setVisibility(2 == checkedID ? View.VISIBLE : View.GONE);

		mFlBlock1.setSelected(essentialColorID == 0);
		mFlBlock1.getChildAt(0).setVisibility(essentialColorID == 0 ? View.VISIBLE : View.GONE);

		mFlBlock2.setSelected(1 == essentialColorID);
		mFlBlock2.getChildAt(0).setVisibility(1 == essentialColorID ? View.VISIBLE : View.GONE);

		mFlBlock3.setSelected(2 == essentialColorID);
		mFlBlock3.getChildAt(0).setVisibility(2 == essentialColorID ? View.VISIBLE : View.GONE);
	}
}
