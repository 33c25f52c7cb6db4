/*
 * Binds an array of SosInfo entries to swipeable rows and routes taps back to SosActivity: the row
 * content dials the number, edit opens the edit dialog and delete removes the entry by its index.
 * The adapter keeps a set of rows that are swiped open, so only one row stays open at a time.
 * Opening a row first closes the others, and an edit or delete tap closes them all before calling
 * the activity.
 */
package com.zendevo.zendevo.module.cloudvideo.adaper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.common.userwidget.SwipeListLayout;
import com.zendevo.zendevo.entity.SosInfo;
import com.zendevo.zendevo.module.cloudvideo.SosActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * The SOS contacts: a tap dials the number; a row swiped open shows edit and delete.
 */
public class SosInfoAdapter extends RecyclerView.Adapter<SosInfoAdapter.Holder> {
    private SosInfo[] sosInfos;
    private final SosActivity activity;
    /**
     * Rows currently swiped open; each holder adds or removes its row as the swipe state changes,
     * and reset empties the set.
     */
    private final Set<SwipeListLayout> openRows = new HashSet<>();

    public SosInfoAdapter(RecyclerView recyclerView, SosInfo[] sosInfos, SosActivity activity) {
        this.sosInfos = sosInfos;
        this.activity = activity;
    }

    public void setData(SosInfo[] sosInfos) {
        this.sosInfos = sosInfos;
    }

    /** Closes every row that is swiped open. */
    public void reset() {
        for (SwipeListLayout row : openRows) {
            row.setStatus(SwipeListLayout.SwipeState.Close, false);
        }
        openRows.clear();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sos_contacter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Each listener captures this position's SosInfo, so a recycled holder gets fresh
        // listeners on every bind.
        final SosInfo info = sosInfos[position];
        holder.name.setText(info.getName());
        holder.number.setText(info.getNumber());
        holder.content.setOnClickListener(v -> activity.dialNumber(info.getNumber()));
        holder.edit.setOnClickListener(v -> {
            // Open rows close before the activity shows its dialog or deletes by the entry's
            // index.
            reset();
            activity.showEditDialog(info.getName(), info.getNumber(), info.getIndex());
        });
        holder.delete.setOnClickListener(v -> {
            reset();
            activity.deleteSosInfo(info.getIndex());
        });
    }

    @Override
    public int getItemCount() {
        // A null array counts as an empty list.
        return sosInfos == null ? 0 : sosInfos.length;
    }

    class Holder extends RecyclerView.ViewHolder implements SwipeListLayout.OnSwipeStatusListener {
        final SwipeListLayout row;
        final View content;
        final TextView name;
        final TextView number;
        final View edit;
        final View delete;

        Holder(View view) {
            super(view);
            row = view.findViewById(R.id.sl_sos_contacter);
            content = view.findViewById(R.id.ll_sos_contacter);
            name = view.findViewById(R.id.tv_sos_name);
            number = view.findViewById(R.id.tv_sos_number);
            edit = view.findViewById(R.id.tv_sos_edit);
            delete = view.findViewById(R.id.tv_sos_delete);
            row.setOnSwipeStatusListener(this);
        }

        @Override
        public void onSwipeStateChanged(SwipeListLayout.SwipeState state) {
            // Opening one row first closes every other open row, then records this one.
            if (state == SwipeListLayout.SwipeState.Open) {
                reset();
                openRows.add(row);
            } else {
                openRows.remove(row);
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
