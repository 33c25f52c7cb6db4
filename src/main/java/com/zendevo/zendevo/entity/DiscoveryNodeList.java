package com.zendevo.zendevo.entity;

import com.ivyio.sdk.DiscoveryNode;

import java.io.Serializable;

/**
 * The devices a LAN discovery found: only the first nodeCount entries of nodeList are set.
 */
public class DiscoveryNodeList implements Serializable {
    public DiscoveryNode[] nodeList;
    public int nodeCount;
}
