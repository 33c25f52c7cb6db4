package com.zendevo.zendevo.device.command;

import com.zendevo.zendevo.callback.search.SearchCallback;

/**
 * Searches the LAN for NVRs and base stations for the given number of seconds.
 */
public interface Discovery {
    void search(int seconds, SearchCallback callback);
}
