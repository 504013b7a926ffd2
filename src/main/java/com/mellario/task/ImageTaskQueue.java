package com.mellario.task;

import com.mellario.thread.RequestThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background queues of the store. Tasks run on RequestThreads, which NetworkClient needs: the
 * general queue (requests, images), a priority queue and a single prefetch thread.
 */
public final class ImageTaskQueue {

    private static final ExecutorService general = newPool("task", 4, Thread.NORM_PRIORITY - 1);
    private static final ExecutorService priority = newPool("prio", 2, Thread.NORM_PRIORITY);
    private static final ExecutorService prefetch = newPool("pre", 1, Thread.MIN_PRIORITY);

    private static ExecutorService newPool(final String name, int size, final int prio) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    private int count;

                    @Override
                    public synchronized Thread newThread(Runnable r) {
                        RequestThread t = new RequestThread(name + "_" + (++count), prio, r);
                        t.setDaemon(true);
                        return t;
                    }
                });
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    private ImageTaskQueue() {
    }

    public static void enqueue(Runnable task) {
        general.execute(task);
    }

    public static void submit(Runnable task) {
        general.execute(task);
    }

    public static void execute(Runnable task) {
        general.execute(task);
    }

    public static void add(Runnable task) {
        general.execute(task);
    }

    public static void post(Runnable task) {
        general.execute(task);
    }

    public static void start(Runnable task) {
        general.execute(task);
    }

    public static void addPriority(Runnable task) {
        priority.execute(task);
    }

    public static void submitPrefetch(Runnable task) {
        prefetch.execute(task);
    }
}
