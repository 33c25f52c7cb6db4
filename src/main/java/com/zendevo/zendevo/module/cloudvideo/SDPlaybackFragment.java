package com.zendevo.zendevo.module.cloudvideo;

import androidx.fragment.app.Fragment;

public class SDPlaybackFragment extends Fragment {

    public boolean isFullScreen = false;

    public void exitFullScreen() {
        isFullScreen = false;
    }

    public void reload() {
    }

    public void setPageSelected(boolean selected) {
    }
}
