package com.evdevan.comm.utils;

import com.evdevan.comm.listener.IOTask;
import com.evdevan.comm.listener.IOTaskCallBack;
import com.evdevan.comm.listener.UITaskCallBack;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs work on RxJava's IO threads and hands results to the main thread.
 */
public class RxJavaUtils {

    public interface IRxNext {
        void doNext(long number);
    }

    public static void doOnIOThread(final IOTask task) {
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                task.doOnIOThread();
            }
        });
    }

    /**
     * Runs ioTask on an IO thread and gives its result to uiTask on the main thread. A null
     * result is not delivered.
     */
    public static <T> void doIOTaskUICallBack(final IOTaskCallBack<T> ioTask, final UITaskCallBack<T> uiTask) {
        Observable.fromCallable(ioTask::doOnIOThread)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) {
                        uiTask.doOnUIThread(t);
                    }
                }, Throwable::printStackTrace);
    }

    /** Calls next on the main thread after the delay in milliseconds. */
    public static void delayTime(long millis, final IRxNext next) {
        Observable.timer(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) {
                        next.doNext(number);
                    }
                }, Throwable::printStackTrace);
    }
}
