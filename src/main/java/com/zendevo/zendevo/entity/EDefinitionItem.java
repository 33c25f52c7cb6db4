package com.zendevo.zendevo.entity;

import android.content.Context;

import com.generalcomp.pixelshome.R;

/**
 * The definition (stream quality) choices the live view offers per product family; index i of
 * the list is the definition mode i sent to the device (see EDefinitionMode).
 */
public enum EDefinitionItem {
    NORMAL(R.string.live_video_definition_hd, R.string.live_video_definition_sd),
    IVY_R3(R.string.live_video_definition_2k, R.string.live_video_definition_hd, R.string.live_video_definition_sd),
    LOWEST(R.string.live_video_definition_hd, R.string.live_video_definition_sd, R.string.live_video_definition_smooth),
    MSTAR_313E(R.string.live_video_definition_2k, R.string.live_video_definition_hd, R.string.live_video_definition_sd),
    MSTAR_400W(R.string.live_video_definition_2k, R.string.live_video_definition_hd, R.string.live_video_definition_sd),
    Mstar_337DE_400W(R.string.live_video_definition_2k, R.string.live_video_definition_hd, R.string.live_video_definition_sd);

    private final int[] titles;

    EDefinitionItem(int... titles) {
        this.titles = titles;
    }

    public String[] getResolutionItem(Context context) {
        String[] items = new String[titles.length];
        for (int i = 0; i < titles.length; i++) {
            items[i] = context.getString(titles[i]);
        }
        return items;
    }
}
