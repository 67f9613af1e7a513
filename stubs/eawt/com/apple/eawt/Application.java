// Stand-in for macOS's com.apple.eawt.Application, part of the macOS host stand-in (stubs/MacHost.java).
//
// The launcher (OSXAdapter) registers its open-URI handler here; MacHost hands that handler the links typed on its
// standard input, as macOS hands a running application the links it is asked to open.
package com.apple.eawt;

public class Application {

    /** the handler of the links opened: one for every instance, as macOS runs one application */
    public static OpenURIHandler openURIHandler;

    public void setOpenURIHandler(OpenURIHandler handler) {
        openURIHandler = handler;
    }
}
