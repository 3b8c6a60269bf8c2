/*
 * Performs one HTTP exchange for a CloudAccessHttpAPI request, using the client from
 * HttpClientFactory. execute builds a GET, PUT, DELETE or POST from the request's method, URI and
 * body, applies headers through an overridable hook, and sends the request. A received response
 * goes to processResponse with its status. A thrown exception is mapped to a status by
 * toStatusCode and passed to checkResponse. Both paths return the retry flag that RequestTask
 * loops on; the subclasses override applyHeaders, and one also replaces the logger.
 */
package com.galsario.remote.cloud2.executor;

import android.content.Context;

import com.galsario.remote.cloud2.HttpClientFactory;
import com.galsario.remote.cloud2.api.CloudAccessHttpAPI;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.utils.StLogger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpRequestRunner {
    /**
     * This is the request being run; subclasses read it to build headers and tracking entries.
     */
    final protected CloudAccessHttpAPI cloudRequest;
    protected DefaultHttpClient httpClient;
    /**
     * The field is not final so that a subclass constructor can replace the logger, as
     * WebRequestRunner does.
     */
    protected StLogger log;

    public HttpRequestRunner(Context context, CloudAccessHttpAPI request) {
        httpClient = (DefaultHttpClient) HttpClientFactory.getHttpClient(context);
        log = StLogger.instance("ST-Cloud", 2);
        this.cloudRequest = request;
    }

    /**
     * Headers are applied before any entity is set. PUT carries buildBodyEntity, such as the XML
     * from ActivateDeviceRequest, while POST carries buildFormEntity, such as the fields from
     * InitPasswordRequest. GET and DELETE send no body. An unknown method throws
     * IllegalArgumentException, which execute catches; toStatusCode maps that exception to 0.
     */
    private HttpUriRequest createRequest() {
        HttpMethod httpMethod = cloudRequest.getHttpMethod();
        HttpUriRequest httpRequest = null;

        switch (httpMethod) {
            case GET:
                httpRequest = new HttpGet(cloudRequest.buildUri());
                applyHeaders(httpRequest);
                break;
            case PUT:
                httpRequest = new HttpPut(cloudRequest.buildUri());
                applyHeaders(httpRequest);
                HttpEntity entity = cloudRequest.buildBodyEntity();
                ((HttpPut) httpRequest).setEntity(entity);
                break;
            case DELETE:
                httpRequest = new HttpDelete(cloudRequest.buildUri());
                applyHeaders(httpRequest);
                break;
            case POST:
                httpRequest = new HttpPost(cloudRequest.buildUri());
                applyHeaders(httpRequest);
                ((HttpPost) httpRequest).setEntity(cloudRequest.buildFormEntity());
                break;
            default:
                throw new IllegalArgumentException("Invalid HTTP method: " + httpMethod);
        }

        return httpRequest;
    }

    /**
     * These raw parameter names are the values of the CoreConnectionPNames and ClientPNames
     * constants that the subclasses use. Requests that match no other runner in RequestTask get
     * these defaults.
     */
    protected void applyHeaders(HttpUriRequest request) {
        request.setHeader("Accept", "application/xml");
        request.getParams().setParameter("http.socket.timeout", 15000);
        request.getParams().setParameter("http.connection.timeout", 15000);
        request.getParams().setParameter("http.tcp.nodelay", true);
        request.getParams().setParameter("http.protocol.cookie-policy", CookiePolicy.BROWSER_COMPATIBILITY);
    }

    /**
     * The mapping works as follows. A null exception gives 200. Socket or connect timeouts, a
     * refused host connection and an unknown host give 408. SSLPeerUnverifiedException gives -99.
     * SSLHandshakeException is judged by its deepest cause: a not-yet-valid certificate gives -98,
     * an expired one gives -100, and anything else gives -99. Any other exception stays 0. For
     * example, a DNS failure raises UnknownHostException and yields 408.
     */
    protected int toStatusCode(Throwable exception) {
        int statusCode = 0;

        // transport?
        if (exception != null) {
            if (exception instanceof SocketTimeoutException
                    || exception instanceof ConnectTimeoutException
                    || exception instanceof HttpHostConnectException
                    || exception instanceof UnknownHostException) {
                statusCode = HttpStatus.SC_REQUEST_TIMEOUT;
            } else if (exception instanceof SSLPeerUnverifiedException) {
                statusCode = -99;
            } else if (exception instanceof SSLHandshakeException) {
                // is SSLHandshakeException
                SSLHandshakeException sslException = (SSLHandshakeException) exception;
                Throwable causedBy = rootCause(sslException);
                if (causedBy != null) {
                    if (causedBy instanceof CertificateNotYetValidException) {
                        // caused by CertificateNotYetValidException
                        statusCode = -98;
                    } else if (causedBy instanceof CertificateExpiredException) {
                        // caused by CertificateExpiredException
                        statusCode = -100;
                    } else {
                        // caused by CertPathValidatorException, CertificateParsingException or anything else
                        statusCode = -99;
                    }
                } else {
                    statusCode = HttpStatus.SC_OK;
                }
            }
        } else {
            statusCode = HttpStatus.SC_OK;
        }
        return statusCode;
    }

    /**
     * Follows getCause down to the deepest throwable. A throwable with no cause is its own root,
     * and that root is logged at info level. Null input returns null. For example, a handshake
     * exception with no cause is returned itself, which leads to -99 above.
     */
    private Throwable rootCause(Throwable t) {
        if (t != null) {
            Throwable cause = t.getCause();
            if (cause == null) {
                if (log.iable()) {
                    log.i("dumpThrowable: " + t.toString());
                }
            } else {
                t = rootCause(cause);
            }
        }

        return t;
    }

    /**
     * Any throwable from building or sending the request is kept rather than propagated, so
     * control always reaches one of the two branches below. The method returns that branch's retry
     * decision.
     */
    public boolean execute() {
        HttpUriRequest httpRequest = null;
        HttpResponse httpResponse = null;

        Throwable throwable = null;
        boolean retry = false;

        try {
            httpRequest = createRequest();
            if (log.dable()) {
                logRequest(httpRequest);
            }
            httpResponse = httpClient.execute(httpRequest);
        } catch (Throwable t) {
            throwable = t;
        }
        if (httpResponse != null) {
            int statusCode = httpResponse.getStatusLine().getStatusCode();

            InputStream content = null;
            try {
                // When verbose logging is on, the body is read fully into a string and then
                // wrapped in a fresh byte stream, so processResponse can still parse it. An
                // exception here, such as from a missing entity, is printed, and content stays
                // null.
                content = httpResponse.getEntity().getContent();

                if (log.vable()) {
                    String response = HttpExecutorImpl.readStream(content);
                    logBody(httpRequest, response);
                    content = new ByteArrayInputStream(response.getBytes());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (log.dable()) {
                logResponse(httpRequest, httpResponse);
            }
            // Every status the server sends, including 5xx, takes this path; checkResponse is used
            // only when no response arrived.
            retry = cloudRequest.processResponse(content, statusCode);
        } else {
            int returnCode = toStatusCode(throwable);
            // httpRequest is null when createRequest itself threw, in which case there is no
            // request to log against.
            if (httpRequest != null) {
                logFailure(httpRequest, throwable);
            }
            retry = cloudRequest.checkResponse(returnCode);
        }

        return retry;
    }

    /**
     * Each logging helper checks its own level, so a caller may skip the check.
     */
    private void logRequest(final HttpUriRequest request) {
        if (log.dable()) {
            log.d(request + ": (" + cloudRequest.getAction() + ":" + cloudRequest.getResponseCode() + ")");
        }
    }

    private void logResponse(final HttpUriRequest request, final HttpResponse response) {
        if (log.dable()) {
            log.d(request.toString() + ": (" + cloudRequest.getAction() + ":" + cloudRequest.getResponseCode() + ") - [" + response.getStatusLine().getStatusCode() + "]");
        }
    }

    private void logBody(final HttpUriRequest request, final String response) {
        if(log.vable()) {
            log.v(request.toString() + ": " + response);
        }
    }

    private void logFailure(final HttpUriRequest request, final Throwable thrown) {
        if (log.vable()) {
            log.v(request.toString() + ": Failure", thrown);
        }
    }
}
