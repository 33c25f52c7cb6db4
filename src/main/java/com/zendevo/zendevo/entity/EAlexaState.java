package com.zendevo.zendevo.entity;

/**
 * Sleep state of a camera: the device reports 0 when asleep and 1 when awake.
 */
public enum EAlexaState {
    SLEEP, WAKE;

    public static EAlexaState getElexaState(int state) {
        return state == 0 ? SLEEP : WAKE;
    }
}
