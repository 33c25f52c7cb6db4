package com.zendevo.zendevo.net.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Like {@link RequestParams}, for endpoints whose parameters hold lists: values are objects and
 * are posted as one JSON body.
 */
public class ApiListRequest {

    public String url;

    public Map<String, Object> params = new LinkedHashMap<String, Object>();

    public ApiListRequest(String url) {
        this.url = url;
    }
}
