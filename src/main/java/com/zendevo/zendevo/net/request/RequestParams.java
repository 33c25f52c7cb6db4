package com.zendevo.zendevo.net.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a request sends: the endpoint URL and its form parameters, built by {@link ApiUrls}.
 */
public class RequestParams {

    public String url;

    public Map<String, String> params = new LinkedHashMap<String, String>();

    public RequestParams(String url) {
        this.url = url;
    }

    RequestParams put(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }
}
