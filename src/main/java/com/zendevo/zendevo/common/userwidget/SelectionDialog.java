/*
 * Builds a popup of text rows beside an anchor, colouring the row at selectedIndex with the
 * theme's accent colour and the others black or white by theme style. Every show hides any earlier
 * popup and builds a new one. Tapping a row hides the popup before the listener hears that row's
 * index. hide can be called at any time and leaves popup null.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;

/**
 * A small list popup next to an anchor (the live view's definition choice): the selected item is
 * highlighted, and a tap reports the item's position and closes the list.
 */
public class SelectionDialog {

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }

    private final Context context;
    private final int selectedIndex;
    private final String[] items;
    private final ItemSelectListener listener;
    private PopupWindow popup;

    public SelectionDialog(Context context, int selectedIndex, String[] items, ItemSelectListener listener) {
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Shows the list above the anchor; a two-item list is laid out in a row. In full screen it
     * opens to the anchor's left instead.
     */
    public void show(View anchor, boolean twoItems, boolean fullScreen) {
        hide();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(twoItems ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        list.setBackgroundColor(AppConfig.ThemeSettings.themeStyle == 0 ? Color.WHITE : Color.DKGRAY);
        int highlight = Color.parseColor(AppConfig.ThemeSettings.variableColorNor);
        int normal = AppConfig.ThemeSettings.themeStyle == 0 ? Color.BLACK : Color.WHITE;
        for (int i = 0; i < items.length; i++) {
            // A final copy per row, so each click handler reports its own index rather than the
            // loop's last value.
            final int position = i;
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(32, 20, 32, 20);
            item.setTextColor(i == selectedIndex ? highlight : normal);
            item.setOnClickListener(v -> {
                hide();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            });
            list.addView(item);
        }
        // Being focusable, with outside touches on and a background drawable, lets a tap outside
        // the list dismiss it.
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Measuring first gives the list's size before it is shown, which the offsets below need.
        list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (fullScreen) {
            // showAsDropDown places the popup below the anchor; shifting left by the list's width
            // and up by the anchor's height puts it level with the anchor, to its left.
            popup.showAsDropDown(anchor, -list.getMeasuredWidth(), -anchor.getHeight());
        } else {
            // Shifting up by the anchor's height plus the list's height sets the list's bottom on
            // the anchor's top; an anchor of 40 and a list of 120 give a y offset of -160.
            popup.showAsDropDown(anchor, 0, -anchor.getHeight() - list.getMeasuredHeight());
        }
    }

    public void hide() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }
}
