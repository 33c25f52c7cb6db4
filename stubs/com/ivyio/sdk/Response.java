package com.ivyio.sdk;

public class Response {
}
