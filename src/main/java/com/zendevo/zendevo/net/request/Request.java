package com.zendevo.zendevo.net.request;

import android.text.TextUtils;

import json.core.JsonResult;

import java.util.Map;

/**
 * A call to the cloud. Each request class supplies four roles, each under one of several method
 * names: its API name (getApiName / getMethod / getMethodName / getCommandName), its endpoint URL
 * (getUrl / getPath / getAction / getApiPath), its parameters (getParams / getHeaders) and the
 * parsing of the server's reply (parseResponse / parseResult / parseData / doParseResponse).
 * A role is judged by the value returned, not by the method's name: the endpoint is the value that
 * is a URL, the name the other one. The roles are resolved once, when the request is sent.
 *
 * The server answers with a JSON envelope: "errorCode" (empty on success), "data" and
 * "failureDetails".
 */
public abstract class Request {

    private final String entityName;
    private boolean resolved;
    private String apiName;
    private String endpoint;
    private Map<String, ?> requestParams;

    /**
     * @param entityName the tag listeners read back with {@link #getEntityName()}
     */
    public Request(String entityName, int method, int timeout) {
        this.entityName = entityName;
    }

    /** The name this request was created with, which listeners use to tell requests apart. */
    public String getEntityName() {
        return entityName;
    }

    /** True when the reply's errorCode is missing or empty. */
    public static boolean isSuccess(JsonResult result) {
        if (result == null) {
            return false;
        }
        return result.isNull("errorCode") || TextUtils.isEmpty(result.getString("errorCode"));
    }

    public String getApiName() {
        return null;
    }

    public String getMethod() {
        return null;
    }

    public String getMethodName() {
        return null;
    }

    public String getCommandName() {
        return null;
    }

    public String getUrl() {
        return null;
    }

    public String getPath() {
        return null;
    }

    public String getAction() {
        return null;
    }

    public String getApiPath() {
        return null;
    }

    public Map<String, ?> getParams() {
        return null;
    }

    public Map<String, ?> getHeaders() {
        return null;
    }

    public Object parseResponse(JsonResult result) {
        return parseResult(result);
    }

    public Object parseResult(JsonResult result) {
        return parseData(result);
    }

    public Object parseData(JsonResult result) {
        return doParseResponse(result);
    }

    public Object doParseResponse(JsonResult result) {
        return null;
    }

    /** Reads the four roles once from whichever methods the request class overrides. */
    final synchronized void resolve() {
        if (resolved) {
            return;
        }
        String[] values = {getUrl(), getPath(), getAction(), getApiPath(),
                getApiName(), getMethod(), getMethodName(), getCommandName()};
        for (String value : values) {
            if (value == null) {
                continue;
            }
            if (endpoint == null && value.contains("://")) {
                endpoint = value;
            } else if (apiName == null) {
                apiName = value;
            }
        }
        requestParams = getParams();
        if (requestParams == null) {
            requestParams = getHeaders();
        }
        resolved = true;
    }

    final String resolvedEndpoint() {
        resolve();
        return endpoint;
    }

    final String resolvedApiName() {
        resolve();
        return apiName;
    }

    final Map<String, ?> resolvedParams() {
        resolve();
        return requestParams;
    }
}
