/*
 * Feeds a list of family members to a ListView, showing each member's name and a status label, and
 * reports taps on the status label to a MemberActionListener. getView inflates a row once and
 * keeps its two text views in a holder stored as the view's tag, so recycled rows skip the
 * lookups. The holder is also the status view's click listener and remembers which member its row
 * currently shows. setMembers swaps the list and asks the list view to redraw.
 */
package com.zendevo.zendevo.module.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.zendevo.entity.Member;
import com.generalcomp.pixelshome.R;

import java.util.List;

public class MemberAdapter extends BaseAdapter {
	private Context context = null;
	private List<Member> members = null;
	private MemberActionListener listener;

	public void setMembers(List<Member> members) {
		this.members = members;
		notifyDataSetChanged();
	}

	public MemberAdapter(Context context, List<Member> members, MemberActionListener listener) {
		this.context = context;
		this.members = members;
		this.listener = listener;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and getView is not
		// reached.
		return (members != null) ? members.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (members != null) ? members.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberViewHolder holder = null;
		if (convertView == null) {
			// With a null parent, the layout params of the row's root element in the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.myfamily_member_item, null);
			holder = new MemberViewHolder();

			holder.nameView = (TextView) convertView.findViewById(R.id.tv_member_name);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_member_status);
			holder.statusView.setOnClickListener(holder);

			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder) convertView.getTag();
		}
		Member item = members.get(position);
		if (item != null) {
			holder.nameView.setText(item.getName());
			holder.statusView.setText(getStatusText(item.getStatus()));
			// The holder's member is replaced on every bind, because a recycled row's holder still
			// points at the member it showed before.
			holder.setMember(item);
		}
		return convertView;
	}

	private int getStatusText(int status) {
		// Status 2 shows the default-status text and any other value shows the invited text;
		// onClick makes the same split, so the label and the callback match.
		return (2 == status) ? R.string.my_family_member_status_default : R.string.my_family_member_invited;
	}

	private class MemberViewHolder implements View.OnClickListener {
		private TextView nameView;
		private TextView statusView;
		private Member member;

		public void setMember(Member member) {
			this.member = member;
		}
		@Override
		public void onClick(View v) {
			// Only the status view has this listener, so the id check passes for each tap it
			// receives; with a null listener, taps do nothing.
			if (v.getId() == R.id.tv_member_status && listener != null) {
				if (2 == member.getStatus()) {
					listener.onMemberStatusDefault(member);
				} else {
					listener.onMemberInvited(member);
				}
			}
		}
	};
	public interface MemberActionListener {
		abstract public void onMemberStatusDefault(Member member);
		abstract public void onMemberInvited(Member member);
	}
}
