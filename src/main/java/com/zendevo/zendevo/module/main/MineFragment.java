/*
 * Runs the account screen. ButterKnife.bind fills the view fields in onCreateView, and
 * refreshMineView fills in the account text and sets row visibility and backgrounds once the
 * activity is created. Each onResume refreshes the nickname, the red dots for unread system
 * messages and activities, and the cloud row and header height, based on whether any camera
 * supports the store. Two network requests, for account info and app update info, update views in
 * callbacks that first check the fields for null. onClick sends each row to its activity, except
 * sign-out, which opens a confirm dialog that tears down session state before going to login.
 */
package com.zendevo.zendevo.module.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.MainBaseFragment;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.stream.DeviceManager;
import com.zendevo.zendevo.device.stream.LiveStreamManager;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.ActivityContent;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.entity.MessageSystem;
import com.zendevo.zendevo.entity.RegisterCountry;
import com.zendevo.zendevo.module.about.AboutActivity;
import com.zendevo.zendevo.module.about.ActivityCenterActivity;
import com.zendevo.zendevo.module.about.AlexaAccountLinkActivity;
import com.zendevo.zendevo.module.about.DeveloperDebugActivity;
import com.zendevo.zendevo.module.about.GoogleAssistantAccountLinkActivity;
import com.zendevo.zendevo.module.family.MyFamilyActivity;
import com.zendevo.zendevo.module.message.SystemMessageActivity;
import com.zendevo.zendevo.module.pay.MyCouponActivity;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.module.roll.RollActivity;
import com.zendevo.zendevo.module.support.SupportActivity;
import com.zendevo.zendevo.download.DeviceSessionManager;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.GetAccountInfoRequest;
import com.zendevo.zendevo.request.GetAppUpdateInfoRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.DensityUtil;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.generalcomp.pixelshome.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing View.OnClickListener lets the binder's listeners call onClick(v) directly with the
 * clicked view.
 */
public class MineFragment extends MainBaseFragment implements View.OnClickListener {

	/**
	 * These fields are set by ButterKnife.bind in onCreateView and set back to null by unbind in
	 * onDestroy. Code that may run outside that window checks them for null first.
	 */
	@BindView(R.id.ly_my_family)
	View ly_my_family;

	@BindView(R.id.ly_my_coupon)
	LinearLayout ly_my_coupon;

	@BindView(R.id.ly_menu_alexa)
	View ly_menu_alexa;

	@BindView(R.id.ly_menu_google_assistant)
	View ly_menu_google_assistant;

	@BindView(R.id.ll_mine_cloud)
	LinearLayout ll_mine_cloud;

	@BindView(R.id.ly_develop_debug)
	View ly_develop_debug;

	@BindView(R.id.ly_activity_center)
	View ly_activity_center;

	@BindView(R.id.ly_camera_roll)
	View ly_camera_roll;
	@BindView(R.id.ly_faq)
	LinearLayout ly_faq;
	@BindView(R.id.ly_support)
	View ly_support;
	@BindView(R.id.ly_message)
	View ly_message;
	@BindView(R.id.tv_nickname)
	TextView tv_nickname;
	@BindView(R.id.tv_account_name)
	TextView tv_account_name;
	@BindView(R.id.tv_account_region)
	TextView tv_account_region;
	@BindView(R.id.tv_cloud_service)
	TextView tv_cloud_service;
	@BindView(R.id.img_cloudservice_reddot)
	ImageView img_cloudservice_reddot;
	@BindView(R.id.img_message_reddot)
	ImageView img_message_reddot;
	@BindView(R.id.img_setting_reddot)
	ImageView img_setting_reddot;
	@BindView(R.id.img_activity_red_dot)
	ImageView img_activity_red_dot;
	@BindView(R.id.rl_head)
	View rl_head;
	/**
	 * Set once in onCreateView and used in onDestroy. Unbinding the same Unbinder twice throws.
	 */
	private Unbinder unbinder;

