/*
 * Holds the dialog's inflated root view and performs every lookup and change on it by resource id.
 * Until inflate sets the root, the methods return without effect or give null or false. Once it
 * exists, the single-view calls throw IllegalArgumentException for an id that isn't found, while
 * the bulk setters used at build time skip missing ids.
 */
package com.zendevo.zendevo.common.userwidget.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.Map;
import java.util.Set;

public class DialogViewHelper {

    private DialogController controller;
    /**
     * Package-private and assigned only by inflate; a second inflate call replaces it.
     */
    View rootView;

    public DialogViewHelper(DialogController controller) {
        this.controller = controller;
    }

    public View findView (int viewId) {
        if(this.rootView != null) {
            return this.rootView.findViewById(viewId);
        }
        return null;
    }

    /**
     * Returns false before a layout exists; afterwards the id must name a CheckBox, otherwise it
     * throws, so a missing id and a wrong view type fail the same way.
     */
    public boolean isChecked(int resourceId) {
        if(this.rootView == null) {
            return false;
        }
        View view = this.rootView.findViewById(resourceId);
        if(null == view || !(view instanceof CheckBox) ) {
            throw new IllegalArgumentException("resourceId is invalid");
        }

        return ((CheckBox)view).isChecked();
    }

    public void setChecked(int rId, boolean status) {

        if(this.rootView == null) {
            return;
        }

        View view = this.rootView.findViewById(rId);
        if(null == view || !(view instanceof CheckBox) ) {
            throw new IllegalArgumentException("resourceId is invalid");
        }

        ((CheckBox)view).setChecked(status);
    }

    public void setCheckStates(Map<Integer, Boolean> checkStates) {
        if(this.rootView == null) {
            return;
        }

        // Each id is looked up once; ids absent from the layout are skipped rather than reported.
        Set<Integer> keySet = checkStates.keySet();
        for (int viewId : keySet) {
            boolean flag = checkStates.get(viewId);
            CheckedTextView checkedTextView = (CheckedTextView) this.rootView.findViewById(viewId);
            if(checkedTextView != null) {
                checkedTextView.setChecked(flag);
            }
        }
    }

    public void inflate(int layoutId) {
        // Inflated with no parent and then set as the dialog's whole content, replacing any
        // content set before.
        this.rootView = LayoutInflater.from(this.controller.context).inflate(layoutId, null);
        if(null == this.rootView) {
            throw new IllegalArgumentException("resourceId is invalid");
        }
        this.controller.dialog.setContentView(this.rootView);
    }

    public void setWindowSize(int width, int height) {

        if(this.rootView == null) {
            return;
        }
        // The width and height are raw window layout values, either pixels or the framework's
        // MATCH_PARENT or WRAP_CONTENT constants.
        WindowManager.LayoutParams lp = controller.getWindow().getAttributes();
        lp.height=height;
        lp.width=width;
        this.controller.dialog.getWindow().setAttributes(lp);//设置生效

    }

    public void setOnClickListener(int rId, View.OnClickListener listener) {
        if(this.rootView == null) {
            return;
        }

        View view = this.rootView.findViewById(rId);
        if(null == view) {
            throw new IllegalArgumentException("resourceId is invalid");
        }

        view.setOnClickListener(listener);
    }

    public void setTexts(Map<Integer, CharSequence> texts) {
        if(this.rootView == null) {
            return;
        }

        Set<Integer> keySet = texts.keySet();
        // Views are cast to TextView, so any view with a matching id, buttons and check boxes
        // included, receives the text.
        for (int viewId : keySet) {
            CharSequence text = texts.get(viewId);
            TextView textView = (TextView) this.rootView.findViewById(viewId);
            if(textView != null) {
                textView.setText(text);
            }
        }
    }

    public void setVisibility(int viewId, int visibility) {
        if(this.rootView == null) {
            return;
        }

        // Unlike the bulk setters, a missing id here throws instead of being ignored.
        View view = this.rootView.findViewById(viewId);
        if(null == view) {
            throw new IllegalArgumentException("resourceId is invalid");
        }

        view.setVisibility(visibility);
    }
}
