/*
 * Takes the file list and the start position from its intent extras, hands the list to
 * RollBrowserAdapter and jumps to the start page.
 */
package com.zendevo.zendevo.module.roll;

import androidx.viewpager.widget.ViewPager;

import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.RollFile;
import com.zendevo.zendevo.module.roll.adapter.RollBrowserAdapter;

import java.util.ArrayList;

/** The album's pictures full size, one page each, opened on the tapped one (RollBrowserAdapter). */
public class RollBrowserActivity extends BaseActivity {
    public static final String EXTRA_FILES = "roll_files";
    public static final String EXTRA_POSITION = "roll_position";

    @Override
    @SuppressWarnings("unchecked")
    public void create() {
        setContentView(R.layout.roll_browser);
        ViewPager pager = findViewById(R.id.vp_roll_browser);
        pager.setAdapter(new RollBrowserAdapter((ArrayList<RollFile>) getIntent().getSerializableExtra(EXTRA_FILES)));
        // A missing position opens the first page; the jump is not animated, so the pager appears
        // directly on the tapped picture.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0), false);
    }

    @Override
    protected void onRelease() {
    }
}
