package com.zendevo.zendevo.callback.search;

import com.ellara.sdk.nvr.NVR_Node;

/**
 * Result of a LAN search: the result code, how many nodes were found, and the nodes.
 */
public interface SearchCallback {
    void onSearchResult(int result, Integer total, NVR_Node[] nodes);
}
