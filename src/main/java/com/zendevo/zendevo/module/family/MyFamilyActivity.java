/*
 * Shows the family members from GetFamilyMembersRequest through MemberAdapter and offers the
 * invite form. Each time the screen resumes, loadMembers replaces the adapter's list and toggles
 * the empty label. A member's actions dialog leads to a rename or a confirmed removal, both sent
 * through saveMember, which lists the members again on success. Back and the add button are
 * handled in the single onClick.
 */
package com.zendevo.zendevo.module.family;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.Member;
import com.zendevo.zendevo.module.family.adapter.MemberAdapter;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.GetFamilyMembersRequest;
import com.zendevo.zendevo.request.ModifyShareUserEntity;
import com.zendevo.zendevo.request.ShareUserModifyRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.util.List;

/**
 * My family: lists the members and invitees from the cloud (read again each time the screen shows,
 * so a new invitee appears on return from the invite form) and opens the invite form. A tap on a
 * member's status renames or removes the member.
 */
public class MyFamilyActivity extends BaseActivity implements View.OnClickListener {
    private MemberAdapter adapter;
    private TextView tv_family_empty;

    @Override
    public void create() {
        setContentView(R.layout.myfamily_view);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.my_family_title);
        tv_family_empty = (TextView) findViewById(R.id.tv_family_empty);
        // Created with no members; the list only fills once loadMembers succeeds. Both status
        // callbacks, a plain member and an invitee, open the same actions dialog.
        adapter = new MemberAdapter(this, null, new MemberAdapter.MemberActionListener() {
            @Override
            public void onMemberStatusDefault(Member member) {
                showMemberActions(member);
            }

            @Override
            public void onMemberInvited(Member member) {
                showMemberActions(member);
            }
        });
        ((ListView) findViewById(R.id.lv_family_members)).setAdapter(adapter);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_family_add).setOnClickListener(this);
    }

    /**
     * Loading here rather than in create means the first load also happens on the first resume, so
     * the list is never fetched twice at start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadMembers();
    }

    private void loadMembers() {
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponseSucceed(Request request, Object result) {
                List<Member> members = (List<Member>) result;
                adapter.setMembers(members);
                // An empty result shows the empty label; a failed load keeps whatever list was
                // shown and only raises a network error toast.
                tv_family_empty.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                ToastUtils.show(R.string.net_work_error);
            }
        }, new GetFamilyMembersRequest()).build());
    }

    /** A member's (or invitee's) actions: rename (ShareUserModifyRequest) or remove (ModifyShareUserEntity). */
    private void showMemberActions(final Member member) {
        new AlertDialog.Builder(this)
                .setTitle(member.getName())
                .setItems(new CharSequence[]{getString(R.string.rename), getString(R.string.s_delete)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is rename and any other index is delete, matching the two-item
                        // array; delete asks for confirmation naming the member first.
                        if (which == 0) {
                            showRename(member);
                        } else {
                            new AlertDialog.Builder(MyFamilyActivity.this)
                                    .setMessage(getString(R.string.my_family_member_delete_tip, member.getName()))
                                    .setNegativeButton(R.string.s_cancel, null)
                                    .setPositiveButton(R.string.s_delete, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Removal sends ModifyShareUserEntity with only the
                                            // member's id.
                                            saveMember(new ModifyShareUserEntity(member.getId()));
                                        }
                                    }).show();
                        }
                    }
                }).show();
    }

    private void showRename(final Member member) {
        final EditText name = new EditText(this);
        name.setText(member.getName());
        new AlertDialog.Builder(this)
                .setTitle(R.string.rename)
                .setView(name)
                .setNegativeButton(R.string.s_cancel, null)
                .setPositiveButton(R.string.s_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newName = name.getText().toString().trim();
                        // A trimmed blank name sends nothing and closes the dialog without a
                        // message.
                        if (!TextUtils.isEmpty(newName)) {
                            saveMember(new ShareUserModifyRequest(member.getId(), newName));
                        }
                    }
                }).show();
    }

    /** Sends the member change, then lists the members again. */
    private void saveMember(Request change) {
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                // The list is reloaded from the cloud after any successful change, so the adapter
                // shows the server's view instead of a local edit.
                loadMembers();
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                ToastUtils.show(R.string.my_family_member_failed);
            }
        }, change).build());
    }

    @Override
    public void onClick(View v) {
        // Back finishes this screen; add opens MyFamilyInviteActivity, and the onResume reload
        // refreshes the list on return. Other views fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_family_add:
                ActivityNavigator.navigate(this, MyFamilyInviteActivity.class, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRelease() {
    }
}
