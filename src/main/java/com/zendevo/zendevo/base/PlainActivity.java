package com.zendevo.zendevo.base;

import android.widget.TextView;

import com.generalcomp.pixelshome.R;

/**
 * A screen that the app only opens and that has no content of its own yet: the shared plain layout
 * with the screen's title.
 */
public abstract class PlainActivity extends BaseActivity {
    private final int titleId;

    protected PlainActivity(int titleId) {
        this.titleId = titleId;
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.tv_plain_title)).setText(titleId);
    }

    @Override
    protected void onRelease() {
    }
}
