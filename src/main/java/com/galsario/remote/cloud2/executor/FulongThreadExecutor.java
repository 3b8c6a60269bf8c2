/*
 * Runs each FulongBaseAPI request on the shared pool from ExecutorProvider by wrapping it in a
 * RequestJob bound to the stored Context. The returned Future lets the caller wait on that job's
 * retry loop.
 */
package com.galsario.remote.cloud2.executor;

import android.content.Context;

import com.galsario.remote.cloud2.api.fulong.FulongBaseAPI;
import com.galsario.remote.utils.StLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class FulongThreadExecutor implements IFulongExecutor {

    static final StLogger LOG = StLogger.instance("ST-Cloud", 2);

    private final ExecutorService executor;

    private final Context context;

    public FulongThreadExecutor(final Context context) {
        this.executor = ExecutorProvider.getPool();
        this.context = context;
    }

    @Override
    public Future<?> submit(final FulongBaseAPI request) {
        return executor.submit(new RequestJob(context, request));
    }

}
