package com.fennoto.basebrokers.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

/**
 * The broker modules' background task, shaped like AsyncTask: onPreExecute on the calling thread,
 * doInBackground on the executor, then onPostExecute (or onCancelled once cancelled) on the main
 * thread. execute and executeOnExecutor return the task itself, so a caller can keep it in a
 * field typed as BaseAsyncTask.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    public static final Executor THREAD_POOL_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

    private volatile Status status = Status.PENDING;
    private volatile boolean cancelled;
    private volatile Thread worker;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    public final Status getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        if (status == Status.FINISHED) {
            return false;
        }
        cancelled = true;
        Thread t = worker;
        if (mayInterruptIfRunning && t != null) {
            t.interrupt();
        }
        return true;
    }

    public final BaseAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
    }

    public final BaseAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        if (status != Status.PENDING) {
            throw new IllegalStateException("A task can be executed only once");
        }
        status = Status.RUNNING;
        onPreExecute();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                worker = Thread.currentThread();
                Result result = null;
                try {
                    if (!cancelled) {
                        result = doInBackground(typed(params));
                    }
                } finally {
                    worker = null;
                    finish(result);
                }
            }
        });
        return this;
    }

    /**
     * A raw call with no arguments hands over an Object[], which the subclass's doInBackground
     * (taking, say, Void...) can't take: it gets an empty array of its own type instead.
     */
    @SuppressWarnings("unchecked")
    private Params[] typed(Params[] params) {
        if (params.length == 0) {
            for (Class<?> c = getClass(); c != null && c != BaseAsyncTask.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals("doInBackground") && !m.isBridge() && !m.getParameterTypes()[0].isInstance(params)) {
                        return (Params[]) Array.newInstance(m.getParameterTypes()[0].getComponentType(), 0);
                    }
                }
            }
        }
        return params;
    }

    private void finish(final Result result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                status = Status.FINISHED;
                if (cancelled) {
                    onCancelled();
                } else {
                    onPostExecute(result);
                }
            }
        });
    }
}
