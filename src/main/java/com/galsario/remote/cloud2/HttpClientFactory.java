/*
 * Hands out one shared Apache HttpClient whose class follows the edition policy, adds proxy
 * credentials to it when a system proxy is set and enabled, and offers a stream-to-text helper.
 * getHttpClient is synchronized and replaces the shared client only when its class no longer fits
 * the policy, so callers get the same object until the policy changes. newCachingClient always
 * builds a separate certificate-ignoring client and leaves the shared one alone. LOG is
 * package-visible and is also used by CachingSslHttpClient.
 */
package com.galsario.remote.cloud2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Proxy;
import android.text.TextUtils;

import com.galsario.remote.crypto.CipherHelper;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.edition.StePolicy;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HTTP;

/**
 * @hide
 *
 */
public class HttpClientFactory
{
    static final StLogger LOG = StLogger.instance("ST-Cloud", 3);
    
    private static HttpClient sharedClient;

    public synchronized static HttpClient getHttpClient(Context context)
    {
        // STE with the ignore flag needs a CachingSslHttpClient, and every other case needs a
        // client that is not one. For example, if the shared client is a CachingSslHttpClient and
        // the flag is turned off, the next call replaces it with a BaseHttpClient.
        if (PolicyProvider.isSte()) {
            if (((StePolicy)(PolicyProvider.getPolicy())).isIgnoreSslCert()) {
                if (sharedClient == null || !(sharedClient instanceof CachingSslHttpClient)) {
                    sharedClient = new CachingSslHttpClient(context);
                }
            } else if (sharedClient == null || sharedClient instanceof CachingSslHttpClient) {
                sharedClient = new BaseHttpClient(context);
            }
        } else if (sharedClient == null || sharedClient instanceof CachingSslHttpClient) {
            sharedClient = new BaseHttpClient(context);
        }
        
        // Credentials are set again on every call while a proxy is active, keyed by the current
        // default proxy host and port, and they replace any earlier ones for that scope.
        if (!TextUtils.isEmpty(Proxy.getDefaultHost()) && Common.isProxyEnabled()) {
            String proxyName = "";
            String proxyPassword = null;
            SharedPreferences preferences = Common.getSharedPreferences(context);
            
            proxyName = preferences.getString(SP_KEY_PROXY_NAME, "");
            String ec = preferences.getString(SP_KEY_PROXY_PWD, "");

            // With no stored proxy password, or when decryption throws, the credentials get a null
            // password. The proxy name defaults to empty when no name is stored.
            if (!TextUtils.isEmpty(ec))
                try {
                    proxyPassword = CipherHelper.getInstance(context).decrypt(ec);
                } catch (Exception e) {
                    if (LOG.eable())
                        LOG.e("BaseHttpUtils::getSingleIntance", e);
                }
            
            UsernamePasswordCredentials proxyAuth = 
                    new UsernamePasswordCredentials(proxyName, proxyPassword);
            
            ((AbstractHttpClient)sharedClient).getCredentialsProvider()
                    .setCredentials(new AuthScope(Proxy.getDefaultHost(), Proxy.getDefaultPort()), proxyAuth);
        }
        return sharedClient;
    }
    
    public static synchronized HttpClient newCachingClient(Context context) {
        return new CachingSslHttpClient(context);
    }

    
    public static String convertStreamToString(InputStream is) throws UnsupportedEncodingException{
        // Reads the stream as UTF-8 line by line and appends "\n" after each line, so "a\r\nb"
        // becomes "a\nb\n". The stream is not closed here. An IOException stops reading and
        // returns whatever text was collected so far.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, HTTP.UTF_8));
        StringBuilder sb = new StringBuilder();
        
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            if (LOG.eable())
                LOG.e("BaseHttpUtils::convertStreamToString", e);
        }
        
        return sb.toString();
    }
    
    private static final String SP_KEY_PROXY_NAME           = "SP_KEY_PROXY_NAME";
    private static final String SP_KEY_PROXY_PWD            = "SP_KEY_PROXY_PWD";
    
    
}
