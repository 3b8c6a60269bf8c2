/*
 * Contract for submitting a FulongBaseAPI request to run asynchronously, returning a Future for
 * the pending work.
 */
package com.galsario.remote.cloud2.executor;

import com.galsario.remote.cloud2.api.fulong.FulongBaseAPI;

import java.util.concurrent.Future;

public interface IFulongExecutor {

    public Future<?> submit(final FulongBaseAPI cloudRequest);

}
