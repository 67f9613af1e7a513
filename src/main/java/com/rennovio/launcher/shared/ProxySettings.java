/*
 * Chooses the java.net.Proxy for a connection to a given URL from the stored proxy options.
 * getProxy first installs a default authenticator when both credentials are set, returns NO_PROXY
 * for localhost destinations, and otherwise asks getProxyInfo for a host and port and builds an
 * HTTP proxy from them. getProxyInfo reads the selection from the OptionsSaver service: none, a
 * manually entered host and port, or a lookup handed to the EventMediator with the auto-config
 * URL. A null or empty answer means the connection is made directly.
 */
package com.rennovio.launcher.shared;

import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.utilities.ProxyAuthenticator;
import com.rennovio.launcher.utilities.StringUtil;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

public class ProxySettings {
	public ProxySettings() {
	}

	public static HashMap<String, String> cachedDomains = new HashMap<String, String>();
	
	/**
	 * When both are non-null, every getProxy call sets a ProxyAuthenticator as the JVM-wide
	 * default Authenticator.
	 */
	public static String proxyUsername;
	public static String proxyPassword;

	private static List<String> localhosts = Arrays.asList("localhost", "127.0.0.1");

	private static Logger logger = Logger.getLogger(ProxySettings.class.getName());

	public static Proxy getProxy(String destinationUrl, EventMediator mediator) {
		if (proxyUsername != null && proxyPassword != null) {
			Authenticator.setDefault(new ProxyAuthenticator(proxyUsername, proxyPassword));
		}
		
		Proxy javaProxy = Proxy.NO_PROXY;

		//Determine if we can't bypass the proxy at all. If the destination is localhost	
		//then we should never attempt to retrieve the proxy settings.
		if (isLocalhost(destinationUrl)) {
			return javaProxy;
		}

		String[] proxySettings = getProxyInfo(destinationUrl, mediator);
		
		//If proxy information is not set to a valid object array, the connection will be 
		//attempted without the use of a proxy.
		if (proxySettings == null || proxySettings.length == 0) {
			return javaProxy;
		}
		
		// A null or empty port, whether it comes from the manual options or from auto-config,
		// falls back to 80.
		if (StringUtil.isNullOrEmpty(proxySettings[1])) {
			proxySettings[1] = "80";
		}
		
		// For example, {"host", "8080"} gives an HTTP proxy at host:8080; a non-numeric port makes
		// Integer.valueOf throw NumberFormatException.
		javaProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
				proxySettings[0].trim(),
				Integer.valueOf(proxySettings[1]).intValue()));
		return javaProxy;
	}

	public static String[] getProxyInfo(String destinationUrl,
			EventMediator mediator) {
		String[] hostAndPort = {};

		// OptionsSaver must be registered with ServiceLocator beforehand; otherwise prefs is null
		// and the switch below throws.
		OptionsSaver prefs = ServiceLocator.getInstance().getService(
				OptionsSaver.class);

		// Bypass checking for proxy info if connection is localhost
		if (isLocalhost(destinationUrl)) {
			return null;
		}

		switch (prefs.getOptions().getProxySelection()) {
		case NONE:
			return null;
		case MANUAL:
			if (StringUtil.isNullOrEmpty(prefs.getOptions()
					.getProxyHost())) {
				return null;
			} else {
				// The host is trimmed, but the port is passed on untrimmed, and a missing port
				// becomes 80.
				hostAndPort = new String[2];
				hostAndPort[0] = prefs.getOptions()
						.getProxyHost().trim();
				if ( StringUtil.isNullOrEmpty(prefs.getOptions()
						.getProxyPort()) ) {
					hostAndPort[1] = "80";
				} else {
					hostAndPort[1] = prefs.getOptions().getProxyPort();
				}
			}
			return hostAndPort;
		case AUTOCONFIG:
			if (StringUtil.isNullOrEmpty(prefs.getOptions()
					.getProxyAutoConfigURL())) {
				return null;
			}
			// getProxy reads whatever the mediator returns as the host at index 0 and the port at
			// index 1.
			return mediator
					.getProxyAutoConfig(prefs.getOptions()
							.getProxyAutoConfigURL(), destinationUrl);
		default:
			logger.warning("Invalid proxy selection. Defaulting to proxy selection - none.");
			return null;
		}
	}

	private static boolean isLocalhost(String destinationUrl) {
		try {
			// Bypass checking for proxy info if connection is localhost
			URL siteUrl = new URL(destinationUrl);
			for (String localhost : localhosts) {
				if (siteUrl.getHost().equalsIgnoreCase(localhost)) {
					return true;
				}
			}
		} catch (MalformedURLException e) {
			logger.severe("Invalid URL argument given for determining proxy.");
			return false;
		}
		return false;
	}
}
