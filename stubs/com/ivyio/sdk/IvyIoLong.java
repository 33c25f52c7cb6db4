package com.ivyio.sdk;

public class IvyIoLong {
}
