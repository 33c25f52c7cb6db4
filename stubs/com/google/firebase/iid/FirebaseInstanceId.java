// Stand-in for Firebase Instance ID (com.google.firebase.iid, not served by Maven Central). A push
// token comes only from Google's servers, which are not reached: the token task fails with
// SERVICE_NOT_AVAILABLE, delivered on the main thread as the real task is.
package com.google.firebase.iid;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return new FailedTask(new IOException("SERVICE_NOT_AVAILABLE"));
    }

    private static final class FailedTask extends Task<InstanceIdResult> {
        private final Exception exception;

        FailedTask(Exception exception) {
            this.exception = exception;
        }

        @Override
        public boolean isSuccessful() {
            return false;
        }

        @Override
        public InstanceIdResult getResult() {
            throw new IllegalStateException(exception);
        }

        @Override
        public Exception getException() {
            return exception;
        }

        @Override
        public Task<InstanceIdResult> addOnCompleteListener(final OnCompleteListener<InstanceIdResult> listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(FailedTask.this);
                }
            });
            return this;
        }
    }
}
