package com.rennovio.launcher.dao;

import com.rennovio.launcher.bo.Options;

/**
 * An implementation of the options service that keeps options in memory only.
 * This is for the Lite Java Launcher only.
 */
public class OptionsServiceLite extends OptionsService
{
	/**
	 * Sets options to default values. Default values are used by OnlineViewer.
	 */
	@Override
	protected Options loadOptions()
	{
		Options options = Options.createDefaultLauncherOptions();

		// The field is static, so these defaults replace the options seen through every instance.
		OptionsServiceLite.options = options;

		return options;
	}

	/**
	 * Does not save to disk; only keeps the options in memory and returns false.
	 * @param options to save
	 * @return boolean
	 */
	@Override
	public boolean save(Options options)
	{
		OptionsServiceLite.options = options;
		// False tells callers nothing was written to disk.
		return false;
	}
}
