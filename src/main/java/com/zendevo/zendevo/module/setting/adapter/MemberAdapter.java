/*
 * Backs a list of members where each row shows a name and a parenthesised email, and can be swiped
 * open to reveal a delete button. getView inflates a row once and stores a holder in the view's
 * tag, then rebinds that holder whenever the row is reused. The holder is also the delete click
 * handler and keeps the member last bound to its row. Tapping delete closes the row and passes
 * that member to the MemberDeleteListener given at construction. A set shared by every row's swipe
 * listener tracks which rows are open, so that opening one row closes the others.
 */
package com.zendevo.zendevo.module.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.zendevo.common.userwidget.SwipeListLayout;
import com.zendevo.zendevo.common.userwidget.SwipeListLayout.SwipeState;
import com.zendevo.zendevo.common.userwidget.SwipeListLayout.OnSwipeStatusListener;
import com.zendevo.zendevo.entity.Member;
import com.generalcomp.pixelshome.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MemberAdapter extends BaseAdapter {
    private Context context = null;
    private List<Member> members = null;
    private MemberDeleteListener listener;
    /**
     * Open rows as reported by MemberSwipeListener, shared by all rows of this adapter; a layout
     * is added on Open and removed on any other state.
     */
    private Set<SwipeListLayout> swipeLayouts = new HashSet<>();

    public MemberAdapter(Context context, List<Member> members, MemberDeleteListener listener) {
        this.context = context;
        this.members = members;
        this.listener = listener;
    }

    /**
     * Replaces the list and asks the attached list view to redraw; a null list gives zero rows.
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
    public Object getItem(int position) {
        // A null list gives null; any other position goes straight to List.get.
        if (members != null)
            return members.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when setMembers changes the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MemberItemHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.share_member_item, null);
            holder = new MemberItemHolder();
            holder.swipeLayout = (SwipeListLayout) view.findViewById(R.id.sl_share_member);
            holder.nameView = (TextView) view.findViewById(R.id.tv_member_name);
            holder.emailView = (TextView) view.findViewById(R.id.tv_member_email);
            holder.deleteButton = (TextView) view.findViewById(R.id.tv_member_delete);
            // One holder per row view is its click handler, so a click acts on whichever member
            // was bound most recently, not the one shown when the view was created.
            holder.deleteButton.setOnClickListener(holder);
            // Each row gets its own listener tied to its own layout, so the shared set can tell
            // rows apart.
            holder.swipeLayout.setOnSwipeStatusListener(new MemberSwipeListener(holder.swipeLayout));
            view.setTag(holder);
        } else {
            holder = (MemberItemHolder) view.getTag();
        }
        Member member = members.get(position);
        // A null entry clears the row's texts and delete target, and the row is still returned.
        if (member != null) {
            holder.nameView.setText(member.getName());
            holder.emailView.setText("(" + member.getEmail() + ")");
            holder.setMember(member);
        } else {
            holder.nameView.setText("");
            holder.emailView.setText("");
            holder.setMember(null);
        }
        return view;
    }

    private class MemberItemHolder implements View.OnClickListener {
        private SwipeListLayout swipeLayout;
        private TextView nameView;
        private TextView emailView;
        private TextView deleteButton;

        private Member member;

        public void setMember(Member member) {
            this.member = member;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_member_delete) {
                // The row is collapsed before the owner is told, so it is already closed when the
                // owner removes the member.
                swipeLayout.setStatus(SwipeState.Close, true);
                if (listener != null) {
                    // member can be null when the row was last bound to a null entry, and it is
                    // passed on as is.
                    listener.onMemberDelete(member);
                }
            }
        }
    }

    /**
     * Implemented by the owner to carry out the deletion; it is called only after the row has been
     * closed.
     */
    public interface MemberDeleteListener {
        void onMemberDelete(Member member);
    }

    private class MemberSwipeListener implements OnSwipeStatusListener {
        private SwipeListLayout layout;

        MemberSwipeListener(SwipeListLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onSwipeStateChanged(SwipeState state) {
            if (state == SwipeState.Open) {
                // Close any other open row so only one stays swiped open
                if (swipeLayouts.size() > 0) {
                    for (SwipeListLayout selectedlayout : swipeLayouts) {
                        selectedlayout.setStatus(SwipeState.Close, true);
                        swipeLayouts.remove(selectedlayout);
                    }
                }
                // This runs after the other rows are closed, so the set then holds just this
                // layout.
                swipeLayouts.add(layout);
            } else {
                // Close or any other non-Open state drops the layout; removing a layout that is
                // not in the set does nothing.
                swipeLayouts.remove(layout);
            }
        }

        @Override
        public void onSwipeStart() {
        }

        @Override
        public void onSwipeEnd() {
        }
    }
}
