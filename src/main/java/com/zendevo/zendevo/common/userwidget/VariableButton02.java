/*
 * A button whose background is tinted with the accent colour from ThemeSettings, with white text.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import com.zendevo.zendevo.global.ThemeSettings;

/** A button filled with the theme's accent colour. */
public class VariableButton02 extends Button {

    public VariableButton02(Context context) {
        this(context, null);
    }

    public VariableButton02(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour string is parsed once here, so a later change to the theme colour does not
        // reach buttons already built.
        setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(ThemeSettings.variableColorNor)));
        setTextColor(Color.WHITE);
    }
}
