/*
 * Shows devices in a RecyclerView whose order the user changes by dragging. The constructor
 * attaches an ItemTouchHelper driven by the inner DragCallback. A long click on a row's icon or
 * name starts the drag, each step is passed to an OnItemMoveListener through onItemMove, and
 * clearView reports the end through finish. The adapter never reorders data itself; reordering the
 * list and notifying the adapter are left to the listener set through setMoveListener.
 */
package com.zendevo.zendevo.module.about.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.Device;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;

public class ListSettingAdapter extends RecyclerView.Adapter {
    private ArrayList<Device> data;
    private final ItemTouchHelper itemTouchHelper;
    private Context context;
    private LayoutInflater inflater;
    private final DragCallback dragCallback;
    private RecyclerView recyclerView;

    public ListSettingAdapter(RecyclerView parent, ArrayList<Device> data,
                              Context ctx) {
        this.recyclerView = parent;
        this.data = data;
        this.context = ctx;
        inflater = LayoutInflater.from(context);
        dragCallback = new DragCallback();
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Returning false reports the long click as not consumed, while the drag is already under way
     * through startDrag.
     */
    private boolean onIconLongClick(RecyclerView.ViewHolder holder, View v) {
        itemTouchHelper.startDrag(holder);
        return false;
    }

    private boolean onNameLongClick(RecyclerView.ViewHolder holder, View v) {
        itemTouchHelper.startDrag(holder);
        return false;
    }

    public void setMoveListener(OnItemMoveListener moveListener) {
        // The listener can be replaced at any time. With a null listener, later moves and drag
        // ends reach no one.
        if (dragCallback != null) {
            dragCallback.setListener(moveListener);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.nameView.setText(data.get(i).getDeviceName());
        // The lambdas capture the holder rather than the position i, so a drag started after items
        // have moved still targets the right row.
        viewHolder.iconView.setOnLongClickListener(v -> onIconLongClick(holder, v));
        viewHolder.nameView.setOnLongClickListener(v -> onNameLongClick(holder, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(inflater.inflate(R.layout.item_list_setting, viewGroup, false));
    }

    class DragCallback extends ItemTouchHelper.Callback {
        private OnItemMoveListener moveListener;

        private DragCallback() {
        }

        // Dragging is started manually from the items' long-click listeners
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        public void setListener(OnItemMoveListener moveListener) {
            this.moveListener = moveListener;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Removes the drag highlight set in onSelectedChanged by clearing to transparent. finish
            // runs once for each drag that ends.
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            if (moveListener != null) {
                moveListener.finish();
            }
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = 0;
            // A grid lets items move in all four directions, and any other layout allows only
            // vertical moves. The swipe flags are 0, so onSwiped is never called.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            if (moveListener != null) {
                // Adapter positions are read at the moment of the move. Returning true tells
                // ItemTouchHelper that the move happened, whether or not a listener handled it.
                moveListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            }
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                // Any non-idle state, which here can only be a drag, tints the row. Theme style 0
                // picks the light color, and any other value picks the dark one.
                viewHolder.itemView.setBackgroundColor(context.getResources().getColor(AppConfig.ThemeSettings.themeStyle == 0 ?
                        R.color.light_list_setting_item_bg : R.color.dark_list_setting_item_bg));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
    }

    /**
     * Holds the name and icon views, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_list_setting_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_list_setting);
        }
    }

    /**
     * onItemMove receives adapter positions on each step of a drag and may be called several times
     * before finish, which comes from clearView when the drag ends.
     */
    public interface OnItemMoveListener {

        /**
         * @param oldPosition
         * @param newPosition
         * @description 调动item里的数据
         */
        void onItemMove(int oldPosition, int newPosition);

        /**
         *
         * @description 除了位置调动以后的动作
         */
        void finish();
    }
}
