package com.zendevo.zendevo.entity;

/**
 * Sharing of a device: not shared, shared by this account to others, or shared with this account.
 */
public enum ESharedType {
    NOT_SHARE, SHARE, SHARED
}
