package com.rennovio.launcher.threads;

import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

public class ApplicationInstanceServerThread extends Thread {

	private ServerSocket client = null;

	private Socket listen = null;

	private ActionListener restoreAction = null;

	public ApplicationInstanceServerThread(ServerSocket client,
			ActionListener restoreAction) {
		this.client = client;
		this.restoreAction = restoreAction;
	}

	public void run() {

		BufferedReader br = null;
		PrintWriter pw = null;

		while (true) {
			try {
				listen = client.accept();
				br = new BufferedReader(new InputStreamReader(
						listen.getInputStream()));
				pw = new PrintWriter(listen.getOutputStream(), true);

				String brString = br.readLine();

				System.out.println("Server received: " + brString);

				if (brString.trim().equalsIgnoreCase("restore")) {
					restoreAction.actionPerformed(null);
				}

				pw.println(brString);
				pw.flush();
				listen.close();

			} catch (Exception ioe) {

			}
		}
	}
}
