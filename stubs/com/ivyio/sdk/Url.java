package com.ivyio.sdk;

public class Url {
}
