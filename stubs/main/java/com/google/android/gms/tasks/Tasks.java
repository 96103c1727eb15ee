// Stand-in for Google Play services' com.google.android.gms.tasks.Tasks: only the members used.
package com.google.android.gms.tasks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class Tasks {

    private Tasks() {
    }

    /**
     * Blocks until the task is complete; a failed task throws ExecutionException with its cause.
     */
    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        // Unlike Play services, whose await throws IllegalStateException when called on the main
        // thread, this stub makes no such check and blocks any calling thread.
        final CountDownLatch done = new CountDownLatch(1);
        task.addOnCompleteListener(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        }, new OnCompleteListener<TResult>() {
            @Override
            public void onComplete(Task<TResult> completed) {
                done.countDown();
            }
        });
        done.await();
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw new ExecutionException(task.getException());
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        TaskImpl<TResult> task = new TaskImpl<TResult>();
        task.setResult(result);
        return task;
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        TaskImpl<TResult> task = new TaskImpl<TResult>();
        task.setException(e);
        return task;
    }
}
