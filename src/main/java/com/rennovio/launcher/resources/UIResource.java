/*
 * Holds one UI version together with the locales installed alongside it. The two factory methods
 * differ only in the list they pass to the private constructor: a new empty list, or the caller's
 * list, which is kept as given. The caller's list must be non-null, because the query methods call
 * size() and contains() on it. toString builds a multi-line summary from the same checks.
 */
package com.rennovio.launcher.resources;

import com.rennovio.components.versioning.VersionNumber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * An installed UI version, optionally bundled with the locales of its
 * languages and dictionaries.
 */
public class UIResource
{
	private final VersionNumber versionNumber;
	private final List<Locale> installedLanguagesAndDictionaries;
	
	public static UIResource createUIResource(VersionNumber version)
	{
		return new UIResource(version, new ArrayList<Locale>());
	}
	
	public static UIResource createUIResourceWithLanguagesAndDictionaries(VersionNumber version, List<Locale> installedLanguagesAndDictionaries)
	{
		return new UIResource(version, installedLanguagesAndDictionaries);
	}

	private UIResource(VersionNumber versionNumber, List<Locale> installedLanguagesAndDictionaries)
	{
		super();
		this.versionNumber = versionNumber;
		this.installedLanguagesAndDictionaries = installedLanguagesAndDictionaries;
	}

	public VersionNumber getVersionNumber()
	{
		return versionNumber;
	}
	
	public boolean includesLanguagesAndDictionaries()
	{
		return installedLanguagesAndDictionaries.size() > 0;
	}
	
	public boolean isLanguageAndDictionaryLocaleInstalled(Locale locale)
	{
		return installedLanguagesAndDictionaries.contains(locale);
	}

	@Override
	public String toString()
	{
		String str = "Version Number: " + versionNumber.toString() + "\n";
		str += "Includes languages and dictionaries: " + includesLanguagesAndDictionaries();
		// With locales en_US and de installed, the last line reads "en_US, de"; with none
		// installed, the output ends right after "false".
		if (includesLanguagesAndDictionaries())
		{
			str += "\n";
			Iterator<Locale> iterator = installedLanguagesAndDictionaries.iterator();
			while (iterator.hasNext())
			{
				str += iterator.next();
				if (iterator.hasNext()) 
					str += ", ";
			}
		}
		return str;
	}
}
