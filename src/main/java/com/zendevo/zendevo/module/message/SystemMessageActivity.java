/*
 * Shows the system messages in a pull-to-refresh list and opens intro web pages from the header
 * rows. create() sets the layout, binds the views and wires up pull-to-refresh. Every resume,
 * pull-down or tap on the failure view calls fetchMessages, which sends a request tagged with
 * requestTag. A success merges the results off the UI thread, appends them to the app-wide
 * AppConfig.systemMessages and refreshes the adapter. A failure puts the failure view in as the
 * list's empty view, and onRelease cancels requests still pending under the tag.
 */
package com.zendevo.zendevo.module.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshBase;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.MessageSystem;
import com.zendevo.zendevo.module.message.adapter.SystemMessageAdapter;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.GetSystemMessage;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {

	private SystemMessageAdapter messageAdapter;

	@BindView(R.id.lv_sys_msglist)
	PullToRefreshListView lv_sys_msglist;

	@BindView(R.id.ll_no_contact)
	RelativeLayout ll_no_contact;

	@BindView(R.id.rl_requst_faild)
	View rl_requst_faild;

	@BindView(R.id.ll_system_header_product)
	LinearLayout ll_system_header_product;

	@BindView(R.id.ll_system_header_function)
	LinearLayout ll_system_header_function;

	@BindView(R.id.ll_system_header_function_full)
	LinearLayout ll_system_header_function_full;

	@BindView(R.id.tv_no_contact_tip)
	TextView tv_no_contact_tip;

	/**
	 * Every fetch uses this one tag, so a single cancelByTag call in onRelease reaches all of
	 * them.
	 */
	private String requestTag = "getSystemMessageResult";

	@Override
	@OnClick({R.id.btn_navigate_left, R.id.rl_requst_faild, R.id.ll_system_header_product, R.id.ll_system_header_function_full, R.id.ll_system_header_function})
	public void onClick(View v) {
		// The map is filled only by the header cases and goes to ThirdWebActivity as extras
		// carrying the page address under "redirectUrl".
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		switch (v.getId()) {
		// The failure view doubles as a retry button: it shows progress and sends the request
		// again.
		case R.id.rl_requst_faild:
			showProgress();
			fetchMessages();
			break;
		case R.id.btn_navigate_left:
			finish();
			break;
		// Both function rows open the same function list page, and only the product row uses the
		// product list.
		case R.id.ll_system_header_function:
		case R.id.ll_system_header_function_full:
			params.put("redirectUrl", "https://www.vendor-portal.example/mobile/app_intro/list?type=function");
			ActivityNavigator.navigateWithExtras(this, ThirdWebActivity.class, false, params);
			break;
		case R.id.ll_system_header_product:
			params.put("redirectUrl", "https://www.vendor-portal.example/mobile/app_intro/list?type=product");
			ActivityNavigator.navigateWithExtras(this, ThirdWebActivity.class, false, params);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		// Order matters here. The layout must be set before binding so the ids resolve, and
		// initControl uses the bound fields.
		setContentView(R.layout.system_message_list);
		ButterKnife.bind(this);
		initControl();
	}

	private void initControl() {
		TextView tv_title = (TextView) findViewById(R.id.navigate_title);

		tv_title.setText(R.string.slide_message);

		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);

		// Always false for this fixed value, so the header rows keep their layout defaults.
		if (TextUtils.isEmpty("6468")) {
			if ("US".equals(Account.getInstance().getCountryCode())) {
				ll_system_header_product.setVisibility(View.VISIBLE);
				ll_system_header_function.setVisibility(View.VISIBLE);
				ll_system_header_function_full.setVisibility(View.GONE);
			}
			else {
				ll_system_header_product.setVisibility(View.GONE);
				ll_system_header_function.setVisibility(View.GONE);
				ll_system_header_function_full.setVisibility(View.VISIBLE);
			}
		}

		// A pull-down refetch does not call showProgress, because the list's own refresh indicator
		// stands in for it.
		lv_sys_msglist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				fetchMessages();
			}
		});
	}

	@Override
	protected void onRelease() {
		RequestManager.getInstance().cancelByTag(requestTag);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list reloads on every return to the screen, not only on first creation.
		showProgress();
		fetchMessages();
	}

	private void fetchMessages() {
		final GetSystemMessage getMessage = new GetSystemMessage();

		RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
			@Override
			public void onResponseFailed(Request request, int what, String response) {
				// The guard stops a late failure callback from touching list views that are null.
				if (lv_sys_msglist != null) {
					lv_sys_msglist.onRefreshComplete();
					ll_no_contact.setVisibility(View.GONE);
					// The no-contact view is hidden and the failure view takes its place, so an
					// empty list shows the retry option.
					lv_sys_msglist.setEmptyView(rl_requst_faild);
				}

				hideProgress(0);
			}

			@Override
			public void onResponseSucceed(Request request, Object response) {
				hideProgress(0);

				final List<MessageSystem> messages = (List<MessageSystem>) response;

				// A null result returns before any list update.
				if (messages == null) {
					return;
				}

				// compareToLocalData runs on the shared executor, and the view and adapter updates
				// are posted back with runOnUiThread because views may be touched only from the UI
				// thread.
				AppConfig.executor.submit(new Runnable() {

					@Override
					public void run() {
						MessageSystem.compareToLocalData(messages);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Messages are appended to the app-wide list, which is the same
								// list the adapter is given.
								AppConfig.systemMessages.addAll(messages);

								// The first success creates the adapter over the shared list, and
								// later successes hand that same list to setList.
								if (messageAdapter == null) {
									messageAdapter = new SystemMessageAdapter(SystemMessageActivity.this, AppConfig.systemMessages);
									lv_sys_msglist.setAdapter(messageAdapter);
									messageAdapter.notifyDataSetChanged();
								}
								else {
									messageAdapter.setList(AppConfig.systemMessages);
								}

								if (lv_sys_msglist != null) {
									lv_sys_msglist.onRefreshComplete();
									// A success hides the failure view and makes the no-contact
									// layout, with the empty-messages tip, the view shown when the
									// list is empty.
									rl_requst_faild.setVisibility(View.GONE);
									if (ll_no_contact != null) {
										lv_sys_msglist.setEmptyView(ll_no_contact);
										tv_no_contact_tip.setText(R.string.system_msg_empty);
									}
								}
							}
						});

					}
				});
			}
		}, getMessage).build(), requestTag);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the progress shown in onResume, so it does not stay up while the screen is paused.
		hideProgress(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
