/*
 * Submits each request as a RequestTask to the shared cached pool from ExecutorProvider and
 * returns its Future, so callers can wait on it or cancel it. It also offers readStream, which
 * HttpRequestRunner uses to capture a response body as text for verbose logging.
 */
package com.galsario.remote.cloud2.executor;

import android.content.Context;

import com.galsario.remote.cloud2.api.CloudAccessHttpAPI;
import com.galsario.remote.utils.StLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class HttpExecutorImpl implements IHttpExecutor {
    private static final StLogger LOG = StLogger.instance("ST-Cloud", 3);

    private final Context context;
    private final ExecutorService pool;

    public HttpExecutorImpl(Context context) {
        this.context = context;
        pool = ExecutorProvider.getPool();
    }

    @Override
    public Future<?> submit(CloudAccessHttpAPI cloudRequest) {
        return pool.submit(new RequestTask(context, cloudRequest));
    }

    /**
     * Reads line by line and appends "\n" after each line, so any non-empty result ends with a
     * newline and CRLF endings become "\n". An IOException partway through is logged, and the text
     * read so far is returned. The stream is not closed here.
     */
    public static String readStream(InputStream in) throws UnsupportedEncodingException {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuilder total = new StringBuilder();
        String line;
        try {
            while ((line = r.readLine()) != null) {
                total.append(line + "\n");
            }
        } catch (IOException ie) {
            if (LOG.eable())
                LOG.e("BaseHttpUtils::convertStreamToString" + ie.toString());
        }
        return total.toString();
    }
}
