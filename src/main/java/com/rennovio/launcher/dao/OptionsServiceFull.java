package com.rennovio.launcher.dao;

import com.rennovio.launcher.bo.Options;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.logging.Logger;

/**
 * Extends the OptionsService class to persist options to disk.
 *
 */
public class OptionsServiceFull extends OptionsService
{
	private static Logger logger = Logger.getLogger(OptionsServiceFull.class.getName());
	
	/**
	 * Reads the Options.txt file from disk and stores it in the options object.
	 */
	@Override
	protected Options loadOptions()
	{
		// These defaults are returned when the file has no non-blank line or reading throws. Any
		// exception is logged only at info level.
		Options options = Options.createDefaultLauncherOptions();
		try
		{
			/* Check for the options file.  Create it if it's not there. */
			if (!(new File(getOptionsFilePath())).exists())
			{
				// On first run, defaults are written to disk and returned. The shared field is set
				// by save, and only if the write succeeds.
				return createInitialOptionsFile();
			}

			FileInputStream fstream = new FileInputStream(getOptionsFilePath());
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;

			while ((strLine = br.readLine()) != null)
			{
				if (strLine.trim().length() != 0) // Skip blank lines
				{ // Only check for valid options on the first non-blank line.
					// Only the first non-blank line is parsed; any later lines are ignored.
					options = Options.createLauncherOptionsFromLine(strLine);
					break;
				}
			}

			in.close();
			br.close();
		}
		catch (Exception e)
		{
			logger.info(e.getMessage());
		}

		OptionsServiceFull.options = options;

		return options;
	}
}
