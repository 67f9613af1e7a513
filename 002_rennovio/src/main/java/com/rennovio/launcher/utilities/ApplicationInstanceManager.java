package com.rennovio.launcher.utilities;

import com.rennovio.launcher.directory.StaticDirectoryLocator;
import com.rennovio.launcher.properties.ApplicationProperties;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.threads.ApplicationInstanceServerThread;

import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.file.Paths;

public class ApplicationInstanceManager {

    public static StaticDirectoryLocator staticDirectoryLocator;


    static {
        // Load the directory locator service
        staticDirectoryLocator = ServiceLocator.getInstance().getService(StaticDirectoryLocator.class);
    }


    public static void createPidIni(String pid) {

        String pathToPidFile = staticDirectoryLocator.getStaticLauncherPath() + "pid.ini";

        // File created with full control for all users.
        Permissions.setPermissions(Paths.get(pathToPidFile));

        try {
            FileWriter fileWriter = new FileWriter(pathToPidFile);
            PrintWriter printWriter = new PrintWriter(fileWriter);
            printWriter.println("[Process PID]");
            printWriter.println("pid=" + pid);
            printWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void listenSocket(ActionListener al) {

        ServerSocket socket = null;

        try {
            socket = new ServerSocket(ApplicationProperties.instance().getNetworkSocket());
        } catch (IOException e) {
            pingSocket();
            System.exit(-1);
        }

        try {
            ApplicationInstanceServerThread ais = new ApplicationInstanceServerThread(socket, al);
            ais.start();
        } catch (Exception e) {
            System.exit(-1);
        }
    }

    public static void pingSocket() {

        try (Socket socket = new Socket("localhost", ApplicationProperties.instance().getNetworkSocket())) {

            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

            // send information
            out.println("restore");

            // print out
            String stringFromServer = in.readLine();
            System.out.println("Client Received Text: " + stringFromServer);

        } catch (UnknownHostException ex) {

            System.out.println("Unknown host: localhost");
        } catch (IOException ex) {

            System.out.println("No I/O");
        }
    }

    private static String getPID() {
        return ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
    }

    public static void registerInstance(ActionListener al) {
        listenSocket(al);
        createPidIni(getPID());
    }
}
