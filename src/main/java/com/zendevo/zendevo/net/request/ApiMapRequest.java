package com.zendevo.zendevo.net.request;

/**
 * A request whose parameters are objects (lists included); they are posted as a JSON body.
 */
public abstract class ApiMapRequest extends Request {

    public ApiMapRequest(String entityName, int method, int timeout) {
        super(entityName, method, timeout);
    }
}
