/*
 * A dialog assembled by its Builder: the builder records layout, texts, check states, window size
 * and cancelability in a DialogController.AlertParams, and create() builds the dialog, hands its
 * controller to those params to inflate and fill the layout, then applies cancel behaviour. After
 * creation, the dialog's view methods forward to the controller, which passes them to a
 * DialogViewHelper that holds the inflated root view.
 */
package com.zendevo.zendevo.common.userwidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.StyleRes;

public class ConfigurableDialog extends Dialog {

    private DialogController controller;

    public ConfigurableDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.controller = new DialogController(context, this, getWindow());
    }

    public boolean isChecked(int resourceId) { return this.controller.isChecked(resourceId);}

    public void setChecked(int rId, boolean status) {this.controller.setChecked(rId, status);}

    public void setOnClickListener(int rId, View.OnClickListener listener) {this.controller.setOnClickListener(rId, listener);}

    public void setVisibility(int rId, int visibility){this.controller.setVisibility(rId, visibility);}

    /**
     * Looks only inside the inflated layout, so it returns null until a layout id has been
     * applied.
     */
    @Override
    public View findViewById(int id) { return this.controller.findViewById(id); }

    public static class Builder {
        private DialogController.AlertParams params;

        public Builder(Context context) {
            this.params = new DialogController.AlertParams(context);
        }

        public ConfigurableDialog create() {
            // The theme comes from the default AlertParams sets in its constructor, since the
            // builder offers no theme setter.
            final ConfigurableDialog dialog = new ConfigurableDialog(params.context, params.themeResId);
            this.params.apply(dialog.controller);
            dialog.setCancelable(this.params.cancelable);
            // A cancelable dialog also closes on a touch outside it.
            if(this.params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }

            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            this.params.setCancelable(cancelable);
            return this;
        }

        public Builder setChecked(int viewId, boolean state) {
            this.params.setChecked(viewId, state);
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            this.params.setLayoutId(layoutId);
            return this;
        }

        /**
         * Values go straight into the window's layout params and take effect only if a layout id
         * was also set; passing 0 for both leaves the window size untouched.
         */
        public Builder setWindowSize(int width, int heigth) {
            this.params.setWindowSize(width, heigth);
            return this;
        }

        public Builder setText(int viewId, String text) {
            this.params.setText(viewId, text);
            return this;
        }
    }

}
