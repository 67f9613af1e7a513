// Stand-in for the macOS host: starts AWT as this Linux machine needs it, then runs the launcher as on "Mac OS X".
//
// java -cp 'target/launcher.jar:target/lib/*' stubs/MacHost.java [--lite] [launcher arguments...]
// AWT's font manager, networking and process start pick their platform from os.name when they start
// (with "Mac OS X" they fail on Linux), so they start first, under the real os.name; only then does os.name
// become "Mac OS X", before any launcher class is loaded, and com.rennovio.launcher.Main (or, with
// --lite, com.rennovio.launcher.lite.MainLite) gets the remaining arguments.

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;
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

        String mainClass = lite ? "com.rennovio.launcher.lite.MainLite" : "com.rennovio.launcher.Main";
        try {
            Class.forName(mainClass).getMethod("main", String[].class).invoke(null, (Object) launcherArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
