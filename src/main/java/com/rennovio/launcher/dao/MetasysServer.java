package com.rennovio.launcher.dao;

import com.rennovio.launcher.bo.RuntimeMode;

/**
 * Builds HTTPS URLs for language resources on the Metasys Server.
 */
public class MetasysServer
{
	/**
	 * Returns the URL of the MetasysDictionary for the provided dictionary type.
	 * @param host
	 * @param runtimeMode
	 * @param dictionary
	 * @return
	 */
	public static String getMetasysDictionaryURL(String host, RuntimeMode runtimeMode, String dictionary)
	{
		// For example, dictionary "en" gives "<lang directory>MetasysDictionary_en.jar".
		return getLangDirectory(host, runtimeMode) + "MetasysDictionary_" + dictionary + ".jar";
	}
	
	/**
	 * Returns the URL for the LangResources library from the server.
	 * @param host
	 * @param runtimeMode
	 * @param language
	 * @return
	 */
	public static String getLangResourcesURL(String host, RuntimeMode runtimeMode, String language)
	{
		return getLangDirectory(host, runtimeMode) + "LangResources_" + language + ".jar";
	}
	
	/**
	 * Returns the lang directory from the server.  This is the /lang subdirectory under the root path for the specified runtime mode.
	 * @param host
	 * @param runtimeMode
	 * @return
	 */
	public static String getLangDirectory(String host, RuntimeMode runtimeMode)
	{
		return "https://" + host + runtimeMode.getUrlPath() + "lang/";
	}
	
}
