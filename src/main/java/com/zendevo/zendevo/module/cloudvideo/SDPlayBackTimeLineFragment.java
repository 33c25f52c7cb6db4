package com.zendevo.zendevo.module.cloudvideo;

/**
 * The SD card page for cameras that play their card along a time line
 * (AppUtils.isSupportSdTimeline): the same day's recordings and playback as SDPlaybackFragment,
 * which PlaybackManageActivity tells when the page is shown or left.
 */
public class SDPlayBackTimeLineFragment extends SDPlaybackFragment {
}
