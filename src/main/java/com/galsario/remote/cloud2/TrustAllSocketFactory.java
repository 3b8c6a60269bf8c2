/*
 * Apache SSLSocketFactory subclass whose sockets come from its own TLS SSLContext instead of the
 * superclass's. That context is initialized with the trust manager array below and with no key
 * managers. CachingSslHttpClient builds this factory and passes itself as owner, which is only
 * stored.
 */
package com.galsario.remote.cloud2;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TrustAllSocketFactory extends SSLSocketFactory
{
    final CachingSslHttpClient owner;
    
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSocketFactory(CachingSslHttpClient owner, KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException 
    {
        super(truststore);
        this.owner = owner;
        // Field initializers, including trustManagers declared further down, run after super
        // returns and before this line, so the array is already set here.
        sslContext.init(null, trustManagers, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException 
    {
        // Both createSocket overloads delegate to the SSLContext's factory: this one layers TLS
        // over an existing socket, and the other returns an unconnected socket.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() 
            throws IOException 
    {
        return sslContext.getSocketFactory().createSocket();
    }
    
    private final TrustManager[] trustManagers = new TrustManager[] { 
            new X509TrustManager() {

                @Override
                public void checkClientTrusted(X509Certificate cert[], String authType)
                        throws CertificateException 
                {
                }

                @Override
                public void checkServerTrusted(X509Certificate cert[], String authType)
                        throws CertificateException 
                {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() 
                {
                    return null;
                }
            }
        };
}
