/*
 * Shows a focusable popup list of the given names with the selected position already checked. A
 * tap closes the popup and then reports the tapped position. showAbove and showBelow place the
 * popup by shifting the drop-down offset from the anchor.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/** A popup list of names (live view's camera switcher) that reports the chosen position. */
public class ProgressView extends PopupWindow {

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    public ProgressView(Context context, int selected, String[] names, final OnItemSelectListener listener) {
        super(context);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setItemChecked(selected, true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Closes first, so the popup is gone by the time the listener runs.
            dismiss();
            if (listener != null) {
                listener.onItemSelected(position);
            }
        });
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /** Opens above the anchor, offset by the given pixels. */
    public void showAbove(View anchor, int offset) {
        // A drop-down normally starts at the anchor's bottom; subtracting the anchor's height and
        // the offset puts the popup's top offset pixels above the anchor's top.
        showAsDropDown(anchor, 0, -anchor.getHeight() - offset);
    }

    /** Opens below the anchor, offset by the given pixels. */
    public void showBelow(View anchor, int offset) {
        // Puts the popup's top offset pixels below the anchor's top.
        showAsDropDown(anchor, 0, offset - anchor.getHeight());
    }
}
