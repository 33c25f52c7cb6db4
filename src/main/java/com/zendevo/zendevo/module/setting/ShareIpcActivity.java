/*
 * Shares the camera given by the share_camera_mac extra with an e-mail address or a phone number,
 * and lists the users it is shared with. share validates the typed value and hands an
 * AddShareUserEntity to send. A tapped row asks first and then hands a ModifyShareUserEntity to
 * send. send runs either request and, on success, reloads the list through loadMembers, which
 * fills MemberStatusAdapter from a GetFamilyMembersRequest.
 */
package com.zendevo.zendevo.module.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.Member;
import com.zendevo.zendevo.module.setting.adapter.MemberStatusAdapter;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.AddShareUserEntity;
import com.zendevo.zendevo.request.GetFamilyMembersRequest;
import com.zendevo.zendevo.request.ModifyShareUserEntity;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

import java.util.List;

/**
 * Sharing of the camera whose MAC comes as "share_camera_mac", opened from the camera settings: an
 * e-mail address is checked as the family invitation checks it and the camera is shared with it
 * (AddShareUserEntity); the users shared with are listed with their invitation state
 * (MemberStatusAdapter), and a tapped one is removed after a question (ModifyShareUserEntity).
 */
public class ShareIpcActivity extends BaseActivity {
    private String mac;
    private EditText et_share_email;
    private MemberStatusAdapter adapter;

    @Override
    public void create() {
        setContentView(R.layout.activity_share_ipc);
        // The MAC is used only for the add request; removal goes by the member's id.
        mac = getIntent().getStringExtra("share_camera_mac");
        et_share_email = findViewById(R.id.et_share_email);
        adapter = new MemberStatusAdapter(this, null);
        ListView members = findViewById(R.id.lv_share_members);
        members.setAdapter(adapter);
        members.setOnItemClickListener((parent, view, position, id) -> {
            final Member member = (Member) adapter.getItem(position);
            // Nothing is sent until OK. Passing 0 as the message means a removal shows no toast
            // and leaves the e-mail field unchanged.
            SettingConfirm.show(this, R.string.share_camera_remove_confirm,
                    () -> send(new ModifyShareUserEntity(member.getId()), 0));
        });
        findViewById(R.id.btn_share_add).setOnClickListener(v -> share());
        loadMembers();
    }

    private void share() {
        String email = et_share_email.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(this, getString(R.string.register_email_is_null));
        } else if (!email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*") && !AppUtils.isPhoneNumber(email)) {
            ToastUtils.show(this, getString(R.string.account_format_is_incorrect));
        } else {
            send(new AddShareUserEntity(mac, email), R.string.share_camera_sent);
        }
    }

    /** Sends a share change; on success the list is read again (and a message shown when given). */
    private void send(Request change, final int successMessage) {
        showProgress();
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                hideProgress(0);
                // A non-zero message marks an add; only then is the field cleared and the message
                // shown.
                if (successMessage != 0) {
                    et_share_email.setText("");
                    ToastUtils.show(ShareIpcActivity.this, getString(successMessage));
                }
                // Adds and removals both reload the whole list instead of changing it in place.
                loadMembers();
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                hideProgress(0);
                ToastUtils.show(ShareIpcActivity.this, getString(R.string.set_fail));
            }
        }, change).build());
    }

    private void loadMembers() {
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponseSucceed(Request request, Object result) {
                List<Member> members = (List<Member>) result;
                adapter.setMembers(members);
                findViewById(R.id.tv_share_empty).setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
            }
        }, new GetFamilyMembersRequest()).build());
    }

    @Override
    protected void onRelease() {
    }
}
