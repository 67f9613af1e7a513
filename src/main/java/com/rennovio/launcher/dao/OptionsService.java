package com.rennovio.launcher.dao;

import com.rennovio.launcher.bo.Options;
import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.directory.DynamicDirectoryLocator;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.utilities.Permissions;

import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Paths;
import java.util.logging.Logger;

/**
 * Base implementation of the options service.  Subclasses implement the loadOptions method.
 *
 */
public abstract class OptionsService implements OptionsSaver
{
	/**
	 * This is static, so every instance shares one options object. save replaces it only after a
	 * write that reports no error.
	 */
	protected static Options options;
	private String fileName = "Options.txt";
	private final DynamicDirectoryLocator dynamicDirectoryLocator = ServiceLocator.getInstance().getService(DynamicDirectoryLocator.class);
	private Logger logger = Logger.getLogger(OptionsService.class.getName());

	/**
	 * Constructor
	 */
	public OptionsService()
	{
		// Field initialisers have already run here, so getOptionsFilePath works inside
		// loadOptions.
		loadOptions();
	}

	/**
	 * Creates an options file in the users launcher appdata folder.  This is done when there
	 * is no options file in the folder.  This will occur the first time a user runs the launcher.
	 */
	protected Options createInitialOptionsFile()
	{
		Options options = Options.createDefaultLauncherOptions();
		save(options);

		return options;
	}

	/**
	 * Returns the options object for the application.
	 * @return Options
	 */
	@Override
	public Options getOptions()
	{
		return options;
	}

	/**
	 * Returns the path to the options file used by the launcher.
	 * @return String
	 */
	protected String getOptionsFilePath()
	{
		// No separator is added, so the dynamic launcher path must end in one.
		return dynamicDirectoryLocator.getDynamicLauncherPath() + fileName;
	}

	/**
	 * Loads the options and stores them in the options object.
	 * @return Options
	 */
	protected abstract Options loadOptions();

	/**
	 * Implements the save method defined by {@link OptionsSaver}.
	 * @param options to save
	 * @return boolean
	 */
	@Override
	public boolean save(Options options)
	{
		boolean success = true;
		try
		{
			// Permissions are applied to the path before the file is opened for writing.
			Permissions.setPermissions(Paths.get(getOptionsFilePath()));
			FileWriter fstream = new FileWriter(getOptionsFilePath());
			PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(getOptionsFilePath())));
			out.println(options.toString());
			// PrintWriter never throws on write; checkError flushes and reports whether any write
			// failed.
			success = !out.checkError();

			fstream.close();
			out.close();
		}
		catch (IOException e)
		{
			success = false;
			logger.severe(e.getMessage());
		}

		// On failure, the shared options keep their previous value.
		if (success)
		{
			OptionsService.options = options;
		}

		return success;
	}
}
