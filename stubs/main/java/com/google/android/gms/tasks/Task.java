// Stand-in for Google Play services' com.google.android.gms.tasks.Task (Google Play services is not
// served here): only the members the program calls.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

/**
 * The result of an asynchronous operation.
 */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /**
     * Throws IllegalStateException while the task is running and RuntimeExecutionException when it
     * failed.
     */
    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener);

    public abstract <TContinuationResult> Task<TContinuationResult> continueWith(Executor executor,
            Continuation<TResult, TContinuationResult> continuation);
}
