package com.ivyio.sdk;

public class OpenVideoArgsType0 {
}
