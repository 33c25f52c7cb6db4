package com.zxing.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads decode hints from the scanner's intent: an extra named like a DecodeHintType (for example
 * "TRY_HARDER") sets that hint.
 */
public final class DecodeHintManager {

    private DecodeHintManager() {
    }

    /** The hints the intent gives, or null when it gives none. */
    public static Map<DecodeHintType, Object> parseDecodeHints(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        for (DecodeHintType type : DecodeHintType.values()) {
            if (!extras.containsKey(type.name())) {
                continue;
            }
            Object value = extras.get(type.name());
            if (type.getValueType() == Void.class || type.getValueType() == Boolean.class) {
                if (!Boolean.FALSE.equals(value)) {
                    hints.put(type, Boolean.TRUE);
                }
            } else if (value != null && type.getValueType().isInstance(value)) {
                hints.put(type, value);
            }
        }
        return hints.isEmpty() ? null : hints;
    }
}
