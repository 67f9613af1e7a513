package com.rennovio.launcher.bo;

/**
 * Enum for specifying the Memory allocation preferences. <br>
 * 
 * A maximum of 256MB uses a minimum of 128MB. <br>
 * 
 * A maximum of 512MB uses a minimum of 256MB. <br>
 * 
 * A maximum of 1GB uses a minimum of 512MB. <br>
 * 
 */
public enum MemoryConfiguration
{
	LOW(256,"LOW"),
	MEDIUM(512,"MEDIUM"),
	HIGH(1024,"HIGH"),
	NONE(0,"NONE");
	
	/**
	 * Unknown names map to HIGH.
	 */
	public static MemoryConfiguration getMemoryConfigurationFromName(String name)
	{
		if(name.equals(LOW.getName()))
		{
			return LOW;
		}else if(name.equals(MEDIUM.getName()))
		{
			return MEDIUM;
		}else if(name.equals(HIGH.getName()))
		{
			return HIGH;
		}else if(name.equals(NONE.getName()))
		{
			return NONE;
		}
		return HIGH;
	}
	
	private MemoryConfiguration(final int memorySetting, final String name)
	{
		this.memorySetting = memorySetting;
		this.name = name;
	}
	private int memorySetting;
	private int minLow = 128;
	private int minMedium = 256;
	private int minHigh = 512;
	private String name;
	
	public String getName()
	{
		return name;
	}
	
	/**
	 * Each setting maps to a fixed heap pair with a leading space: MEDIUM gives " -Xms256m
	 * -Xmx512m". NONE, or any other size, returns a single space and adds no heap flags.
	 */
	public String toArgString()
	{
		if(memorySetting == 256)
		{
			return " -Xms" + minLow + "m" + " -Xmx" + memorySetting + "m";
		}
		else if(memorySetting == 512)
		{
			return " -Xms" + minMedium + "m" + " -Xmx" + memorySetting + "m";
		}
		else if(memorySetting == 1024)
		{
			return " -Xms" + minHigh + "m" + " -Xmx" + memorySetting + "m";
		}
		else
		{
			return " ";
		}
	}
}
