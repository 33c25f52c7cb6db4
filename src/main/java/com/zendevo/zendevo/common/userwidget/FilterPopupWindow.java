/*
 * Shows a focusable, full-width sheet with a grid of alarm types and a list of devices, both
 * backed by the caller's CommenEntry lists, which taps change in place. Reset unchecks every entry
 * in both lists and refreshes both views; OK records its own view id and dismisses. The dismiss
 * listener restores the window alpha, reports the recorded id (0 when the sheet closed any other
 * way) and clears it for the next opening.
 */
package com.zendevo.zendevo.common.userwidget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zendevo.zendevo.entity.CommenEntry;
import com.zendevo.zendevo.module.message.adapter.MessageFilterAdapter;
import com.generalcomp.pixelshome.R;

import java.util.List;

/**
 * The alerts tab's filter sheet: the alarm types (label entries) and the devices (device entries,
 * through MessageFilterAdapter). A tap checks or unchecks an entry in the caller's own lists;
 * reset unchecks them all. When the sheet closes (OK, or a tap outside) the listener hears the id
 * of the button that closed it (0 for outside) and the screen behind is no longer dimmed.
 */
public class FilterPopupWindow extends PopupWindow implements View.OnClickListener {

    public interface FilterListener {
        void onFilterChanged(int id);
    }

    private final Activity activity;
    private final List<CommenEntry> typeEntries;
    private final List<CommenEntry> deviceEntries;
    private final TypeAdapter typeAdapter;
    private final MessageFilterAdapter deviceAdapter;
    private FilterListener filterListener;
    /**
     * The id of the button that closed the sheet. It stays 0 unless OK was tapped, and is set back
     * to 0 after each dismiss.
     */
    private int closedBy;

    public FilterPopupWindow(Activity activity, List<CommenEntry> typeEntries, List<CommenEntry> deviceEntries) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_message_filter, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.typeEntries = typeEntries;
        this.deviceEntries = deviceEntries;
        // A transparent background, together with setOutsideTouchable, lets a tap outside the
        // sheet close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View view = getContentView();
        typeAdapter = new TypeAdapter();
        ((MyGridView) view.findViewById(R.id.gv_filter_type)).setAdapter(typeAdapter);
        deviceAdapter = new MessageFilterAdapter(activity, deviceEntries);
        ((ListView) view.findViewById(R.id.lv_filter_device)).setAdapter(deviceAdapter);
        view.findViewById(R.id.tv_filter_reset).setOnClickListener(this);
        view.findViewById(R.id.tv_filter_ok).setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming whenever the sheet closes, however it was closed.
                setBackgroundAlpha(1f);
                if (filterListener != null) {
                    filterListener.onFilterChanged(closedBy);
                }
                // Reset so that a later close by an outside tap reports 0 rather than the earlier
                // OK.
                closedBy = 0;
            }
        });
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /** Dims (below 1) or restores (1) the screen behind the sheet. */
    public void setBackgroundAlpha(float alpha) {
        // Changes the alpha of the activity's whole window, so 0.5 dims it by half; the sheet is
        // its own window and is not dimmed.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filter_reset:
                // Changes the caller's entries directly, then notifies both adapters so the
                // unchecked state shows at once.
                for (CommenEntry entry : typeEntries) {
                    entry.setCheck(false);
                }
                for (CommenEntry entry : deviceEntries) {
                    entry.setCheck(false);
                }
                typeAdapter.notifyDataSetChanged();
                deviceAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_filter_ok:
                // Stored before dismiss() so that the dismiss listener can report it.
                closedBy = v.getId();
                dismiss();
                break;
        }
    }

    /** The alarm types, one checkable label each. */
    private class TypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return typeEntries.size();
        }

        @Override
        public Object getItem(int position) {
            return typeEntries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is given; a recycled row is rebound below to the
            // entry at this position.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.message_filter_item, parent, false);
            }
            final CheckedTextView checkedText = convertView.findViewById(R.id.chk_item);
            final CommenEntry entry = typeEntries.get(position);
            checkedText.setText(entry.getText());
            checkedText.setChecked(entry.isCheck());
            // The click listener is replaced on every bind, so a recycled row toggles its current
            // entry and not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the shared entry and the row together, so the change is still there
                    // when the row is rebound.
                    entry.setCheck(!entry.isCheck());
                    checkedText.setChecked(entry.isCheck());
                }
            });
            return convertView;
        }
    }
}
