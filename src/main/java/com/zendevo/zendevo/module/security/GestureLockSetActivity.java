/*
 * Takes a gesture in two steps on GestureLockView: the first drawing is held in firstGesture, and
 * the second must equal it. A first drawing of fewer than four dots is dropped with a too-short
 * tip. A second drawing that differs clears the first, so the user starts over. On a match, the
 * gesture is written to preferences with the user name as its key, the user is marked as
 * unlock-enabled, the account flag is set, and the screen closes.
 */
package com.zendevo.zendevo.module.security;

import android.view.View;
import android.widget.TextView;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.generalcomp.pixelshome.R;

/**
 * Sets the gesture that unlocks the app: drawn, then drawn again to confirm. It is stored under the
 * user name (what LoadActivity and MainActivity read) and turns unlock on for this user.
 */
public class GestureLockSetActivity extends BaseActivity {
    /**
     * Null while waiting for a first drawing; set only between the two steps.
     */
    private String firstGesture;

    @Override
    public void create() {
        setContentView(R.layout.activity_gesture_lock_set);
        final TextView tip = (TextView) findViewById(R.id.tv_gesture_tip);
        findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        ((GestureLockView) findViewById(R.id.gesture_lock_view)).setOnGestureListener(new GestureLockView.OnGestureListener() {
            @Override
            public void onGesture(String gesture) {
                if (firstGesture == null) {
                    firstGesture = gesture;
                    // The tip is chosen first; a short drawing is then dropped below, so the next
                    // drawing is taken as a new first one.
                    tip.setText(gesture.length() < 4 ? R.string.gesture_too_short : R.string.gesture_draw_again);
                    if (gesture.length() < 4) {
                        firstGesture = null;
                    }
                } else if (!firstGesture.equals(gesture)) {
                    firstGesture = null;
                    tip.setText(R.string.gesture_not_match);
                } else {
                    String userName = Account.getInstance().getUserName();
                    AppPreferences preferences = new AppPreferences(GestureLockSetActivity.this);
                    preferences.writeString(userName, gesture);
                    preferences.setEnableUnlockUser(userName);
                    Account.getInstance().setEnableUnlock(true);
                    ToastUtils.show(R.string.gesture_set_done);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onRelease() {
    }
}
