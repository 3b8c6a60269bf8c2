/*
 * Runnable submitted by FulongThreadExecutor that keeps sending one request until
 * HttpRequestRunner2.send reports no retry or the request is cancelled, then notifies the
 * request's listener in both cases.
 */
package com.galsario.remote.cloud2.executor;

import android.content.Context;

import com.galsario.remote.cloud2.api.fulong.FulongBaseAPI;

class RequestJob implements Runnable {

    private final FulongBaseAPI request;
    private final HttpRequestRunner2 runner;

    public RequestJob(Context context, FulongBaseAPI request) {
        this.request = request;
        runner = new HttpRequestRunner2(context, request);
    }

    @Override
    public void run() {
        request.resetRetryCount();
        while (true) {
            if (request.isCancelled()) {
                request.failRequest();
                break;
            }
            boolean err;
            try {
                err = this.runner.send();
            } catch (Throwable th) {
                th.printStackTrace();
                throw new AssertionError(th);
            }
            // A true result means retry: the thread sleeps getTimeout() milliseconds, ignoring
            // interrupts, and loops back to the cancellation check.
            if (err) {
                try {
                    Thread.sleep(request.getTimeout());
                } catch (Exception e) {
                }
            } else {
                break;
            }
        }
        request.notifyListener();
    }
}
