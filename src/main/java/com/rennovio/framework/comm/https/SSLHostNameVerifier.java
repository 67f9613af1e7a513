/*
 * Checks a TLS host name against the names in the peer's leaf certificate and accepts it when
 * matches approves any one of them. Subject alternative names of DNS and IP type are used first,
 * and the subject's CN values only when there are none. Any exception is logged and counts as a
 * rejection.
 */
package com.rennovio.framework.comm.https;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Accepts a host only when it matches a name the server's certificate was issued for.
 */
public class SSLHostNameVerifier implements HostnameVerifier {

	private static Logger logger = Logger.getLogger(SSLHostNameVerifier.class.getName());

	@Override
	public boolean verify(String hostname, SSLSession session) {
		try {
			Certificate[] chain = session.getPeerCertificates();
			// The peer's own certificate comes first in the chain, ahead of its issuers.
			X509Certificate certificate = (X509Certificate) chain[0];
			for (String name : getNames(certificate)) {
				if (matches(hostname, name)) {
					return true;
				}
			}
		} catch (Exception e) {
			logger.severe(e.getMessage());
		}
		return false;
	}

	private static List<String> getNames(X509Certificate certificate) throws Exception {
		List<String> names = new ArrayList<String>();
		Collection<List<?>> alternativeNames = certificate.getSubjectAlternativeNames();
		if (alternativeNames != null) {
			for (List<?> entry : alternativeNames) {
				// 2 is a DNS name, 7 an IP address
				int type = (Integer) entry.get(0);
				if (type == 2 || type == 7) {
					names.add((String) entry.get(1));
				}
			}
		}
		// The CN fallback applies only when no usable alternative name was found.
		if (names.isEmpty()) {
			for (Rdn rdn : new LdapName(certificate.getSubjectX500Principal().getName()).getRdns()) {
				if (rdn.getType().equalsIgnoreCase("CN")) {
					names.add(rdn.getValue().toString());
				}
			}
		}
		return names;
	}

	private static boolean matches(String hostname, String name) {
		if (name.startsWith("*.")) {
			int dot = hostname.indexOf('.');
			// A wildcard covers exactly one leftmost label. For "*.example.com", "a.example.com"
			// matches because both sides give ".example.com", but "a.b.example.com" gives
			// ".b.example.com" and fails. dot > 0 rejects a host with no dot or with a leading
			// dot.
			return dot > 0 && hostname.substring(dot).equalsIgnoreCase(name.substring(1));
		}
		return hostname.equalsIgnoreCase(name);
	}
}
