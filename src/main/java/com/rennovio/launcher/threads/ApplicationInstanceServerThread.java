/*
 * Accepts connections on the given server socket one at a time, reads one line from each client,
 * runs the restore listener when that line is "restore", echoes the line back and closes the
 * connection.
 */
package com.rennovio.launcher.threads;

import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

public class ApplicationInstanceServerThread extends Thread {

	private ServerSocket serverSocket = null;

	private Socket clientSocket = null;

	private ActionListener restoreAction = null;

	public ApplicationInstanceServerThread(ServerSocket serverSocket,
			ActionListener restoreAction) {
		this.serverSocket = serverSocket;
		this.restoreAction = restoreAction;
	}

	public void run() {

		BufferedReader br = null;
		PrintWriter pw = null;

		while (true) {
			try {
				// Blocks until a client connects; each connection is fully handled before the next
				// accept.
				clientSocket = serverSocket.accept();
				br = new BufferedReader(new InputStreamReader(
						clientSocket.getInputStream()));
				pw = new PrintWriter(clientSocket.getOutputStream(), true);

				String brString = br.readLine();

				System.out.println("Server received: " + brString);

				// Trimming and case-insensitive comparison let " Restore " match as well.
				if (brString.trim().equalsIgnoreCase("restore")) {
					restoreAction.actionPerformed(null);
				}

				// The received line is echoed back whether or not it triggered a restore.
				pw.println(brString);
				pw.flush();
				clientSocket.close();

			} catch (Exception ioe) {

			}
		}
	}
}
