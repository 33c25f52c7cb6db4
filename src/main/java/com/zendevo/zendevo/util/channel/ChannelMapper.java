package com.zendevo.zendevo.util.channel;

/**
 * Maps an NVR channel index to the channel value the SDK's record search and disk playback take:
 * a bit mask with the channel's bit set.
 */
public class ChannelMapper {

    public static int toSearchChannel(int channel) {
        return 1 << channel;
    }
}
