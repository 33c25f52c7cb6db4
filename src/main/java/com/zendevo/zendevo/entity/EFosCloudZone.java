package com.zendevo.zendevo.entity;

/**
 * The cloud zone an account lives in: the global cloud (COM) or the China cloud (CN).
 */
public enum EFosCloudZone {
    COM, CN;

    /** The zone named by the text ("COM" or "CN", any case); COM for anything else. */
    public static EFosCloudZone getZoneOf(String name) {
        if (name != null && CN.name().equalsIgnoreCase(name.trim())) {
            return CN;
        }
        return COM;
    }
}
