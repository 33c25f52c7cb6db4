/*
 * Collects appearance and behaviour in a Builder; show then builds a Dialog by hand from a bar of
 * cancel, title and confirm texts, a one-pixel divider, and a NumberPicker showing String.valueOf
 * of each option in the first list. setPicker must supply a non-empty first list before show, or
 * show does nothing. Confirm dismisses the dialog and then passes the wheel's index with zeros for
 * the other two levels; cancel only dismisses. Each show builds and stores a new dialog, and
 * dismiss closes the latest one.
 */
package com.zendevo.zendevo.common.userwidget.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * An option picker: a title bar with cancel and confirm, and a wheel of the options' texts
 * (each option's toString). Confirm hands the chosen index to the OnOptionsSelectListener;
 * turning the wheel reports the index to the OnOptionsSelectChangeListener. Only one level of
 * options is shown.
 */
public class OptionPicker {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public interface OnOptionsSelectChangeListener {
        void onOptionsSelectChanged(int options1, int options2, int options3);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener selectListener;
        private OnOptionsSelectChangeListener changeListener;
        private String submitText = "OK";
        private String cancelText = "Cancel";
        private String titleText = "";
        /**
         * Both sizes are in sp and are converted when the dialog is built.
         */
        private int contentTextSize = 18;
        private int titleSize = 18;
        private int titleColor = Color.BLACK;
        private int submitColor = Color.BLUE;
        private int cancelColor = Color.BLUE;
        private int titleBgColor = Color.LTGRAY;
        private int bgColor = Color.WHITE;
        private int textColorCenter = Color.BLACK;
        private int dividerColor = Color.GRAY;
        private boolean cyclic;
        /**
         * Clamped into the options' range only at show time.
         */
        private int selectOption;
        private boolean outSideCancelable = true;
        /**
         * false docks the picker to the bottom of the screen.
         */
        private boolean isDialog;
        /**
         * Treated as at least 1 when the wheel's height is set.
         */
        private int itemVisibleCount = 3;

        /**
         * The select listener may be null; confirm then only dismisses.
         */
        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.selectListener = listener;
        }

        public Builder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
            this.changeListener = listener;
            return this;
        }

        public Builder setSubmitText(String text) {
            this.submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder setTitleText(String text) {
            this.titleText = text;
            return this;
        }

        /** Text size of the wheel, in sp. */
        public Builder setContentTextSize(int size) {
            this.contentTextSize = size;
            return this;
        }

        /** Text size of the title, in sp. */
        public Builder setTitleSize(int size) {
            this.titleSize = size;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            this.titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            this.bgColor = color;
            return this;
        }

        /** Colour of the wheel's text. */
        public Builder setTextColorCenter(int color) {
            this.textColorCenter = color;
            return this;
        }

        /** Colour of the line between the title bar and the wheel. */
        public Builder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }

        /** Whether the wheel wraps around; only the first level is shown. */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            // The second and third flags are ignored.
            this.cyclic = cyclic1;
            return this;
        }

        /** The index selected when the picker opens; only the first level is shown. */
        public Builder setSelectOptions(int option1, int option2, int option3) {
            // A value of 10 with four options opens at index 3 after clamping in show.
            this.selectOption = option1;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        /** true centres the picker as a dialog; false docks it to the bottom of the screen. */
        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        /** The wheel's height, in rows. */
        public Builder setItemVisibleCount(int count) {
            this.itemVisibleCount = count;
            return this;
        }

        /**
         * The picker keeps this builder itself and reads its fields at show time, so setters
         * called on it afterwards change the next show.
         */
        public OptionPicker build() {
            return new OptionPicker(this);
        }
    }

    private final Builder builder;
    private List<?> options;
    private Dialog dialog;

    private OptionPicker(Builder builder) {
        this.builder = builder;
    }

    /** Sets the options shown; the second and third levels are not shown. */
    public void setPicker(List<?> options1, List<?> options2, List<?> options3) {
        // The list itself is kept, so items added to it before show appear on the wheel.
        this.options = options1;
    }

    public void show() {
        // Also keeps the wheel's maximum from becoming -1.
        if (options == null || options.isEmpty()) {
            return;
        }
        Context context = builder.context;
        String[] texts = new String[options.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(options.get(i));
        }

        final NumberPicker wheel = new NumberPicker(context);
        wheel.setDisplayedValues(texts);
        // The range 0 to length-1 matches the displayed texts one to one, so the wheel's value is
        // the option's index.
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setWrapSelectorWheel(builder.cyclic);
        // Clamped into range; -2 opens at 0.
        wheel.setValue(Math.max(0, Math.min(builder.selectOption, texts.length - 1)));
        // Keeps the wheel's inner text field from taking focus, so no keyboard opens and values
        // cannot be typed.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker's text colour and size setters exist only from API 29; older versions keep
        // the default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(builder.textColorCenter);
            // setTextSize takes pixels, hence the conversion from sp.
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    builder.contentTextSize, context.getResources().getDisplayMetrics()));
        }
        if (builder.changeListener != null) {
            // Only the first level moves, so the other two indices are always reported as 0.
            wheel.setOnValueChangedListener((picker, oldVal, newVal) ->
                    builder.changeListener.onOptionsSelectChanged(newVal, 0, 0));
        }
        // Each row is 2.5 times the text size; 18 sp at a scaled density of 2 gives 90 px, so
        // three rows make the wheel 270 px tall.
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                builder.contentTextSize * 2.5f, context.getResources().getDisplayMetrics());

        TextView cancel = barButton(context, builder.cancelText, builder.cancelColor);
        TextView title = barButton(context, builder.titleText, builder.titleColor);
        // The title shares the buttons' padding and centring but gets its own size in sp.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
        TextView submit = barButton(context, builder.submitText, builder.submitColor);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(builder.titleBgColor);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 gives the title all the space left between the two buttons.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rowHeight * Math.max(1, builder.itemVisibleCount)));

        dialog = new Dialog(context);
        // Must come before setContentView, which fixes the window's features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            // Makes the window span the screen width and wrap the content's height.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(builder.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        }
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            // The dialog is closed first, and the listener then gets the index with the confirm
            // view as v.
            dismiss();
            if (builder.selectListener != null) {
                builder.selectListener.onOptionsSelect(wheel.getValue(), 0, 0, v);
            }
        });
        dialog.show();
    }

    /**
     * Closes the dialog from the latest show; nothing happens before the first show.
     */
    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static TextView barButton(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        // 14 dp on every side of each bar text.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
