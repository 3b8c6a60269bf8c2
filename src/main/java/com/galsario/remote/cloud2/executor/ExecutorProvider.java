/*
 * Lazily creates one cached thread pool and hands it out to every HttpExecutorImpl, so all
 * requests share its threads.
 */
package com.galsario.remote.cloud2.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorProvider {

    private static ExecutorService pool = null;

    private static ExecutorService createPool() {
        return Executors.newCachedThreadPool();
    }

    /**
     * The first call creates the pool, and later calls return that same instance.
     */
    public static ExecutorService getPool() {
        if (null ==  pool) {
            pool = createPool();
        }
        return pool;
    }

}
