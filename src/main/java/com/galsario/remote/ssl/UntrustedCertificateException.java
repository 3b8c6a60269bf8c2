/*
 * Certificate failure that carries the rejected chain, which a caller catching it reads back
 * through getChain.
 */
package com.galsario.remote.ssl;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class UntrustedCertificateException extends CertificateException {
	private final X509Certificate[] mChain;
	
	public UntrustedCertificateException(CertificateException ce, X509Certificate[] chain) {
		this.mChain = chain;
	}

	public X509Certificate[] getChain() {
		return mChain;
	}
}
