// Stand-in for Google Play services' task implementation behind com.google.android.gms.tasks.Task.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A task completed once by setResult or setException. Callbacks added before completion wait; later
 * ones are handed to their executor at once.
 */
final class TaskImpl<TResult> extends Task<TResult> {

    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<Runnable>();

    void setResult(TResult value) {
        finish(value, null);
    }

    /**
     * A null exception is not rejected here and leaves the task complete and successful with a
     * null result, whereas Play services throws on null.
     */
    void setException(Exception e) {
        finish(null, e);
    }

    private void finish(TResult value, Exception e) {
        List<Runnable> callbacks;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = e;
            callbacks = new ArrayList<Runnable>(waiting);
            waiting.clear();
        }
        for (Runnable callback : callbacks) {
            callback.run();
        }
    }

    private void whenComplete(final Executor executor, final Runnable callback) {
        Runnable handOver = new Runnable() {
            @Override
            public void run() {
                executor.execute(callback);
            }
        };
        synchronized (this) {
            if (!complete) {
                waiting.add(handOver);
                return;
            }
        }
        handOver.run();
    }

    @Override
    public synchronized boolean isComplete() {
        return complete;
    }

    @Override
    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    @Override
    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeExecutionException(exception);
        }
        return result;
    }

    @Override
    public synchronized Exception getException() {
        return exception;
    }

    @Override
    public Task<TResult> addOnCompleteListener(Executor executor, final OnCompleteListener<TResult> listener) {
        whenComplete(executor, new Runnable() {
            @Override
            public void run() {
                listener.onComplete(TaskImpl.this);
            }
        });
        return this;
    }

    @Override
    public Task<TResult> addOnFailureListener(Executor executor, final OnFailureListener listener) {
        whenComplete(executor, new Runnable() {
            @Override
            public void run() {
                Exception e = getException();
                if (e != null) {
                    listener.onFailure(e);
                }
            }
        });
        return this;
    }

    @Override
    public <TContinuationResult> Task<TContinuationResult> continueWith(Executor executor,
            final Continuation<TResult, TContinuationResult> continuation) {
        final TaskImpl<TContinuationResult> next = new TaskImpl<TContinuationResult>();
        whenComplete(executor, new Runnable() {
            @Override
            public void run() {
                TContinuationResult value;
                try {
                    value = continuation.then(TaskImpl.this);
                } catch (RuntimeExecutionException e) {
                    // As in Play services: a failed input task fails the continuation with its cause.
                    next.setException((Exception) e.getCause());
                    return;
                } catch (Exception e) {
                    next.setException(e);
                    return;
                }
                next.setResult(value);
            }
        });
        return next;
    }
}
