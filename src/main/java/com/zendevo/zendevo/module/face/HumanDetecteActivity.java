package com.zendevo.zendevo.module.face;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** A device's human detection pictures, opened from the "more" cell of a human detection grid. */
public class HumanDetecteActivity extends PlainActivity {

    public HumanDetecteActivity() {
        super(R.string.human_detection);
    }
}
