/*
 * Edits the account's nickname. save sends a ModifyAccountInfoRequest that carries the new
 * nickname together with the phone number and gender already held by Account. Only after the cloud
 * accepts it does it update the local Account, write it to shared preferences and close.
 */
package com.zendevo.zendevo.module.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.ModifyAccountInfoRequest;
import com.generalcomp.pixelshome.R;

/**
 * Account information, opened from the me tab's name rows: edits the nickname and saves it to the
 * cloud with ModifyAccountInfoRequest, keeping the account's phone and gender.
 */
public class ModifyAccountInfoActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_nickname;

    @Override
    public void create() {
        setContentView(R.layout.activity_modify_account_info);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.modify_account_account_infomation_name);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        // The field starts with the locally stored nickname.
        et_nickname.setText(Account.getInstance().getNickName());
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_save:
                // Leading and trailing spaces are dropped before saving, so a name of only spaces
                // counts as empty.
                save(et_nickname.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    private void save(final String nickName) {
        // An empty name is ignored without a message and no request is sent.
        if (TextUtils.isEmpty(nickName)) {
            return;
        }
        final Account account = Account.getInstance();
        showProgress();
        // The phone number and gender are re-sent unchanged from the local Account, so only the
        // nickname differs from the stored values.
        ModifyAccountInfoRequest request = new ModifyAccountInfoRequest(nickName, account.getPhoneNo(), account.getGender(), "");
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                hideProgress("");
                // The local copy changes only after the cloud accepted the change; on failure it
                // keeps the old nickname.
                account.setNickName(nickName);
                account.writeSharePreference(ZendevoApplication.getAppContext());
                finish();
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                hideProgress("");
                // The failure toast shows the error message from the response as it arrived.
                ToastUtils.show(errorMsg);
            }
        }, request).build());
    }

    @Override
    protected void onRelease() {
    }
}
