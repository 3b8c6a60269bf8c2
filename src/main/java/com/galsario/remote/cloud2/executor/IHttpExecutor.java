/*
 * Contract for submitting any CloudAccessHttpAPI request to run asynchronously; HttpExecutorImpl
 * implements it with the shared pool.
 */
package com.galsario.remote.cloud2.executor;

import com.galsario.remote.cloud2.api.CloudAccessHttpAPI;

import java.util.concurrent.Future;

public interface IHttpExecutor {

    public Future<?> submit(final CloudAccessHttpAPI cloudRequest);

}
