// Stand-in for macOS's com.apple.eawt.AppEvent and its OpenURIEvent, part of the macOS host stand-in
// (stubs/MacHost.java).
package com.apple.eawt;

import java.net.URI;

public class AppEvent {

    /** A link the application is asked to open. */
    public static class OpenURIEvent extends AppEvent {

        private final URI uri;

        public OpenURIEvent(URI uri) {
            this.uri = uri;
        }

        public URI getURI() {
            return uri;
        }

        /** The handler's answer; this machine has no macOS to act on it. */
        public void setHandled(boolean handled) {
        }
    }
}
