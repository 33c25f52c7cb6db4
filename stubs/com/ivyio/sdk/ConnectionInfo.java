package com.ivyio.sdk;

public class ConnectionInfo {
}
