package com.rennovio.lite.shortcuts;

import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.shortcuts.LauncherShortcutServiceWindows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.logging.Logger;

import javax.swing.filechooser.FileSystemView;

/**
 * An implementation to generate a Windows Command File (CMD) in the user folder
 * to be executed.
 */
public class LauncherLiteShortcutServiceWindows extends LauncherShortcutServiceWindows {

  private Logger logger = Logger.getLogger(LauncherLiteShortcutServiceWindows.class.getName());
  private static final String QUOTE = "\"";

  @Override
  public void createShortcut(EndPoint endPoint) {
    String canonicalPath = "";

    try {
      canonicalPath = new File(".").getCanonicalPath();
    } catch (IOException e) {
      canonicalPath = "";
    }

    final String endPointAddress = endPoint.getAddress();
    final String shortcutLaucherTest0 = "Start \"\" \"" + canonicalPath + "\\jre\\bin\\javaw.exe\"  -Xms128m -Xmx256m -cp \"" + canonicalPath
        + "\\launcher\\*\" com.rennovio.launcher.lite.MainLite " + "jcilaunchersmp://" + escapeForCmd(endPointAddress);

    final File desktop = FileSystemView.getFileSystemView().getHomeDirectory();
    StringBuffer scriptContents = new StringBuffer();
    scriptContents.append(shortcutLaucherTest0);
    PrintWriter printWriter;

    try {
      printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(desktop + File.separator + "Metasys" + " ("
          + endPointAddress + ")" + ".CMD"), "UTF-8"));
      printWriter.println(scriptContents.toString());
      printWriter.close();
    } catch (IOException e) {
      logger.severe("Could not create shortcut for " + endPoint.getAddress() + " due to IO Exception: " + e.getMessage());
    }

  }

  private static String escapeForCmd(String value) {
    StringBuilder sb = new StringBuilder();
    for (char c : value.toCharArray()) {
      if (c == '\r' || c == '\n') {
        continue;
      } else if (c == '%') {
        sb.append("%%");
      } else if ("^&|<>()\"".indexOf(c) >= 0) {
        sb.append('^').append(c);
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

}
