/*
 * Configures process-wide HTTPS defaults: the public initialize registers the BouncyCastle FIPS
 * provider, builds a TLSv1.2 context from the supplied trust managers, and installs its socket
 * factory and verifier on HttpsURLConnection; failures are only logged.
 */
package com.rennovio.framework.comm.https;

import java.security.SecureRandom;
import java.security.Security;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider;

/**
 * Sets up the default SSL socket factory and host name verifier used by HTTPS connections.
 */
public class SSLContextFactory {

	private static Logger logger = Logger.getLogger(SSLContextFactory.class.getName());

	private static SSLContext sslContext;

	private SSLContextFactory() { }

	private static void initialize(HostnameVerifier hostnameVerifier, TrustManager[] trustManagers)
	{

		// Installed before the try so that a verifier is still in place if any later step throws
		// before the passed-in one is set.
		HttpsURLConnection.setDefaultHostnameVerifier(new SSLHostNameVerifier());
		try { 
			Security.addProvider(new BouncyCastleFipsProvider());
			sslContext = SSLContext.getInstance("TLSv1.2");
			// The "BCFIPS" random source only resolves because the provider was registered just
			// above, so that order must stay.
			sslContext.init(null, trustManagers, SecureRandom.getInstance("DEFAULT", "BCFIPS"));

			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
			HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

		}
		catch (Exception e) {
			// Swallowed: on failure, any socket factory already in place stays unchanged.
			logger.severe(e.getMessage());
		} 
	}

	public static void initialize() {
		initialize(new SSLHostNameVerifier(), new TrustManager[]{new SSLTrustManager()});
	}

}
