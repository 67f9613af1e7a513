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

/**
 * This class allows to make sure that only one instance of the application will
 * be running. The first instance will open regularly while other instances will
 * try to activate the previous already open instance.
 */
public class ApplicationInstanceManager {

  /**
   * Resolved once, when the class loads.
   */
  public static StaticDirectoryLocator staticDirectoryLocator = ServiceLocator.getInstance().getService(StaticDirectoryLocator.class);

  /**
   * This method will simply create a pid.ini file that will be used to get the
   * current Id of the process so that we can use with it get information about
   * processes.
   * 
   * @param pid String that represent the Process Id of the current process
   */
  public static void createPidIni(String pid) {

    final String path = staticDirectoryLocator.getStaticLauncherPath() + "pid.ini";
    // Creates the file if missing and opens its permissions before it is written.
    Permissions.setPermissions(Paths.get(path));

    PrintWriter printWrite;
    try {
      // FileWriter overwrites the previous file, so it always holds the PID of the latest start.
      printWrite = new PrintWriter(new FileWriter(path));

      printWrite.println("[Process PID]");
      // Writes a line such as "pid=1234".
      printWrite.println("pid" + "=" + pid);
      printWrite.close();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * This methods keep a socket open to receive a request for restore the session
   * 
   * @param listener {@link ActionListener} use in listener, see @ActionListener
   */
  public static void listenSocket(ActionListener listener) {
    ServerSocket server = null;

    try {
      // Binding the port is the single-instance lock; only the first instance can bind it.
      server = new ServerSocket(ApplicationProperties.instance().getNetworkSocket());
    } catch (IOException e) {
      // The port is taken by a running instance, so that instance is asked to restore and this one
      // exits.
      pingSocket();
      System.exit(-1);
    }

    try {
      // The thread owns the server socket from here on and handles the restore requests.
      new ApplicationInstanceServerThread(server, listener).start();
    } catch (Exception e) {
      System.exit(-1);
    }
  }

  /**
   * This methods send a message to the already opened socket to be restore the
   * session
   */
  public static void pingSocket() {
    // Sends "restore" on the loopback port and waits for one reply line; closing the socket also
    // closes its streams.
    try (Socket socket = new Socket("localhost", ApplicationProperties.instance().getNetworkSocket())) {

      PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
      BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      out.println("restore");
      final String msg = in.readLine();
      System.out.println("Client Received Text: " + msg);

    } catch (UnknownHostException ex) {
      System.out.println("Unknown host: localhost");
    } catch (IOException ex) {
      System.out.println("No I/O");
    }
  }

  /**
   * Get the Process Identification Number (PID) for the current process
   * 
   * @return a {@link String} representing the PID
   */
  private static String getPID() {
    final String processName = ManagementFactory.getRuntimeMXBean().getName();
    // The runtime name usually has the form "1234@host", giving "1234".
    return processName.split("@")[0];
  }

  /**
   * Register single instance and start listen an already open instance
   * 
   * @param listener {@link ActionListener} using in listener, see @ActionListener
   */
  public static void registerInstance(ActionListener listener) {
    // Listening comes first: a second instance exits inside listenSocket before writing pid.ini,
    // so the file keeps the running instance's PID.
    listenSocket(listener);
    createPidIni(getPID());
  }

}
