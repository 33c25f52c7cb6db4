/*
 * Sits between the dialog and its view helper: ConfigurableDialog forwards its public view calls
 * here, and these pass on to a DialogViewHelper that owns the inflated layout. AlertParams, filled
 * by the builder, is applied once through the private setters, which only this class and its
 * nested params can reach. The helper reads the public context and dialog fields to inflate and
 * set content.
 */
package com.zendevo.zendevo.common.userwidget.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.generalcomp.pixelshome.R;

import java.util.HashMap;
import java.util.Map;

public class DialogController
{
    public  Context context;
    public  ConfigurableDialog dialog;
    private Window window;
    private DialogViewHelper viewHelper;

    public DialogController(Context context, ConfigurableDialog dialog, Window window)
    {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        // The helper starts with no root view, so calls through it do nothing or return null or
        // false until setContentLayout runs.
        this.viewHelper = new DialogViewHelper(this);
    }

    private void setCheckStates(Map<Integer, Boolean> checkStates) {
        this.viewHelper.setCheckStates(checkStates);
    }

    private void setContentLayout(int layoutId) {
        this.viewHelper.inflate(layoutId);
    }

    private void setWindowSize(int width, int height) {this.viewHelper.setWindowSize(width, height);}

    private void setTexts(Map<Integer, CharSequence> texts) { this.viewHelper.setTexts(texts); }

    public View findViewById(int viewId) { return this.viewHelper.findView(viewId); }

    public boolean isChecked(int resourceId) { return this.viewHelper.isChecked(resourceId);}

    public Window getWindow() { return window; }

    public void setOnClickListener(int rId, View.OnClickListener listener) {this.viewHelper.setOnClickListener(rId, listener);}

    public void setChecked(int rId, boolean status) {this.viewHelper.setChecked(rId, status);}

    public void setVisibility(int rId, int visibility){this.viewHelper.setVisibility(rId, visibility);}

    /**
     * Builder-side storage of dialog settings; a zero or null field means not set and apply skips
     * it.
     */
    public static class AlertParams {
        public Context          context;
        public int              themeResId;
        public boolean          cancelable = true;
        private int             layoutId;
        private Map<Integer, CharSequence> texts;

        private Map<Integer, Boolean> checkStates;  //<控件id,控件状态>

        private int width;
        private int height;

        public AlertParams(Context context) {
            this.themeResId = R.style.myDialog; //默认的 myDialog
            this.context = context;
        }

        /**
         * The layout must be inflated first, because the helper's text, check and size setters
         * return without effect while it has no root view; with layoutId 0 every later step here
         * is silently ignored.
         */
        public void apply(DialogController controller)
        {
            if (layoutId != 0) {
                controller.setContentLayout(layoutId);
            }

            if (texts != null && texts.size() > 0) {
                controller.setTexts(texts);
            }

            if(checkStates != null && checkStates.size() > 0) {
                controller.setCheckStates(checkStates);
            }

            // Runs if either dimension is non-zero, so a width of 600 with height 0 writes both
            // values, including height 0.
            if (this.width != 0 || this.height != 0) {
                controller.setWindowSize(this.width, this.height);
            }
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setChecked(int viewId, boolean state) {
            if(this.checkStates == null) {
                this.checkStates = new HashMap<>();
            }
            // Setting the same id twice keeps only the last state.
            this.checkStates.put(viewId, state);
        }

        public void setLayoutId(int layoutId) { this.layoutId = layoutId; }

        public void setWindowSize(int width, int height) {
            this.width  = width;
            this.height = height;
        }

        public void setText(int viewId, String text) {

            if(this.texts == null) {
                this.texts = new HashMap<>();
            }
            // A repeated id replaces the earlier text.
            this.texts.put(viewId, text);
        }
    }
}
