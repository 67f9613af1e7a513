/*
 * Wraps the platform's default X.509 trust manager and passes each of the three trust checks to it
 * unchanged. The delegate is looked up once, in the constructor, and any failure there surfaces as
 * an IllegalStateException from construction.
 */
package com.rennovio.framework.comm.https;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that delegates to the JVM's default trust store.
 */
public class SSLTrustManager implements X509TrustManager {

	private final X509TrustManager defaultTrustManager;

	public SSLTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the JVM's default trust store.
			factory.init((KeyStore) null);
			X509TrustManager found = null;
			// If the factory returns more than one X509TrustManager, the last one is kept.
			for (TrustManager trustManager : factory.getTrustManagers()) {
				if (trustManager instanceof X509TrustManager) {
					found = (X509TrustManager) trustManager;
				}
			}
			defaultTrustManager = found;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		defaultTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		defaultTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return defaultTrustManager.getAcceptedIssuers();
	}
}
