/*
 * Wraps an EditText and an error TextView in a vertical layout and forwards the inner field's text
 * and focus changes to one optional listener. setInputErrorEditStyle shows a message and puts the
 * field in its selected state, and setNormalEditStyle and resetState undo both. Enabling and focus
 * requests on the wrapper are passed on to the inner field.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A text field with an error line below it; getText() gives the field's text as a String. */
public class CommonEditText extends LinearLayout {

    /**
     * Callbacks fired from the inner field; nothing is called while no listener is set.
     */
    public interface EditExpandFuncListener {
        void onClear();

        void onTextChanged(String content);

        void onFocusChanged(boolean hasFocus);
    }

    private final EditText editText;
    private final TextView errorView;
    private EditExpandFuncListener listener;

    public CommonEditText(Context context) {
        this(context, null);
    }

    public CommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        errorView = new TextView(context);
        // Red message text, hidden until an error style is applied, so it takes no space in the
        // layout.
        errorView.setTextColor(Color.rgb(0xC6, 0x28, 0x28));
        errorView.setVisibility(GONE);
        addView(editText);
        addView(errorView);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each edit, including setText. onTextChanged gets the full new text
                // first, and onClear follows when that text is empty, so deleting the last
                // character fires both.
                if (listener != null) {
                    listener.onTextChanged(s.toString());
                    if (s.length() == 0) {
                        listener.onClear();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (listener != null) {
                listener.onFocusChanged(hasFocus);
            }
        });
    }

    public void setEditExpandFuncListener(EditExpandFuncListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    /**
     * Sends focus to the inner field, so requesting focus on the wrapper puts the cursor in the
     * text.
     */
    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return editText.requestFocus(direction, previouslyFocusedRect);
    }

    /** Shows the message below the field and marks the field as wrong. */
    public void setInputErrorEditStyle(int messageRes) {
        errorView.setText(messageRes);
        errorView.setVisibility(VISIBLE);
        // The selected state is the error marker; setNormalEditStyle clears it.
        editText.setSelected(true);
    }

    public void setNormalEditStyle() {
        errorView.setText("");
        errorView.setVisibility(GONE);
        editText.setSelected(false);
    }

    public void resetState() {
        setNormalEditStyle();
    }
}
