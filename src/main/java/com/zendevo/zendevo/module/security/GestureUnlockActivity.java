package com.zendevo.zendevo.module.security;

import android.view.View;
import android.widget.TextView;

import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

/**
 * Unlocks the app with the stored gesture: a wrong one is refused; the right one goes on to the
 * main screen from the start (extra_from_launch), or back to the locked screen. A forgotten
 * gesture is dropped by signing in again with the password.
 */
public class GestureUnlockActivity extends BaseActivity {

    @Override
    public void create() {
        setContentView(R.layout.activity_gesture_unlock);
        final TextView tip = (TextView) findViewById(R.id.tv_gesture_tip);
        final String userName = Account.getInstance().getUserName();
        final AppPreferences preferences = new AppPreferences(this);
        ((GestureLockView) findViewById(R.id.gesture_lock_view)).setOnGestureListener(new GestureLockView.OnGestureListener() {
            @Override
            public void onGesture(String gesture) {
                if (gesture.equals(preferences.getGesturePassword(userName))) {
                    unlock(GestureUnlockActivity.this);
                } else {
                    tip.setText(R.string.gesture_wrong);
                }
            }
        });
        findViewById(R.id.btn_unlock_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.writeString(userName, "");
                AppUtils.navigateToLogin(GestureUnlockActivity.this, true);
            }
        });
    }

    /** Goes on from an unlock screen: to the main screen from the start, else back to the locked screen. */
    static void unlock(BaseActivity activity) {
        if (activity.getIntent().getBooleanExtra(AppConstants.EXTRA_FROM_LAUNCH, false)) {
            ActivityNavigator.navigate(activity, MainActivity.class, true);
        } else {
            activity.finish();
        }
    }

    /** Back leaves the app locked instead of showing the screen under the lock. */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    protected void onRelease() {
    }
}
