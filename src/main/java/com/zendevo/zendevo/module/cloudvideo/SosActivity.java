/*
 * Shows the SOS contacts held on a server, either in a RecyclerView or as an empty-state image,
 * and lets the user add, edit, delete or dial them. Every change is sent through RequestManager as
 * an AddSosRequest or DeleteSosRequest. Each success calls loadSosInfo, which fetches the whole
 * list again, so the screen is redrawn from server data and never patched locally. Add and edit
 * share one dialog layout. The adapter is built with this activity, and dialNumber, deleteSosInfo
 * and showEditDialog are public for use from outside.
 */
package com.zendevo.zendevo.module.cloudvideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.entity.SosInfo;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.DeleteSosRequest;
import com.zendevo.zendevo.request.AddSosRequest;
import com.zendevo.zendevo.request.QuerySosRequest;
import com.zendevo.zendevo.module.cloudvideo.adaper.SosInfoAdapter;
import com.generalcomp.pixelshome.R;

public class SosActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rcl_list_contacter)
    RecyclerView mRcl_list_contacter;
    @BindView(R.id.btn_navigate_add_contacter)
    RelativeLayout btn_navigate_add_contacter;
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.iv_no_contacter)
    ImageView iv_no_contacter;
    private SosInfoAdapter adapter;
    /**
     * Holds the array from the latest successful query; each reload replaces it.
     */
    private SosInfo[] sosInfos;
    private ConfigurableDialog addDialog;
    private ConfigurableDialog editDialog;
    /**
     * Screen density, used to turn the 320 dp dialog width into pixels: at density 2.0 the dialog
     * is 640 px wide.
     */
    private float density;

    @Override
    public void create() {
        setContentView(R.layout.activity_sos);
        // Views are bound before initControl uses them.
        ButterKnife.bind(this);
        initControl();
    }

    @Override
    protected void onRelease() {

    }

    public void initControl() {
        mNavigateTitle.setText(getResources().getString(R.string.sos_page_title));
        btn_navigate_add_contacter.setVisibility(View.VISIBLE);
        density = getResources().getDisplayMetrics().density;
        loadSosInfo();
    }

    @OnClick({
            R.id.btn_navigate_left,
            R.id.btn_navigate_add_contacter
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                doBack();
                break;
            case R.id.btn_navigate_add_contacter:
                // The adapter exists only after a first successful list load, so reset runs only
                // once a list has been shown.
                if (adapter != null) {
                    adapter.reset();
                }
                showAddDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void dialNumber(String sosNum) {

        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sosNum));
        startActivity(intent);
    }


    private void addSosInfo(String sosName, String sosNum, int sosIndex) {
        // Index -1 marks a new entry. updateSosInfo sends the same request type with an existing
        // index.
        AddSosRequest addSosRequest = new AddSosRequest(sosName,sosNum,sosIndex);
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseFailed(Request request, int object, String msg) {
                // Both failure paths close the add dialog first. Code 20019 shows the overflow
                // message, and any other code shows the network error.
                if (addDialog != null) addDialog.dismiss();
                if (object == 20019) Toast.makeText(getApplicationContext(),getString(R.string.sos_info_over_flow),Toast.LENGTH_SHORT).show();
                else Toast.makeText(getApplicationContext(),getString(R.string.net_work_error),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseSucceed(Request request, Object object) {
                if (addDialog != null) addDialog.dismiss();
                loadSosInfo();
            }
        }, addSosRequest).build());
    }

    private void loadSosInfo() {
        // Any query still running under the querySosInfo tag is cancelled before the new one is
        // sent with that same tag.
        RequestManager.getInstance().cancelByTag("querySosInfo");
        QuerySosRequest querySosRequest = new QuerySosRequest();
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseFailed(Request request, int object, String msg) {
                showEmptyView();
            }

            @Override
            public void onResponseSucceed(Request request, Object object) {
                // The success payload is either a SosInfo array, which is shown, or an Integer,
                // which means no entries. Any other type leaves the view unchanged.
                if(object instanceof SosInfo[]) {
                    sosInfos = (SosInfo[]) object;
                    showContacts(sosInfos);
                } else if(object instanceof Integer) {
                    Logger.log("SosActivity","no sos info now!!!");
                    showEmptyView();
                }
            }
        }, querySosRequest).build(),"querySosInfo");
    }

    private void showAddDialog() {
        ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(this);
        builder.setLayoutId(R.layout.dialog_sos_add_contacter);
        builder.setCancelable(false);
        // Width is 320 dp in pixels, and the height wraps the content.
        builder.setWindowSize((int) (320*density),WindowManager.LayoutParams.WRAP_CONTENT);
        // addDialog is replaced on each open, so the response callbacks in addSosInfo dismiss the
        // most recent add dialog.
        addDialog = builder.create();
        addDialog.setOnClickListener(R.id.tv_sos_add_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog.dismiss();
            }
        });
        addDialog.setOnClickListener(R.id.tv_sos_add_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sosNum = ((EditText)addDialog.findViewById(R.id.et_sos_add_num)).getText().toString();
                String sosName = ((EditText)addDialog.findViewById(R.id.et_sos_add_name)).getText().toString();
                // If either field is empty, the dialog just closes and no request is sent.
                if(TextUtils.isEmpty(sosNum) || TextUtils.isEmpty(sosName)) {
                    addDialog.dismiss();
                } else {
                    addSosInfo(sosName,sosNum,-1);
                }
            }
        });
        addDialog.show();
    }

    private void showContacts(SosInfo[] sosInfos) {
        // Returns early when the bound views are null, so a late network reply does nothing.
        if(mRcl_list_contacter == null || iv_no_contacter == null) return;
        mRcl_list_contacter.setVisibility(View.VISIBLE);
        iv_no_contacter.setVisibility(View.GONE);
        // The first call creates the adapter and the layout manager. Later calls reuse the
        // adapter, hand it the new array and redraw every row.
        if(adapter == null) {
            adapter = new SosInfoAdapter(mRcl_list_contacter,sosInfos,this);
            mRcl_list_contacter.setLayoutManager(new LinearLayoutManager(this));
            mRcl_list_contacter.setAdapter(adapter);
        } else {
            adapter.setData(sosInfos);
            adapter.notifyDataSetChanged();
        }

    }

    private void showEmptyView() {
        // Same null guard as showContacts, because this also runs from network callbacks.
        if(mRcl_list_contacter == null || iv_no_contacter == null) return;
        mRcl_list_contacter.setVisibility(View.GONE);
        iv_no_contacter.setVisibility(View.VISIBLE);
    }


    /**
     * On success the list reloads from the server. On failure only a toast is shown, and the list
     * keeps its old rows.
     */
    public void deleteSosInfo(final int sosIndex) {
        DeleteSosRequest request = new DeleteSosRequest(sosIndex);
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseFailed(Request request, int object, String msg) {
                Toast.makeText(getApplicationContext(),getString(R.string.net_work_error),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseSucceed(Request request, Object object) {
                loadSosInfo();
            }
        }, request).build());
    }

    /**
     * Reuses AddSosRequest with the entry's existing index, which the add path sets to -1 instead.
     */
    public void updateSosInfo(String sosName, String sosNum, int sosIndex) {
        AddSosRequest addSosRequest = new AddSosRequest(sosName,sosNum,sosIndex);
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseFailed(Request request, int object, String msg) {
                // Both outcomes close the edit dialog. Only success reloads the list.
                if (editDialog != null) editDialog.dismiss();
                Toast.makeText(getApplicationContext(),getString(R.string.net_work_error),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseSucceed(Request request, Object object) {
                if (editDialog != null) editDialog.dismiss();
                loadSosInfo();
            }
        }, addSosRequest).build());
    }

    public void showEditDialog(String name, String num, int sosIndex) {
        ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(this);
        builder.setLayoutId(R.layout.dialog_sos_add_contacter);
        builder.setCancelable(false);
        builder.setWindowSize((int) (320*density),WindowManager.LayoutParams.WRAP_CONTENT);
        editDialog = builder.create();
        editDialog.setOnClickListener(R.id.tv_sos_add_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDialog.dismiss();
            }
        });
        editDialog.setOnClickListener(R.id.tv_sos_add_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sosNum = ((EditText)editDialog.findViewById(R.id.et_sos_add_num)).getText().toString();
                String sosName = ((EditText)editDialog.findViewById(R.id.et_sos_add_name)).getText().toString();
                // Unchanged values also close without a request. For example, opening "A"/"123"
                // and confirming "A"/"123" sends nothing, while "B"/"123" calls updateSosInfo.
                if(TextUtils.isEmpty(sosNum) || TextUtils.isEmpty(sosName) || (sosNum.equals(num)&&sosName.equals(name))) {
                    editDialog.dismiss();
                } else {
                    updateSosInfo(sosName,sosNum,sosIndex);
                }
            }
        });
        ((EditText)editDialog.findViewById(R.id.et_sos_add_num)).setText(num);
        ((EditText)editDialog.findViewById(R.id.et_sos_add_name)).setText(name);
        // The fields are prefilled after the listeners are set and before the dialog is shown, so
        // the user starts from the current values.
        editDialog.show();
    }
}
