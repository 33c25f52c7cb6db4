/*
 * A radio button whose check mark is tinted with the theme's accent colour.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.zendevo.zendevo.global.ThemeSettings;

/** A radio button drawn in the theme's accent colour. */
public class VariableRadioButton2 extends RadioButton {

    public VariableRadioButton2(Context context) {
        this(context, null);
    }

    public VariableRadioButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshTheme();
    }

    /**
     * Tints the button drawable in every state with the colour parsed now; call it again after the
     * theme colour changes.
     */
    public void refreshTheme() {
        setButtonTintList(ColorStateList.valueOf(Color.parseColor(ThemeSettings.variableColorNor)));
    }
}
