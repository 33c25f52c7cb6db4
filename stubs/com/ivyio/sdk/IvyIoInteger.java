package com.ivyio.sdk;

public class IvyIoInteger {
}
