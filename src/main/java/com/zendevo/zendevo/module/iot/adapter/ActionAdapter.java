/*
 * Feeds rule actions into a list widget, one row per Action showing a device name, a product icon,
 * a function id and a swipe-revealed delete control. getView binds a new or recycled row through a
 * view holder. Each row's SwipeListLayout reports to a listener that shares the adapter-wide
 * openLayouts set, so opening one row closes the others. Taps go to the ActionListener given to
 * setActionListener: the delete view closes open rows and reports a delete, and the row body
 * reports an edit. setActions replaces the contents and refreshes the list.
 */
package com.zendevo.zendevo.module.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.zendevo.common.userwidget.SwipeListLayout;
import com.zendevo.zendevo.entity.rule.Action;
import com.zendevo.zendevo.global.ThemeSettings;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActionAdapter extends BaseAdapter {
    /**
     * The adapter's own list; the constructor and setActions copy element references into it, so
     * later changes to the caller's list are not seen until setActions runs again.
     */
    private List<Action> actions = new ArrayList<>();
    private LayoutInflater inflater;
    private ActionListener listener;
    /**
     * Rows currently swiped open, shared by every row's swipe listener and delete button in this
     * adapter.
     */
    private Set<SwipeListLayout> openLayouts = new HashSet<>();

    public ActionAdapter(Context context, List<Action> newActions) {
        inflater = LayoutInflater.from(context);
        actions.addAll(newActions);
    }

    /**
     * Uses the lm_ drawable when ThemeSettings.themeStyle is 0 and the dm_ one otherwise; any
     * product other than the two listed gets the camera icon. The product must not be null,
     * because a switch on a null String throws NullPointerException.
     */
    private int iconForProduct(String product) {
        switch (product) {
            case "standart-chime":
                return ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_chime : R.drawable.dm_smart_create_chime;
            case "standart-video-doorbell":
                return ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_doorbell : R.drawable.dm_smart_create_doorbell;
            default:
                return ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_camera : R.drawable.dm_smart_create_camera;
        }
    }

    @Override
    public int getCount() {
        return actions != null ? actions.size() : 0;
    }

    @Override
    public Action getItem(int position) {
        return actions != null ? actions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not an Action, and changes
        // meaning after setActions.
        return position;
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setActions(List<Action> newActions) {
        // Clearing first leaves the list holding exactly newActions; notifyDataSetChanged then
        // makes the list view request its rows again.
        this.actions.clear();
        this.actions.addAll(newActions);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ActionViewHolder holder;

        // With no view to recycle, the row is inflated, its children are looked up once into a
        // holder kept as the view's tag, and a swipe listener is tied to this row's layout; a
        // recycled view keeps its holder and listener.
        if (view == null) {
            // Inflated with no parent, so the root element's layout_ attributes are not resolved
            // against the list.
            view = inflater.inflate(R.layout.iot_rule_manage_condition_item, null);
            holder = new ActionViewHolder();
            holder.swipeLayout = view.findViewById(R.id.sl_condition);
            holder.nameView = view.findViewById(R.id.tv_device_name);
            holder.functionView = view.findViewById(R.id.tv_function_key);
            holder.deleteView = view.findViewById(R.id.tv_condition_delete);
            holder.iconView = view.findViewById(R.id.iv_rule_condition_icon);
            holder.container = view.findViewById(R.id.ll_iot_rule_condition);
            holder.swipeLayout.setOnSwipeStatusListener(new SwipeStatusListener(holder.swipeLayout));

            view.setTag(holder);
        } else {
            holder = (ActionViewHolder) view.getTag();
        }

        Action action = actions.get(position);
        if (action != null) {
            // With no configuration, the name, icon and function text are cleared so a reused
            // view shows nothing from its previous row.
            if (action.getConfiguration() != null) {
                holder.nameView.setText(AppUtils.getDeviceName(action.getConfiguration().getDeviceId()));
                holder.iconView.setBackgroundResource(iconForProduct(action.getConfiguration().getProductId()));
                holder.functionView.setText(action.getConfiguration().getMessage().getFunctionId());
            } else {
                holder.nameView.setText("");
                holder.iconView.setBackgroundResource(0);
                holder.functionView.setText("");
            }

            // Both click listeners are replaced on every bind so that a recycled row reports the
            // Action now at its position rather than the one it showed before.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Open rows are closed before the listener is told of the delete, so no row is
                    // left swiped open afterwards.
                    if (openLayouts.size() > 0) {
                        for (SwipeListLayout layout : openLayouts) {
                            layout.setStatus(SwipeListLayout.SwipeState.Close, true);
                            openLayouts.remove(layout);
                        }
                    }

                    if (listener != null) {
                        listener.onActionDelete(action);
                    }
                }
            });

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onActionEdit(action);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Callbacks for row taps; each receives the Action bound to the tapped row when it was last
     * drawn.
     */
    public interface ActionListener {
        void onActionDelete(Action action);
        void onActionEdit(Action action);
    }

    private class ActionViewHolder {
        SwipeListLayout swipeLayout;
        LinearLayout container;
        TextView nameView;
        TextView functionView;
        ImageView iconView;
        TextView deleteView;
    }

    // Keeps at most one row swiped open at a time.
    private class SwipeStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout layout;

        SwipeStatusListener(SwipeListLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onSwipeStateChanged(SwipeListLayout.SwipeState swipeState) {
            // Inside the loop, the variable layout hides the field; the add after the loop uses
            // the field, the row this listener was built for.
            if (swipeState == SwipeListLayout.SwipeState.Open) {
                if (openLayouts.size() > 0) {
                    for (SwipeListLayout layout : openLayouts) {
                        layout.setStatus(SwipeListLayout.SwipeState.Close, true);
                        openLayouts.remove(layout);
                    }
                }

                openLayouts.add(layout);
            } else {
                // Any state other than Open drops this row from the set; removing a row that is
                // absent changes nothing.
                openLayouts.remove(layout);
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
