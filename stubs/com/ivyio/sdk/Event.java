package com.ivyio.sdk;

public class Event {
}
