package com.zendevo.zendevo.entity;

/**
 * State of a device's cloud service as the server reports it (0 none, 1 free, other in service).
 */
public enum ECloudServiceStatus {
    NO_SERVER, FREE_SERVICE, IN_SERVICE;

    public static ECloudServiceStatus getServiceState(int status) {
        if (status == 0) {
            return NO_SERVER;
        }
        return status == 1 ? FREE_SERVICE : IN_SERVICE;
    }
}
