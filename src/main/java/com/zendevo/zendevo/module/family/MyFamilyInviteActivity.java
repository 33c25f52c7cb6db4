/*
 * Shows a form for inviting a family member by name and by email or phone account, checks both
 * inputs, sends the invite through RequestManager and shows the outcome in a tip below the form.
 * create inflates the layout and binds views before initControl sets the title and the focus
 * listeners. Tapping invite runs isNameValid and then isEmailValid, and only when both pass does
 * sendInvite build a ShareUserInviteRequest. The response listener hides the progress indicator,
 * then either shows the success text or hands the error code to showInviteResult.
 */
package com.zendevo.zendevo.module.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.ShareUserInviteRequest;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

public class MyFamilyInviteActivity extends BaseActivity {
	@BindView(R.id.et_family_invite_name)
    CommonEditText et_family_invite_name;
	@BindView(R.id.et_family_invite_email)
    CommonEditText et_family_invite_email;
	@BindView(R.id.tv_family_invite_tip)
	TextView tv_family_invite_tip;
	@BindView(R.id.btn_navigate_right)
	View btn_navigate_right;
	@BindView(R.id.navigate_title)
	TextView navigate_title;

	/**
	 * The layout must be set before ButterKnife.bind, because binding looks the annotated views up
	 * in it; initControl then relies on those fields being filled.
	 */
	@Override
	public void create() {
		setContentView(R.layout.myfamily_invite_view);
		ButterKnife.bind(this);

		initControl();
	}
	private void initControl() {
		navigate_title.setText(R.string.my_family_title);
		btn_navigate_right.setVisibility(View.GONE);

		et_family_invite_name.setEditExpandFuncListener(new CommonEditText.EditExpandFuncListener() {
			@Override
			public void onClear() {
			}
			@Override
			public void onTextChanged(String content) {
			}
			@Override
			public void onFocusChanged(boolean hasFocus) {
				// Only gaining focus resets the field and empties the tip, so an old error
				// disappears when the user starts editing; losing focus leaves any error in place.
				if (hasFocus) {
					et_family_invite_name.setNormalEditStyle();
					tv_family_invite_tip.setSelected(false);
					tv_family_invite_tip.setText("");
				}
			}
		});
		et_family_invite_email.setEditExpandFuncListener(new CommonEditText.EditExpandFuncListener() {
			@Override
			public void onClear() {
			}
			@Override
			public void onTextChanged(String content) {
			}
			@Override
			public void onFocusChanged(boolean hasFocus) {
				if (hasFocus) {
					et_family_invite_email.setNormalEditStyle();
					tv_family_invite_tip.setSelected(false);
					tv_family_invite_tip.setText("");
				}
			}
		});
	}
	@OnClick({R.id.btn_navigate_left, R.id.btn_family_invite})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_navigate_left:
				finish();
				break;
			case R.id.btn_family_invite:
				// && short-circuits, so when the name fails the email is not checked and only the
				// name field shows an error.
				if (isNameValid() && isEmailValid()){
					sendInvite(et_family_invite_name.getText().trim(), et_family_invite_email.getText().trim());
				}
				break;
		}
	}

	/**
	 * Rejects an empty name, then anything other than 1 to 20 ASCII letters or digits; "Anna 2"
	 * has a space and gets the invalid-name error, while "Anna2" passes. Each failure marks the
	 * field with its own message and returns false.
	 */
	private boolean isNameValid() {
		String name = et_family_invite_name.getText().trim();
		if (name.equals("")) {
			et_family_invite_name.setInputErrorEditStyle(R.string.my_family_invite_name_not_empty);
		} else if (!name.matches("[0-9a-zA-Z]{1,20}")) {
			et_family_invite_name.setInputErrorEditStyle(R.string.my_family_invite_name_invalid);
		} else {
			return true;
		}
		return false;
	}
	private boolean isEmailValid() {
		String email = et_family_invite_email.getText().trim();
		if (TextUtils.isEmpty(email)) {
			et_family_invite_email.setInputErrorEditStyle(R.string.register_email_is_null);
		} else if (!email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*") && !AppUtils.isPhoneNumber(email)) {
			et_family_invite_email.setInputErrorEditStyle(R.string.account_format_is_incorrect);
		} else {
			if (!AppUtils.isPhoneNumber(email)){
				return true;
			} else {
				if (!AppUtils.isPhoneAccountUnsupported()){
					return true;
				} else {
					et_family_invite_email.setInputErrorEditStyle(R.string.account_format_is_incorrect);
				}
			}
		}
		return false;
	}

	private void sendInvite(String name, String email) {
		// An empty email returns before showProgress, so no indicator is shown without a matching
		// hideProgress.
		if(TextUtils.isEmpty(email)){
			return;
		}
		showProgress();

		ShareUserInviteRequest shareRequest = new ShareUserInviteRequest(name, email);
		ResponseListener listener = new ResponseListener() {
			@Override
			public void onResponseSucceed(Request request, Object data) {
				// Both callbacks call hideProgress first, so the indicator opened in sendInvite is
				// closed on success and on failure alike.
				hideProgress("");
				tv_family_invite_tip.setSelected(false);
				tv_family_invite_tip.setText(R.string.my_family_invite_success);
			}
			@Override
			public void onResponseFailed(Request request, int errCode, String errMessage) {
				hideProgress("");
				showInviteResult(errCode);
			}
		};
		RequestManager.getInstance().execute(RequestManager.createRequest(listener, shareRequest).build());
	}
	// Maps the error code of a failed invite request to the tip shown below the form
	private void showInviteResult(int errCode) {
		// The success text and the already-a-member text are shown with setSelected(false); every
		// failure text is shown with setSelected(true).
		switch (errCode) {
			case 20304:
				tv_family_invite_tip.setSelected(false);
				tv_family_invite_tip.setText(R.string.my_family_invite_success);
				break;
			case 20301:
				tv_family_invite_tip.setSelected(true);
				tv_family_invite_tip.setText(R.string.my_family_invite_user_not_exists);
				break;
			case 20020:
				tv_family_invite_tip.setSelected(true);
				tv_family_invite_tip.setText(R.string.my_family_invite_failed);
				break;
			case 20302:
				tv_family_invite_tip.setSelected(false);
				tv_family_invite_tip.setText(R.string.my_family_invite_account_already_your_family);
				break;
			case 20303:
				tv_family_invite_tip.setSelected(true);
				tv_family_invite_tip.setText(R.string.my_family_member_reach_limit);
				break;
			// Any code not listed above falls back to the generic failure text, the same text that
			// 20020 shows.
			default:
				tv_family_invite_tip.setSelected(true);
				tv_family_invite_tip.setText(R.string.my_family_invite_failed);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);}

	@Override
	protected void onRelease() {

	}
}
