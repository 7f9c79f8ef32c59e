/*
 * Holds one shared ThreadPoolExecutor that runs submitted tasks on threads all named mThreadPool;
 * getInstance creates it lazily under a class lock.
 */
package app.activity;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    public ThreadPoolExecutor threadPool;
    public static ThreadPoolManager instance;

    public ThreadPoolManager() {
        // With an unbounded LinkedBlockingQueue the pool never grows past its 5 core threads,
        // since threads beyond the core are made only when the queue refuses a task.
        this.threadPool = new ThreadPoolExecutor(5, 20, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), (r) -> {
            return this.createThread(r);
        });
    }

    private Thread createThread(final Runnable runnable) {
        return new Thread("mThreadPool") {
            @Override
            public void run() {
                runnable.run();
            }
        };
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized(ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }

        return instance;
    }

    /**
     * Tasks passed after shutdown are silently dropped.
     */
    public void execute(Runnable runnable) {
        if (this.threadPool != null && !this.threadPool.isShutdown()) {
            this.threadPool.execute(runnable);
        }
    }
}
