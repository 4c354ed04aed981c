package com.pelnemex.common.thread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Threads for work off the main thread: one shared pool, and one serial thread per tag so the
 * tasks of one tag run in order.
 */
public final class BackgroundExecutor {

    private static final ExecutorService shared = Executors.newCachedThreadPool(factory("background"));
    private static final Map<String, ExecutorService> tagged = new HashMap<>();

    private BackgroundExecutor() {}

    public static Executor getInstance() {
        return shared;
    }

    public static synchronized Executor getExecutor(String tag) {
        ExecutorService executor = tagged.get(tag);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(factory(tag));
            tagged.put(tag, executor);
        }
        return executor;
    }

    private static ThreadFactory factory(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
