package com.zendevo.zendevo.infra.view;

import android.view.View;

/**
 * Looks up a child view by id.
 */
public class ViewFinder {

    public static View find(View parent, int id) {
        return parent.findViewById(id);
    }
}
