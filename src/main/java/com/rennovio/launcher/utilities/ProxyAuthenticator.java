package com.rennovio.launcher.utilities;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Hands the proxy user name and password to requests that a proxy asks to authenticate.
 */
public class ProxyAuthenticator extends Authenticator {

    private final String user;
    private final String password;

    public ProxyAuthenticator(final String user, final String password) {
        this.user = user;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        // Credentials are given only to proxy challenges. Returning null leaves server challenges
        // unanswered, so the proxy password never goes to a target host.
        if (getRequestorType() == RequestorType.PROXY) {
            return new PasswordAuthentication(user, password.toCharArray());
        }
        return null;
    }
}
