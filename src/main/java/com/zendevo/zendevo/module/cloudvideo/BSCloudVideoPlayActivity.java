/*
 * Shows the playback screen for a base-station channel by giving PlainActivity the playback title
 * string.
 */
package com.zendevo.zendevo.module.cloudvideo;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Playback of a base-station channel. */
public class BSCloudVideoPlayActivity extends PlainActivity {

    public BSCloudVideoPlayActivity() {
        super(R.string.s_playback);
    }
}
