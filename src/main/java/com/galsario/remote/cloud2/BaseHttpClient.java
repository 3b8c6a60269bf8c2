/*
 * Gives an Apache HTTP client a thread-safe connection manager. Its scheme registry maps http to
 * port 80 with plain sockets and https to port 443 with the socket factory from
 * createSocketFactory.
 */
package com.galsario.remote.cloud2;

import android.content.Context;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

/**
 * An HTTP client that the pool threads share, so its connection manager is thread-safe. https
 * sockets come from createSocketFactory.
 */
public class BaseHttpClient extends DefaultHttpClient
{
    public BaseHttpClient(Context context)
    {
        super();
    }

    @Override
    protected ClientConnectionManager createClientConnectionManager()
    {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", createSocketFactory(), 443));
        return new ThreadSafeClientConnManager(registry);
    }

    /**
     * The override point for https sockets; by default it returns the library's standard SSL
     * socket factory.
     */
    protected SocketFactory createSocketFactory()
    {
        return SSLSocketFactory.getSocketFactory();
    }
}
