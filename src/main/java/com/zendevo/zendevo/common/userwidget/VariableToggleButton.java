/*
 * A toggle button whose background is the accent colour when checked and grey otherwise.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.zendevo.zendevo.global.ThemeSettings;

/** An on / off switch drawn in the theme's accent colour when on. */
public class VariableToggleButton extends ToggleButton {

    public VariableToggleButton(Context context) {
        this(context, null);
    }

    public VariableToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // States match in order: the first needs state_checked and the empty set matches anything,
        // so an unchecked button falls through to grey. Swapped, every state would be grey.
        int[][] states = {{android.R.attr.state_checked}, {}};
        int[] colors = {Color.parseColor(ThemeSettings.variableColorNor), Color.GRAY};
        setBackgroundTintList(new ColorStateList(states, colors));
    }
}
