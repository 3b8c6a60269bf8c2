/*
 * Sends one FulongBaseAPI request over HttpsURLConnection and gives the outcome back to that
 * request. send opens the connection, which sets headers and streams any POST or PUT body, then
 * reads the status and body into processResponse. If either step throws, errorCode turns the
 * exception into a numeric code for checkResponse instead. RequestJob reads the returned boolean
 * as "retry": true makes it sleep and send again.
 */
package com.galsario.remote.cloud2.executor;

import android.content.Context;

import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.cloud2.api.fulong.FulongBaseAPI;
import com.galsario.remote.utils.Common;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.InputStreamEntity;

public class HttpRequestRunner2 {
    private final FulongBaseAPI request;

    public HttpRequestRunner2(final Context context, FulongBaseAPI request) {
        this.request = request;
    }

    private HttpsURLConnection openConnection() throws IOException {
        final URL url;
        try {
            // A URI that cannot become a URL raises AssertionError, which send still catches as a
            // Throwable; errorCode then maps it to 0, since it is none of the timeout or SSL
            // types.
            url = request.buildUri().toURL();
        } catch (MalformedURLException e) {
            throw new AssertionError(e); // Programmer error
        }

        final HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

        // Headers and timeouts must be set before getOutputStream below, because opening the
        // output stream connects and sends the request line and headers.
        applyHeaders(connection);

        final HttpMethod method = request.getHttpMethod();
        connection.setRequestMethod(method.toString());
        switch (method) {
            case POST:
                connection.setDoOutput(true);
                final HttpEntity formEntity = request.buildFormEntity();
                // Fixed-length streaming sends the body without buffering it, so the entity's
                // content length must match what writeTo produces; the body is fully written here,
                // before readResponse asks for the status.
                connection.setFixedLengthStreamingMode((int) formEntity.getContentLength());
                formEntity.writeTo(connection.getOutputStream());
                break;
            case PUT:
                connection.setDoOutput(true);
                final HttpEntity bodyEntity = request.buildBodyEntity();
                connection.setFixedLengthStreamingMode((int) bodyEntity.getContentLength());
                bodyEntity.writeTo(connection.getOutputStream());
                break;
            case DELETE:
            case GET:
                break;
            default:
                throw new IllegalArgumentException("invalid http method " + method);
        }

        return connection;
    }

    private void applyHeaders(HttpsURLConnection connection) {
        connection.setRequestProperty("User-Agent", request.getUserAgent());
        if (request.isRequiresAuth())
            connection.setRequestProperty("Authorization", "Basic " + request.getAccountId());

        connection.setRequestProperty("Accept-Language", Common.getAcceptLanguage());
        connection.setConnectTimeout(15 * 1000);
        connection.setReadTimeout(15 * 1000);
    }

    private boolean readResponse(HttpsURLConnection connection) throws IOException {
        final int code;

        // The status is read first; for 4xx and 5xx statuses getInputStream throws, so the error
        // stream is used instead, and that may be null when there is no body, in which case
        // processResponse gets null content with the code.
        code = connection.getResponseCode();

        InputStream inputStream;
        try {
            inputStream = connection.getInputStream();
        } catch (IOException ex) {
            inputStream = connection.getErrorStream();
        }

        final InputStreamEntity inputStreamEntity;

        if (inputStream != null) {
            // A length of -1 marks the content length as unknown; only the entity's content stream
            // is passed on.
            inputStreamEntity = new InputStreamEntity(inputStream, -1);
            inputStreamEntity.setContentType(connection.getHeaderField("Content-Type"));
        } else {
            inputStreamEntity = null;
        }

        return request.processResponse(inputStreamEntity != null ? inputStreamEntity.getContent() : null, code);
    }

    public boolean send() {
        Throwable tr = null;
        HttpsURLConnection connection = null;
        try {
            connection = openConnection();
        } catch (Throwable th) {
            tr = th;
        }
        // connection is null only when openConnection threw, so tr already holds that failure; a
        // successful read returns directly and never reaches checkResponse.
        if (connection != null) {
            try {
                return readResponse(connection);
            } catch (Throwable th) {
                tr = th;
            }
        }
        return request.checkResponse(errorCode(tr));
    }

    private Throwable rootCause(Throwable th) {
        // Follows getCause down to the deepest throwable and logs that one at info level; a
        // throwable without a cause is its own root.
        if (th != null) {
            Throwable ct = th.getCause();
            if (ct == null) {
                if (FulongThreadExecutor.LOG.iable())
                    FulongThreadExecutor.LOG.i("dumpThrowable: " + th.toString());
            } else {
                return rootCause(ct);
            }
        }
        return th;
    }

    // Maps a request failure to a status code; 200 when there was no failure
    protected int errorCode(Throwable th) {
        int code = 200;
        if (th != null) {
            // Connect timeouts, refused connections and unresolved hosts all count as 408, the
            // value ApiCloudTask.mapErrorCode turns into task state 6.
            if (th instanceof SocketTimeoutException || th instanceof ConnectTimeoutException
                    || th instanceof HttpHostConnectException || th instanceof UnknownHostException) {
                return 408;
            }
            if (th instanceof SSLPeerUnverifiedException) {
                return -99;
            }
            // Any other failure that is not a TLS handshake error, such as an IOException while
            // writing the body, gives 0.
            if (!(th instanceof SSLHandshakeException)) {
                return 0;
            }
            // Handshake errors are sorted by root cause: a not-yet-valid certificate gives -98, an
            // expired one -100, and anything else, including a handshake error with no cause,
            // gives -99.
            Throwable cause = rootCause(th);
            if (cause != null) {
                if (cause instanceof CertificateNotYetValidException) {
                    return -98;
                } else if (cause instanceof CertificateExpiredException) {
                    return -100;
                } else {
                    if (cause instanceof CertPathValidatorException) {
                        return -99;
                    } else if (cause instanceof CertificateParsingException) {
                        return -99;
                    } else {
                        return -99;
                    }
                }
            }
        }
        return code;
    }

    private void logFailure(Throwable th) {
        FulongThreadExecutor.LOG.v("Failure", th);
    }

}
