/*
 * Holds one process-wide load state, -1 until LoadActivity sets it to 1, and uses it to send
 * screens back to LoadActivity while the app has not gone through loading.
 */
package com.zendevo.zendevo;

import android.app.Activity;
import android.content.Intent;

public class LoadGate {
    private static LoadGate instance;
    private int loadState = -1;

    private LoadGate() {
    }

    public static LoadGate getInstance() {
        if (instance == null) {
            synchronized (LoadGate.class) {
                if (instance == null) {
                    instance = new LoadGate();
                }
            }
        }
        return instance;
    }

    /**
     * A null caller returns true without starting anything. State -1 starts LoadActivity in a
     * cleared new task and returns true; any other state returns false.
     */
    public boolean launchLoadIfNeeded(Activity callerActivity) {
        if (callerActivity == null) {
            return true;
        }
        if (this.loadState == -1) {
            Intent intent = new Intent(callerActivity, LoadActivity.class);
            // clear the task before starting the load screen
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            callerActivity.startActivity(intent);
            return true;
        }
        return false;
    }

    public int getLoadState() {
        return this.loadState;
    }

    public void setLoadState(int state) {
        this.loadState = state;
    }
}
