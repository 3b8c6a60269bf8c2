/*
 * Supplies BaseHttpClient with an HTTPS socket factory built on TrustAllSocketFactory over an
 * empty key store, and falls back to the stock Apache SSL factory if building that throws.
 * HttpClientFactory creates this client when the STE policy's ignore-SSL-certificate flag is set.
 */
package com.galsario.remote.cloud2;

import android.content.Context;

import java.security.KeyStore;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * An HTTP client whose HTTPS sockets accept any server certificate and any host name.
 */

/** @hide */
class CachingSslHttpClient extends BaseHttpClient
{
    public CachingSslHttpClient(Context context) {
        super(context);
    }

    @Override
    protected SocketFactory createSocketFactory()
    {
            String keyStoreType = KeyStore.getDefaultType();
            try {
                // The store uses the platform default type and is loaded with a null stream and
                // null password, which yields an empty store that is passed on to the
                // SSLSocketFactory superclass constructor.
                KeyStore trustStore = KeyStore.getInstance(keyStoreType);
                trustStore.load(null, null);
                SSLSocketFactory factory = new TrustAllSocketFactory(this, trustStore);
                factory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
                
                return factory;
            } catch (Exception e) {
                if (HttpClientFactory.LOG.wable())
                    HttpClientFactory.LOG.w("BaseHttpUtils::STRHttpClient::getHttpsSocketFactory Unable to use " +
                            "android.net.SSLCertificateSocketFactory to get a SSL session caching " +
                            "socket factory, falling back to a non-caching socket factory");
            }
        
            // Reached only when the try block threw; the returned default factory keeps Apache's
            // normal certificate and host name checks.
            return SSLSocketFactory.getSocketFactory();
    }
}
