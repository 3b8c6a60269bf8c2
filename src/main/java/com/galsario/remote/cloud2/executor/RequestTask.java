/*
 * The pool runs one RequestTask per request. The task picks a runner by the request's concrete
 * type, then calls execute repeatedly while the runner asks for a retry, sleeping getTimeout()
 * between attempts. Cancellation is checked before each attempt. The listener is notified once
 * after the loop ends, whether it ended by completion, cancellation or an exception escaping
 * execute.
 */
package com.galsario.remote.cloud2.executor;

import android.content.Context;

import com.galsario.remote.cloud2.api.CloudAccessHttpAPI;
import com.galsario.remote.cloud2.api.fulong.FulongBaseAPI;
import com.galsario.remote.cloud2.api.fulong.TrackingRequest;
import com.galsario.remote.cloud2.api.node.NodeAccessAPI;
import com.galsario.remote.cloud2.api.wake.WakeStatusRequest;
import com.galsario.remote.cloud2.executor.node.DefaultHttpExecutor;

public class RequestTask implements Runnable {

    private final CloudAccessHttpAPI cloudRequest;
    private final HttpRequestRunner runner;

    public RequestTask(Context context, CloudAccessHttpAPI request) {
        this.cloudRequest = request;
        runner = createRunner(context, cloudRequest);
    }

    /**
     * The first matching instanceof wins, so a type that extends more than one of these classes
     * gets the earliest runner listed. Any request that matches none of them uses the plain
     * HttpRequestRunner.
     */
    public HttpRequestRunner createRunner(Context context, CloudAccessHttpAPI request) {
        HttpRequestRunner runner;

        if (request instanceof FulongBaseAPI) {
            runner = new CloudRequestRunner(context, request);
        } else if (request instanceof TrackingRequest) {
            runner = new WebRequestRunner(context, request);
        } else if (request instanceof WakeStatusRequest) {
            runner = new PlainXmlRequestRunner(context, request);
        } else if (request instanceof NodeAccessAPI) {
            runner = new DefaultHttpExecutor(context, request);
        } else {
            runner = new HttpRequestRunner(context, request);
        }

        return runner;
    }

    @Override
    public void run() {
        boolean doRetry;

        // This runs once, before the first attempt, and never inside the loop.
        cloudRequest.resetRetryCount();

        do {
            if (!cloudRequest.isCancelled()) {
                try {
                    doRetry = runner.execute();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    break;
                }
            } else {
                // A cancelled request is failed without being sent, and the loop stops.
                cloudRequest.failRequest();
                break;
            }

            if (doRetry) {
                try {
                    // getTimeout() is used as the delay in milliseconds between attempts, and an
                    // interrupted sleep just moves on to the next attempt.
                    Thread.sleep(cloudRequest.getTimeout());
                } catch (Exception e) { }
            }
        } while (doRetry);

        cloudRequest.notifyListener();

    }
}
