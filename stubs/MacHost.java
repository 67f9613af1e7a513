// Stand-in for the macOS host: starts AWT as this Linux machine needs it, then runs the launcher as on "Mac OS X".
//
// java -cp 'target/launcher.jar:target/lib/*:target/eawt' stubs/MacHost.java [--lite] [launcher arguments...]
// AWT's font manager, networking and process start pick their platform from os.name when they start
// (with "Mac OS X" they fail on Linux), so they start first, under the real os.name; only then does os.name
// become "Mac OS X", before any launcher class is loaded, and com.rennovio.launcher.Main (or, with
// --lite, com.rennovio.launcher.lite.MainLite) gets the remaining arguments.
// As macOS does with a link it is asked to open, each line typed on standard input goes to the open-URI handler the
// launcher registers (held until there is one), on the event dispatch thread. That handler is in the stand-in for
// com.apple.eawt, stubs/eawt/, which must be on the class path (see the README).

import com.apple.eawt.AppEvent;
import com.apple.eawt.Application;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.nio.channels.SocketChannel;
import java.util.Arrays;

public class MacHost {

    public static void main(String[] args) throws Throwable {
        boolean lite = args.length > 0 && args[0].equals("--lite");
        String[] launcherArgs = lite ? Arrays.copyOfRange(args, 1, args.length) : args;

        Toolkit.getDefaultToolkit();
        GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        // networking and process start pick their platform from os.name too
        SocketChannel.open().close();
        Class.forName("jdk.net.ExtendedSocketOptions");
        new ProcessBuilder("true").start().waitFor();

        System.setProperty("os.name", "Mac OS X");

        Thread links = new Thread(MacHost::openTypedLinks);
        links.setDaemon(true);
        links.start();

        String mainClass = lite ? "com.rennovio.launcher.lite.MainLite" : "com.rennovio.launcher.Main";
        try {
            Class.forName(mainClass).getMethod("main", String[].class).invoke(null, (Object) launcherArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static void openTypedLinks() {
        try {
            BufferedReader lines = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = lines.readLine()) != null; ) {
                while (Application.openURIHandler == null) {
                    Thread.sleep(100);
                }
                String link = line.trim();
                EventQueue.invokeLater(
                        () -> Application.openURIHandler.openURI(new AppEvent.OpenURIEvent(URI.create(link))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
