/*
 * Lists activity-center messages fetched from the server when the user is logged in to the cloud
 * account, with an empty-state view when the list has no items. A successful response replaces
 * activityList. A background task on AppConfig.executor then compares it with local data and runs
 * a mark-all-read delete, and only after that does the UI thread build the adapter. Tapping an
 * item opens its URL, rewritten through ApiUrls, in ThirdWebActivity. The callback, the background
 * task and the click handler all share activityList.
 */
package com.zendevo.zendevo.module.about;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.db.sql.ActivityCenterSql;
import com.zendevo.zendevo.db.sql.DeviceController;
import com.zendevo.zendevo.entity.ActivityContent;
import com.zendevo.zendevo.module.about.adapter.ActivityContentAdapter;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.GetActivityCenterMsgRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityCenterActivity extends BaseActivity {
    /**
     * Starts empty and is replaced as a whole by the response. Item click positions index into it.
     */
    private List<ActivityContent> activityList = new ArrayList();
    /**
     * Stays null until a response succeeds, which onRelease checks for.
     */
    private ActivityContentAdapter adapter;
    @BindView(R.id.ll_no_contact)
    View ll_no_contact;
    @BindView(R.id.lv_activity_center)
    ListView lv_activity_center;
    @BindView(R.id.navigate_title)
    TextView navigate_title;

    private void initControl() {
        this.navigate_title.setText(R.string.mine_activity_center);
        // When the user is not logged in, no request is made and the list gets no adapter or empty
        // view. The click listener below is still set.
        if (AppUtils.isCloudLoggedIn()) {
            showProgress();
            GetActivityCenterMsgRequest getActivityCenterInfoRequest = new GetActivityCenterMsgRequest();
            ResponseListener listener = new ResponseListener() {
                public void onResponseSucceed(Request request, Object object) {
                    ActivityCenterActivity.this.hideProgress("");
                    // The response is cast to a list without a check. A null response skips saving
                    // and leaves the list without an adapter.
                    ActivityCenterActivity.this.activityList = (List) object;
                    if (ActivityCenterActivity.this.activityList != null) {
                        AppConfig.executor.submit(() -> {
                            saveToLocal();
                        });
                    }
                }

                // Runs off the UI thread, so the adapter is built through runOnUiThread only after
                // the comparison and the delete have finished.
                private void saveToLocal() {
                    ActivityContent.compareToLocalData(ActivityCenterActivity.this.activityList);
                    String sql = ActivityCenterSql.markAllRead();
                    DeviceController.getInstance().deleteByQuery(sql);
                    ActivityCenterActivity.this.runOnUiThread(() -> {
                        refreshAdapter();
                    });
                }

                public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                    ActivityCenterActivity.this.hideProgress("");
                }

                private void refreshAdapter() {
                    // Appends this response to the shared AppConfig.activityContents, then marks
                    // every entry in it as read, not only the new ones.
                    AppConfig.activityContents.addAll(ActivityCenterActivity.this.activityList);
                    for (ActivityContent content : AppConfig.activityContents) {
                        content.setRead(true);
                    }
                    ActivityCenterActivity activity = ActivityCenterActivity.this;
                    activity.adapter = new ActivityContentAdapter(ActivityCenterActivity.this, ActivityCenterActivity.this.activityList,ActivityCenterActivity.this.lv_activity_center);
                    lv_activity_center.setAdapter(adapter);
                    // setEmptyView makes the list show ll_no_contact whenever the adapter has no
                    // items.
                    lv_activity_center.setEmptyView(ll_no_contact);
                }
            };
            RequestManager.getInstance().execute(RequestManager.createRequest(listener, getActivityCenterInfoRequest).build());
        }
        this.lv_activity_center.setOnItemClickListener((parent, view, position, id) -> {
            openActivityContent(parent, view, position, id);
        });
    }

    private void openActivityContent(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activityList directly, so it must match the adapter's item order. A
        // null item at that position is ignored.
        if (ActivityCenterActivity.this.activityList != null) {
            ActivityContent activityContent = (ActivityContent) ActivityCenterActivity.this.activityList.get(position);
            if (activityContent != null) {
                Map<String, Serializable> map = new HashMap();
                // The item's raw URL goes through ApiUrls.directActivityCenterUrl before being
                // passed on as the redirectUrl extra.
                map.put("redirectUrl", ApiUrls.directActivityCenterUrl(activityContent.getUrl()));
                ActivityNavigator.navigateWithExtras(ActivityCenterActivity.this, ThirdWebActivity.class, false, map);
            }
        }
    }

    public void create() {
        setContentView(R.layout.activity_center_view);
        ButterKnife.bind(this);
        initControl();
    }

    protected void onRelease() {
        // The adapter stays null if no response ever arrived, hence the check.
        if (this.adapter != null) {
            this.adapter.clearCache();
        }
    }

    @OnClick({R.id.btn_navigate_left})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_navigate_left) {
            finish();
        }
    }
}
