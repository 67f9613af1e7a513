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

public class LauncherShortcutServiceWindows implements ShortcutService
{
	private Logger logger = Logger.getLogger(LauncherShortcutServiceWindows.class.getName());

	public LauncherShortcutServiceWindows() {

	}

	/**
	 * @see com.rennovio.framework.shortcuts.ShortcutService#createShortcut(com.rennovio.launcher.bo.EndPoint)
	 */
	@Override
	public void createShortcut(EndPoint endPoint)
	{
		String address = "";
		String type = "";
		if(endPoint.getMode() == RuntimeMode.OTHER)
		{
			address = endPoint.getAddress();
		
			if(!address.startsWith("http://") && !address.startsWith("https://") && !address.startsWith("ftp://"))
			{
				address = "http://" + address;
			}
		}
		else
		{
			// The formatted protocol is prepended as-is, with no separator added here.
			address = endPoint.getMode().getFormattedProtocol() + endPoint.getAddress();
			type = " (" + endPoint.getMode().getName() + ")";
		}

		// Each line of the section ends with \n, and println adds one more line separator after
		// the last one.
		StringBuffer buff = new StringBuffer();
		buff.append("[InternetShortcut]");
		buff.append("\n");
		buff.append("URL=" + address);
		buff.append("\n");
		buff.append("HotKey=0");
		buff.append("\n");
		buff.append("IDList=");
		buff.append("\n");
		buff.append("Prop3=19,0");
		buff.append("\n");

		String home = FileSystemView.getFileSystemView().getHomeDirectory().toString();
		PrintWriter out = null;
		try
		{
			// For example, description Plant with mode name Site gives Plant (Site).URL; the file
			// is written as UTF-8 and replaces any existing file of that name.
			out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(home + File.separator + endPoint.getDescription() + type + ".URL"), "UTF-8"));
			out.println(buff.toString());
			out.close();
			
		}
		catch(IOException ex)
		{
			logger.severe(ex.getMessage());
		}
	}

	/**
	 * @see com.rennovio.framework.shortcuts.ShortcutService#shortCutExist(com.rennovio.launcher.bo.EndPoint)
	 */
	@Override
	public boolean shortCutExist(EndPoint endPoint)
	{
		String home = FileSystemView.getFileSystemView().getHomeDirectory().toString();

		// Accepts regular files whose text after the last dot equals url in any case, so both .URL
		// and .url pass.
		FilenameFilter filter = new FilenameFilter()
		{
			@Override
			public boolean accept(File directory, String fileName)
			{
				boolean accept = false;
				if (new File(directory + "/" + fileName).isFile())
				{					
					String extension = "";
					int i = fileName.lastIndexOf(".");
					extension = fileName.substring(i+1,fileName.length());
					if(extension.equalsIgnoreCase("url"))
					{
						accept = true;
					}
				}				
				return accept;
			}
		};
		
		File dir = new File(home);
		File[] fileArray = dir.listFiles(filter);

		for(File shortcut : fileArray)
		{
			// The comparison is exact and case-sensitive, so a file named Plant.url passes the
			// filter but does not match here.
			if(shortcut.getName().equals(endPoint.getDescription() + (endPoint.getMode() == RuntimeMode.OTHER ? "" : " (" + endPoint.getMode().getName() + ")") + ".URL"))
			{
				return true;
			}
		}
		return false;
	}
}
