/*
 * Backs a read-only member list where each row shows a name, a parenthesised email and, depending
 * on the member's status code, either an arrow or an invitation-status label. Rows are inflated
 * once, with their views cached in a holder kept in the tag, and are rebound on every call.
 * setMembers swaps the list and triggers a redraw.
 */
package com.zendevo.zendevo.module.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.zendevo.entity.Member;
import com.generalcomp.pixelshome.R;

import java.util.List;

public class MemberStatusAdapter extends BaseAdapter {
    private Context context;
    private List<Member> members;

    public MemberStatusAdapter(Context context, List<Member> members) {
        this.context = context;
        this.members = members;
    }

    /**
     * Replaces the list and redraws; a null list gives zero rows.
     */
    public void setMembers(List<Member> members) {
        this.members = members;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (members != null)
            return members.size();
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (members != null)
            return members.get(i);
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MemberStatusHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_share_member, null);
            holder = new MemberStatusHolder();
            holder.nameView = (TextView) view.findViewById(R.id.tv_member_name);
            holder.emailView = (TextView) view.findViewById(R.id.tv_member_email);
            holder.arrowView = (ImageView) view.findViewById(R.id.iv_share_member_arrow);
            holder.invitationStatusView = (TextView) view.findViewById(R.id.tv_share_member_invitation_status);
            view.setTag(holder);
        } else {
            holder = (MemberStatusHolder) view.getTag();
        }
        Member member = members.get(i);
        if (member != null) {
            holder.nameView.setText(member.getName());
            holder.emailView.setText("(" + member.getEmail() + ")");
        }
        // Both visibilities are set on every bind, so a recycled row never keeps the icon of its
        // previous member. Status 2 shows the arrow and status 1 shows the invitation label. Any
        // other status, or a null member, hides both. For example, status 1 gives arrow GONE and
        // label VISIBLE.
        holder.arrowView.setVisibility(member != null && member.getStatus() == 2 ? View.VISIBLE : View.GONE);
        holder.invitationStatusView.setVisibility(member != null && member.getStatus() == 1 ? View.VISIBLE : View.GONE);
        return view;
    }

    private class MemberStatusHolder {
        private TextView nameView;
        private TextView emailView;
        private ImageView arrowView;
        private TextView invitationStatusView;
    }
}
