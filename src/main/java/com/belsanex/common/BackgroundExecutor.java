/*
 * Runs work off the main thread on one shared HandlerThread named "ty_bk_task", whose Handler runs
 * queued tasks one at a time in posting order. init or getInstance must run before execute, which
 * uses the handler without a null check. post drops the runnable until then. Both set-up paths
 * re-check instance while holding the class lock, so the thread is started only once.
 */
package com.belsanex.common;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundExecutor{
    private BackgroundExecutor(){
    }

    private static BackgroundExecutor instance;
    private static HandlerThread thread;
    private static Handler handler;


    public static void init(){
        if(instance == null){
            synchronized(BackgroundExecutor.class){
                if(instance == null){
                    if(thread == null){
                        thread = new HandlerThread("ty_bk_task");
                    }
                    thread.start();
                    handler = new Handler(thread.getLooper());
                    instance = new BackgroundExecutor();
                }
            }
        }
    }

    /**
     * Attaches the listener before queuing, so the task already holds its callback when it runs on
     * the background thread.
     */
    public static void execute(BackgroundTask bt, ResultCallback listener){
        bt.setListener(listener);
        handler.post(bt);
    }

    public static void post(Runnable runnable){
        if(handler != null) {
            handler.post(runnable);
        }
    }

    public static BackgroundExecutor getInstance(){
        if(instance == null){
            synchronized(BackgroundExecutor.class){
                if(instance == null){
                    if(thread == null){
                        thread = new HandlerThread("ty_bk_task");
                    }
                    thread.start();
                    handler = new Handler(thread.getLooper());
                    instance = new BackgroundExecutor();
                }
            }
        }
        return instance;
    }

}
