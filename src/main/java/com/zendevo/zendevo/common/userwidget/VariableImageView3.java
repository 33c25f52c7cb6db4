/*
 * An image view whose drawable is filled with the theme's accent colour.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zendevo.zendevo.global.ThemeSettings;

/** An icon tinted with the theme's accent colour. */
public class VariableImageView3 extends ImageView {

    public VariableImageView3(Context context) {
        this(context, null);
    }

    public VariableImageView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshColor();
    }

    /**
     * Parses the accent colour again; call it after the theme colour changes, since construction
     * applies it only once.
     */
    public void refreshColor() {
        setColorFilter(Color.parseColor(ThemeSettings.variableColorNor));
    }
}
