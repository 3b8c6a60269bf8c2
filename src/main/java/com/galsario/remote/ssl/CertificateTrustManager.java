/*
 * Decides whether certificate chains are trusted by first asking the platform's default X.509
 * trust manager. For server chains only, it then falls back to the AcceptedChainStore given at
 * construction. When neither accepts a server chain, it throws UntrustedCertificateException
 * holding that chain. Client chains and the accepted-issuer list go to the default manager alone.
 */
package com.galsario.remote.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CertificateTrustManager implements X509TrustManager {
	/**
	 * Built during field initialization, before the constructor body runs; a null KeyStore makes
	 * the factory use the platform's default trust store.
	 */
	private final X509TrustManager defaultTrustManager = createDefaultTrustManager(null);
	private final AcceptedChainStore chainStore;

	public CertificateTrustManager(AcceptedChainStore chainStore) {
		this.chainStore = chainStore;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] cert, String s)
			throws CertificateException {
		defaultTrustManager.checkClientTrusted(cert, s);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws UntrustedCertificateException {
		try {
			defaultTrustManager.checkServerTrusted(chain, authType);
		} catch (CertificateException ce) {
			// fall back to chains the user has accepted before
			if(chainStore.containsChain(chain) == false)
				throw new UntrustedCertificateException(ce, chain);
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return defaultTrustManager.getAcceptedIssuers();
	}
	
	/**
	 * Takes the first X509TrustManager the factory yields. A missing algorithm, a failed init or
	 * the lack of any X.509 manager is raised as AssertionError rather than as a checked
	 * exception.
	 */
	private X509TrustManager createDefaultTrustManager(KeyStore ks) {
		TrustManagerFactory trustMgrFactory = null;
		String algorithm = TrustManagerFactory.getDefaultAlgorithm();		
		
        try {
			trustMgrFactory = TrustManagerFactory.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {			
			throw new AssertionError(e);
		} 
        
        try {
        	trustMgrFactory.init(ks);
		} catch (KeyStoreException e) {
			throw new AssertionError(e);
		}
        
        TrustManager [] trustManagers = trustMgrFactory.getTrustManagers();
        for(TrustManager tm:trustManagers) {
        	if(tm instanceof X509TrustManager) {
        		return (X509TrustManager)tm;
        	}
        }
        
        throw new AssertionError("no X509TrustManager implementation");
    }
}
