// Stand-in for Google Play services' Task (com.google.android.gms.tasks, not served by Maven
// Central): the result of an asynchronous call.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
