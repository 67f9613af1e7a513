/*
 * Proxy options, each carrying a dictionary key whose localized text getLabel looks up on every
 * call.
 */
package com.rennovio.launcher.bo;

import com.rennovio.launcher.i18n.LancherDictionary;

public enum ProxySelection
{
	AUTOCONFIG("xProxy.autoConfig"), MANUAL("xProxy.manual"), NONE("xProxy.none");
	private final String key;

	private ProxySelection(String key)
	{
		this.key = key;
	}

	public String getLabel()
	{
		return LancherDictionary.lookup(key);
	}
}
