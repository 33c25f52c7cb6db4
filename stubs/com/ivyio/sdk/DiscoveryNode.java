package com.ivyio.sdk;

public class DiscoveryNode {
}