	/**
	 * Shows the cloud row only if at least one camera in AppConfig.cameraList has
	 * getSupportStore() == 1. For example, with cameras reporting 0 and 1, the loop stops at the
	 * second camera, rl_head becomes 300dp tall and ll_mine_cloud is VISIBLE. With none reporting
	 * 1, the height is 200dp and the row is GONE.
	 */
	private void updateMineCloudLayout() {
		// Returns early when the views are not bound, before onCreateView or after unbind.
		if (ll_mine_cloud == null)
			return;
		boolean isMallOnline = false;
		List<Camera> list = AppConfig.cameraList;
		for (Camera camera : list) {
			if (camera.getSupportStore() == 1) {
				isMallOnline = true;
				break;
			}
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (isMallOnline) {
			params.height = DensityUtil.dpToPx(getContext(), 300);
		} else {
			params.height = DensityUtil.dpToPx(getContext(), 200);
		}
		// Replaces rl_head's layout params with a new MATCH_PARENT-wide set, so only the height
		// chosen above carries over.
		rl_head.setLayoutParams(params);
		ll_mine_cloud.setVisibility(isMallOnline ? View.VISIBLE : View.GONE);
	}

	/**
	 * Fetches app update info. On success, the setting dot follows
	 * AppUtils.shouldShowSettingRedDot(). On failure the dot keeps its current visibility.
	 */
	private void refreshSettingRedDot() {
		GetAppUpdateInfoRequest request = new GetAppUpdateInfoRequest();
		ResponseListener listener = new ResponseListener() {
			@Override
			public void onResponseSucceed(Request request, Object result) {
				// The reply can arrive after unbind has nulled the field, so the callback stops
				// here in that case.
				if (img_setting_reddot == null)
					return;
				img_setting_reddot.setVisibility(AppUtils.shouldShowSettingRedDot() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onResponseFailed(Request request, int errorCode, String errorMsg) {
			}
		};

		RequestManager.getInstance().execute(RequestManager.createRequest(listener, request).build());
	}

	/**
	 * Fills the account views from the Account singleton, then sets which rows are visible and
	 * their backgrounds. The order matters: the background checks near the end use isShown, which
	 * is true only when the view and all its ancestors are VISIBLE, so they depend on the
	 * visibility calls made before them.
	 */
	private void refreshMineView() {

		// The cached user name is shown at once; the success callback below sets it again.
		if (!TextUtils.isEmpty(Account.getInstance().getUserName())) {
			tv_account_name.setText(Account.getInstance().getUserName());
		}

		// A null zone and any zone other than COM both take the else branch and show the cloud
		// service label.
		if (Account.getInstance().getZone() != null && Account.getInstance().getZone() == EFosCloudZone.COM) {
			tv_cloud_service.setText(getString(R.string.s_smart_recognition_service));
		} else {
			tv_cloud_service.setText(getString(R.string.s_cloud_service));
		}

		if (tv_account_region != null && null != Account.getInstance()) {
			Map<String, RegisterCountry> map = AppUtils.getRegisterCountryMap(getActivity());
			// The country code is the map key. For a code missing from the map, the raw code
			// itself is shown instead of a country name.
			RegisterCountry country = map.get(Account.getInstance().getCountryCode());
			if (country != null) {
				tv_account_region.setText(country.getCountryName());
			} else {
				tv_account_region.setText(Account.getInstance().getCountryCode());
			}
		}
		GetAccountInfoRequest request = new GetAccountInfoRequest();
		// On success the callback re-reads nickname, user name and region from Account. Each view
		// is null-checked because the fragment may have been unbound by then.
		ResponseListener listener = new ResponseListener() {
			@Override
			public void onResponseSucceed(Request request, Object result) {
				if (tv_nickname != null) {
					if (null != Account.getInstance() && !TextUtils.isEmpty(Account.getInstance().getNickName())) {
						tv_nickname.setText(Account.getInstance().getNickName());
					} else {
						// An empty or missing nickname falls back to the app name.
						tv_nickname.setText(getString(R.string.app_name));
					}
				}
				if (tv_account_name != null && !TextUtils.isEmpty(Account.getInstance().getUserName())) {
					tv_account_name.setText(Account.getInstance().getUserName());
				}
				if (tv_account_region != null && Account.getInstance() != null) {
					Map<String, RegisterCountry> map = AppUtils.getRegisterCountryMap(getActivity());
					RegisterCountry country = map.get(Account.getInstance().getCountryCode());
					if (country != null) {
						tv_account_region.setText(country.getCountryName());
					} else {
						tv_account_region.setText(Account.getInstance().getCountryCode());
					}
				}

			}

			@Override
			public void onResponseFailed(Request request, int errorCode, String errorMsg) {
			}
		};

		RequestManager.getInstance().execute(RequestManager.createRequest(listener, request).build());

		// The family row is only ever made visible here, never hidden, so its layout visibility
		// holds when the feature is off.
		if (AppUtils.isFamilyFeatureEnabled() && null != ly_my_family) {
			ly_my_family.setVisibility(View.VISIBLE);
		}
		if (null != ly_faq) {
			ly_faq.setVisibility(View.VISIBLE);
		}
		if (null != ly_my_coupon) {
			ly_my_coupon.setVisibility(View.GONE);
		}
		ly_support.setVisibility(View.VISIBLE);
		ly_message.setVisibility(View.VISIBLE);

		// With no build version in AppConfig.appVersionInfo, the update info is fetched and the dot
		// is set on the reply. Otherwise the dot is set now.
		if (TextUtils.isEmpty(AppConfig.appVersionInfo.get_buildVersion())) {
			refreshSettingRedDot();
		} else {
			img_setting_reddot.setVisibility(AppUtils.shouldShowSettingRedDot() ? View.VISIBLE : View.GONE);
		}

		// ly_menu_alexa and ly_menu_google_assistant become visible only when the family feature
		// is on and their own switch is set. If exactly one of them ends up shown, that one gets
		// shape_mine_item_bg1.
		if (AppUtils.isFamilyFeatureEnabled()) {
			if (AppConfig.alexaSwitchOn)
				ly_menu_alexa.setVisibility(View.VISIBLE);
			Logger.debug("MineFragment", "ly_menu_google_assistant=" + AppConfig.googleSwitchOn);
			if (AppConfig.googleSwitchOn)
				ly_menu_google_assistant.setVisibility(View.VISIBLE);

			if (ly_menu_alexa.isShown() && !ly_menu_google_assistant.isShown()) {
				ly_menu_alexa.setBackgroundResource(R.drawable.shape_mine_item_bg1);
			}
			if (ly_menu_google_assistant.isShown() && !ly_menu_alexa.isShown()) {
				ly_menu_google_assistant.setBackgroundResource(R.drawable.shape_mine_item_bg1);
			}

		}

		// Both this check and the one at ly_faq can hit ly_camera_roll, and the later one wins.
		// With the family row and ly_faq both not shown, camera roll ends with
		// shape_mine_item_bg3, not bg2.
		if (!ly_my_family.isShown()) {
			ly_camera_roll.setBackgroundResource(R.drawable.shape_mine_item_bg2);
		}
		// ly_activity_center is set GONE here, so the isShown checks below see it as not shown,
		// and ly_message takes shape_mine_item_bg1.
		ly_activity_center.setVisibility(View.GONE);
		if (!ly_activity_center.isShown() && ly_my_coupon.isShown()) {
			ly_my_coupon.setBackgroundResource(R.drawable.shape_mine_item_bg3);
		}

		if (!ly_faq.isShown()) {
			ly_camera_roll.setBackgroundResource(R.drawable.shape_mine_item_bg3);
		}
		if (!ly_activity_center.isShown()) {
			ly_message.setBackgroundResource(R.drawable.shape_mine_item_bg1);
		}
	}

	/**
	 * Builds the confirm dialog from common_confirm_dialog. Yes tears down the session and opens
	 * login; No only dismisses.
	 */
	private void showLogoutDialog() {
		final Dialog dialog = new Dialog(getActivity(), R.style.myDialog);
		dialog.setContentView(R.layout.common_confirm_dialog);
		dialog.show();

		// 取消按钮
		TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
		// findViewById works only because setContentView has already run above.
		TextView delete = (TextView) dialog.findViewById(R.id.delete_ok);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
		delete.setText(R.string.s_yes);
		cancel.setText(R.string.s_no);
		tv_title.setText(R.string.s_logout_message);
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The dialog is dismissed before the teardown. Discovery, any live stream and any
				// device session are stopped, and the session token and device list are cleared.
				// Pending requests are cancelled by tag, so their replies do not arrive after the
				// session is gone, and only then is login opened.
				dialog.dismiss();
				AppUtils.unregisterPush();
				EllaRaJNI.StopDiscovery();
				AppConstants.forceLogout = true;
				AppConstants.clearUserData = true;
				AppConstants.resetSession = true;
				AppConfig.sessionToken = null;
				DeviceManager.clear();
				if (LiveStreamManager.isLiveStreaming()) {
					LiveStreamManager.getInstance().stopLiveStream();
				}
				if (DeviceSessionManager.isSessionActive()) {
					DeviceSessionManager.getInstance().stopSession();
				}
				RequestManager.getInstance().cancelByTag("getAppVersionEntityTag");
				RequestManager.getInstance().cancelByTag("getUserReadStatusEntityTag");
				RequestManager.getInstance().cancelByTag("checkSupportCrvEntityTag");
				RequestManager.getInstance().cancelByTag("GetBindRelationEntity");
				RequestManager.getInstance().cancelByTag("device_list_get_tag");
				RequestManager.getInstance().cancelByTag(AlarmMessageFragment.pushSubscribeStatusTag);
				AppUtils.navigateToLogin(getActivity(), true);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Runs refreshMineView after onCreateView has bound the fields, once per created view.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshMineView();
	}

	/**
	 * The ids listed here are the same seventeen the binder attaches listeners to.
	 */
	@OnClick({R.id.tv_nickname, R.id.tv_account_name, R.id.tv_account_region, R.id.ly_faq, R.id.ly_my_coupon, R.id.ly_support, R.id.ly_message, R.id.ly_my_family, R.id.ly_camera_roll, R.id.ly_activity_center, R.id.ll_mine_cloud, R.id.ly_develop_debug, R.id.ly_menu_alexa, R.id.ly_menu_google_assistant, R.id.ly_sign_out, R.id.ly_mall, R.id.ly_setting})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_my_family:

			ActivityNavigator.navigate(getActivity(), MyFamilyActivity.class, false);

			break;

		case R.id.ly_my_coupon:
			ActivityNavigator.navigate(getActivity(), MyCouponActivity.class, false);
			break;

		case R.id.ly_camera_roll:
			ActivityNavigator.navigate(getActivity(), RollActivity.class, false);
			break;
		case R.id.ly_activity_center:
			ActivityNavigator.navigate(getActivity(), ActivityCenterActivity.class, false);
			break;
		case R.id.ly_support:
			ActivityNavigator.navigate(getActivity(), SupportActivity.class, false);
			break;
		case R.id.ly_message:
			ActivityNavigator.navigate(getActivity(), SystemMessageActivity.class, false);
			break;
		case R.id.ly_sign_out:
			showLogoutDialog();
			break;

		case R.id.ly_menu_alexa:
			ActivityNavigator.navigate(getActivity(), AlexaAccountLinkActivity.class, false);
			break;

		case R.id.ly_menu_google_assistant:
			ActivityNavigator.navigate(getActivity(), GoogleAssistantAccountLinkActivity.class, false);
			break;
		// All three account text views open the same account edit screen.
		case R.id.tv_account_region:
		case R.id.tv_nickname:
		case R.id.tv_account_name:
			ActivityNavigator.navigate(getActivity(), ModifyAccountInfoActivity.class, false);
			break;
		case R.id.ly_setting:
			ActivityNavigator.navigate(getActivity(), AboutActivity.class, false);
			break;
		case R.id.ly_mall:
			// An empty mall URL makes this click do nothing.
			final String nativeUrl = AppUtils.getMallUrl();
			if (!TextUtils.isEmpty(nativeUrl)) {
				Map<String, Serializable> params = new HashMap<String, Serializable>();
				params.put("redirectUrl", nativeUrl);
				ActivityNavigator.navigateWithExtras(getActivity(), ThirdWebActivity.class, false, params);
			}
			break;
		// Hides the cloud service dot and stores setSmartServiceReddotTip(true) before opening the
		// web page. The intent is built by hand so it can carry a title extra as well as
		// redirectUrl.
		case R.id.ll_mine_cloud:
			Intent intent = new Intent();
			img_cloudservice_reddot.setVisibility(View.GONE);
			AppPreferences preference = new AppPreferences(getContext());
			preference.setSmartServiceReddotTip(true);
			final String smartServiceUrl = AppUtils.getSmartServiceUrl();
			intent.putExtra("extar_third_web_tittle", getString(R.string.s_smart_recognition_service));
			intent.setClass(getContext(), ThirdWebActivity.class);
			intent.putExtra("redirectUrl", smartServiceUrl);
			getContext().startActivity(intent);
			break;
		case R.id.ly_develop_debug:
			ActivityNavigator.navigate(getActivity(), DeveloperDebugActivity.class, false);
			break;
		// Opens a fixed URL in ThirdWebActivity through the same redirectUrl extra the mall row
		// uses.
		case R.id.ly_faq:
			Intent faqIntent = new Intent();
			final String url = "https://www.vendor.example/faqs2";
			faqIntent.setClass(getActivity(), ThirdWebActivity.class);
			faqIntent.putExtra("redirectUrl", url);
			startActivity(faqIntent);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflates with attachToRoot false, because the fragment returns the view and does not add
		// it to container itself.
		View contentView = inflater.inflate(R.layout.fragment_mine, container, false);
		unbinder = ButterKnife.bind(this, contentView);
		return contentView;
	}

	@Override
	public void onDestroy() {
		// Unbind nulls every bound field, so callbacks that arrive after this see null views.
		unbinder.unbind();
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Runs on every resume, so the dots and the cloud row reflect changes made on other screens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (null != Account.getInstance() && !TextUtils.isEmpty(Account.getInstance().getNickName())) {
			tv_nickname.setText(Account.getInstance().getNickName());
		} else {
			tv_nickname.setText(getString(R.string.app_name));
		}

		List<MessageSystem> systemMessageList = AppConfig.systemMessages;
		// The message dot shows if any message is unread. For example, a list with one read and
		// one unread message stops at the second and shows the dot; a null or empty list hides it.
		if (null != systemMessageList && systemMessageList.size() > 0) {
			boolean shouldShow = false;
			for (MessageSystem systemMessage : systemMessageList) {
				if (!systemMessage.getRead()) {
					shouldShow = true;
					break;
				}
			}
			img_message_reddot.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
		} else {
			img_message_reddot.setVisibility(View.GONE);
		}
		AppPreferences mPreferences = new AppPreferences(ZendevoApplication.getAppContext());
		mPreferences.isClickDebugEnabled();

		// the debug entry stays hidden whatever the stored setting is
		ly_develop_debug.setVisibility(View.GONE);
		// The camera list is read again here, so a newly supported store shows the cloud row on
		// the next resume.
		updateMineCloudLayout();

		// Same rule as the message dot: a single unread activity makes the dot visible, and a null
		// or empty list hides it.
		List<ActivityContent> activityContentlist = AppConfig.activityContents;
		if (null != activityContentlist && activityContentlist.size() > 0) {
			boolean isRead = true;
			for (ActivityContent activityContent : activityContentlist) {
				if (!activityContent.isRead()) {
					isRead = false;
					break;
				}
			}
			img_activity_red_dot.setVisibility(isRead ? View.GONE : View.VISIBLE);
		} else {
			img_activity_red_dot.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
