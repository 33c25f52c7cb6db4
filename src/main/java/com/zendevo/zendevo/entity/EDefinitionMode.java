package com.zendevo.zendevo.entity;

import com.ellara.sdk.ipc.VideoStreamParam;

/**
 * The video parameters behind each definition mode of a product family, in the order of the
 * matching EDefinitionItem list. A stream event reports resolution and bit rate; the mode whose
 * rule has that resolution is the one the device is streaming.
 */
public enum EDefinitionMode {
    // resolution codes: 0 = 720p, 1 = VGA, 2 = QVGA, 3 = 1080p, 4 = 4 MP (2K)
    NORMAL(rule(0, 2 * 1024 * 1024, 25), rule(1, 512 * 1024, 20)),
    IVY_R3(rule(4, 4 * 1024 * 1024, 25), rule(3, 2 * 1024 * 1024, 25), rule(1, 512 * 1024, 20)),
    LOWEST(rule(0, 2 * 1024 * 1024, 25), rule(1, 512 * 1024, 20), rule(2, 256 * 1024, 15)),
    MSTAR_313E(rule(4, 4 * 1024 * 1024, 25), rule(3, 2 * 1024 * 1024, 25), rule(1, 512 * 1024, 20)),
    MSTAR_400W(rule(4, 4 * 1024 * 1024, 25), rule(3, 2 * 1024 * 1024, 25), rule(1, 512 * 1024, 20)),
    Mstar_337DE_400W(rule(4, 4 * 1024 * 1024, 25), rule(3, 2 * 1024 * 1024, 25), rule(1, 512 * 1024, 20));

    private final VideoStreamParam[] rules;

    EDefinitionMode(VideoStreamParam... rules) {
        this.rules = rules;
    }

    private static VideoStreamParam rule(int resolution, int bitRate, int frameRate) {
        VideoStreamParam param = new VideoStreamParam();
        param.resolution = resolution;
        param.bitRate = bitRate;
        param.frameRate = frameRate;
        return param;
    }

    /** The parameters of a mode, or null when the family has no such mode. */
    public VideoStreamParam getVideoParamRule(int mode) {
        if (mode < 0 || mode >= rules.length) {
            return null;
        }
        rules[mode].streamType = mode;
        return rules[mode];
    }

    /** The mode streaming at this resolution, or -1. */
    public int indexOfResolution(int resolution) {
        for (int i = 0; i < rules.length; i++) {
            if (rules[i].resolution == resolution) {
                return i;
            }
        }
        return -1;
    }
}
