package com.rennovio.launcher.shortcuts;

import com.rennovio.framework.shortcuts.ShortcutService;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.RuntimeMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.logging.Logger;

import javax.swing.filechooser.FileSystemView;

public class LauncherShortcutServiceWindows implements ShortcutService {

	private Logger logger = Logger.getLogger(LauncherShortcutServiceWindows.class.getName());

	public LauncherShortcutServiceWindows() {

	}

	@Override
	public void createShortcut(EndPoint endPoint) {
		String address = "";
		if (endPoint.getMode() == RuntimeMode.OTHER) {
		address = endPoint.getAddress();
		if (!address.startsWith("http://")
				&& !address.startsWith("https://")
				&& !address.startsWith("ftp://")) {
			address = "http://" + address;
		}
		} else {
			address = endPoint.getMode().getFormattedProtocol() + endPoint.getAddress();

		}

		StringBuffer fileContent = new StringBuffer();
		fileContent.append("[InternetShortcut]");
		fileContent.append("\n").append("URL=" + address);
		fileContent.append("\n").append("HotKey=0");
		fileContent.append("\n").append("IDList=");
		fileContent.append("\n").append("Prop3=19,0");
		fileContent.append("\n");

		File file = FileSystemView.getFileSystemView().getHomeDirectory();

		try {
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(
					new FileOutputStream(file + File.separator + endPoint.getDescription() + ".URL"),
					"UTF-8"));
			pw.println(fileContent.toString());
			pw.close();

		} catch (IOException e) {
			logger.severe(e.getMessage());
		}

	}

	@Override
	public boolean shortCutExist(final EndPoint endPoint) {

		FileSystemView view = FileSystemView.getFileSystemView();

		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				boolean toAccept = false;

				if (new File(dir + "/" + name).isFile()) {
					String extension = "";

					extension = name.substring(name.lastIndexOf(".") + 1,
							name.length());

					if (extension.equals("url")) {
						toAccept = true;
					}
				}
				return toAccept;
			}
		};

		File[] fileList = view.getHomeDirectory().listFiles(filter);

		for (File file : fileList) {
			if (file.getName().equals(endPoint.getDescription() + ".URL")) {
				return true;
			}
		}

		return false;
	}

}
