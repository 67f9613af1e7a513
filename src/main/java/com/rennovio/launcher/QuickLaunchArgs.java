/*
 * Parses a single launcher URI argument into a runtime mode and host address, and rejects anything
 * else with IllegalArgumentException; instances compare by address and mode.
 */
package com.rennovio.launcher;

import com.rennovio.launcher.bo.RuntimeMode;

import java.util.logging.Logger;

/**
 * This class is very specific with how it handles the protocol and content, so please run Launch.java changes through
 * this class to make sure the argument corresponds to what's expected.
 * 
 */
public class QuickLaunchArgs
{
	private static Logger logger = Logger.getLogger(QuickLaunchArgs.class.getName());
	private static final int EXPECTED_ARGUMENT_COUNT = 1;
	private static final String SMP_PROTOCOL = "jcilaunchersmp://";
	private static final String SCT_PROTOCOL = "jcilaunchersct://";
	private final String address;
	private final RuntimeMode mode;

	public QuickLaunchArgs(String[] args)
	{
		// Exactly one argument is accepted; null or any other count is rejected before args[0] is
		// read.
		if (args == null || args.length != EXPECTED_ARGUMENT_COUNT)
		{
			logger.info("Could not construct QuickLaunchArgs: invalid args.");
			throw new IllegalArgumentException("Invalid args passed into ApplicationArgs.");
		}

		if (!args[0].startsWith(SMP_PROTOCOL) && !args[0].startsWith(SCT_PROTOCOL))
		{
			logger.info("Could not construct QuickLaunchArgs: missing protocol.");
			throw new IllegalArgumentException("Invalid args passed into QuickLaunchArgs.");
		}
		String truncatedArgs = "";
		// The startsWith check above guarantees one of the two prefixes is present, so this picks
		// ONLINE for the smp prefix and CONFIG otherwise.
		if (args[0].contains(SMP_PROTOCOL))
		{
			truncatedArgs = args[0].substring(SMP_PROTOCOL.length());
			this.mode = RuntimeMode.ONLINE;
		}
		else
		{
			truncatedArgs = args[0].substring(SCT_PROTOCOL.length());
			this.mode = RuntimeMode.CONFIG;
		}
		this.address = truncatedArgs.split("/")[0];
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// Exact class comparison, so an instance of a subclass never equals a QuickLaunchArgs.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		QuickLaunchArgs other = (QuickLaunchArgs) obj;
		if (address == null)
		{
			if (other.address != null)
			{
				return false;
			}
		}
		else if (!address.equals(other.address))
		{
			return false;
		}
		if (mode != other.mode)
		{
			return false;
		}
		return true;
	}

	public String getAddress()
	{
		return address;
	}

	public RuntimeMode getMode()
	{
		return mode;
	}

	/**
	 * Hashes the same two fields that equals compares, which keeps the two methods consistent.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((address == null) ? 0 : address.hashCode());
		result = prime * result + ((mode == null) ? 0 : mode.hashCode());
		return result;
	}
}
