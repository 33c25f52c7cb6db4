package com.zendevo.zendevo.entity;

/**
 * The cloud service expiry reminders by days left: six, two and zero days left, expired, and
 * DEFAULT for no reminder due.
 */
public enum EExpiredRule {
    DEFAULT(99), SIX(6), TWO(2), ZERO(0), EXPIRE(-1);

    private final int value;

    EExpiredRule(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
