package com.rennovio.lite.shortcuts;

import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.shortcuts.LauncherShortcutServiceWindows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.logging.Logger;

import javax.swing.filechooser.FileSystemView;

/**
 * A LauncherShortcutService which adds a Windows DOS command script to the users desktop.
 */
public class LauncherLiteShortcutServiceWindows extends LauncherShortcutServiceWindows {
	
	private Logger logger = Logger.getLogger(LauncherLiteShortcutServiceWindows.class.getName());

	// Easily readable extra character.
	private static final String QUOTE = "\"";
	
	@Override
	public void createShortcut(EndPoint endPoint) {
		String path = "";
		try {
			// The working directory is taken as the install root holding the jre and launcher
			// folders; if it cannot be resolved, the empty fallback leaves both paths beginning
			// with a backslash.
			path = new File(".").getCanonicalPath();
		} catch (IOException e) {
			path = "";
		}
		
		String strEndPointIPAddress = endPoint.getAddress();
		// A carriage return or line feed would end the command in the script and start a new one,
		// so such addresses are refused before anything is written.
		if (strEndPointIPAddress == null || strEndPointIPAddress.indexOf('\r') >= 0 || strEndPointIPAddress.indexOf('\n') >= 0) {
			logger.severe("Could not create shortcut for " + strEndPointIPAddress + " due to an invalid address.");
			return;
		}

		// The empty quoted string is the window title argument of start, so the quoted javaw path
		// that follows is read as the program.
		StringBuilder startCommand = new StringBuilder()
				.append("Start \"\" ")
				.append(QUOTE).append(path).append("\\jre\\bin\\javaw.exe").append(QUOTE)
				.append("  -Xms128m -Xmx256m -cp ")
				.append(QUOTE).append(path + "\\launcher\\*").append(QUOTE)
				.append(" com.rennovio.launcher.lite.MainLite")
				.append(" jcilaunchersmp://").append(escapeForBatch(strEndPointIPAddress));

		// Create the script in the Desktop directory.
		
		FileSystemView fileSystemView = FileSystemView.getFileSystemView();
		File desktopDir = fileSystemView.getHomeDirectory();
		
		File shortcutFile = new File(desktopDir, "Metasys ("+ strEndPointIPAddress + ")" + ".CMD");
		// The address goes into the file name unescaped; one containing a slash or backslash, such
		// as a/b, would put the file in a subfolder, and this parent check stops it.
		if (!desktopDir.equals(shortcutFile.getParentFile())) {
			logger.severe("Could not create shortcut for " + strEndPointIPAddress + " due to an invalid address.");
			return;
		}
		
		try {
			Writer writer = new PrintWriter(
					new OutputStreamWriter(new FileOutputStream(shortcutFile), "UTF-8" ));
			((PrintWriter) writer).println(startCommand.toString());
			writer.close();
		} catch (IOException e) {
			logger.severe("Could not create shortcut for " + endPoint.getAddress() + " due to IO Exception: " + e.getMessage());
		}
	}

	/*
	 * Escapes characters that the Windows command interpreter treats specially in a batch file.
	 */
	private static String escapeForBatch(String value) {
		StringBuilder escaped = new StringBuilder();
		for (char c : value.toCharArray()) {
			// Percent is doubled rather than caret-escaped because carets do not escape it in
			// batch files; for example a&b% becomes a^&b%%.
			if (c == '%') {
				escaped.append("%%");
			} else {
				if ("^&|<>()\"".indexOf(c) >= 0) {
					escaped.append('^');
				}
				escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
