/*
 * Holds a saved online, configuration or other connection target as an address, a mode, a
 * description and two version strings, plus a nanosys flag. Factory methods build instances from
 * VersionNumber objects according to the mode. toString writes a delimited string, and the string
 * constructor parses that string back, accepting four-, five-, six- or seven-field layouts. equals
 * and hashCode cover all six fields, while isSimilar matches only address and mode.
 */
package com.rennovio.launcher.bo;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.io.Serializable;

/* *************
 * IMPORTANT!!!*
 ***************
 * If you modify ANY of the structure of this class, significant consideration needs to be given as to how that change
 * will affect the storing of saved online and configuration connections and any repercussions that may follow.
 */

public class EndPoint implements Serializable
{
	public static EndPoint constructConfigEndPoint(final String address, final VersionNumber prodVersion,
		final VersionNumber resourceVersion, final String description)
	{
		// Unlike the online factory, this one needs both versions to be non-null.
		return new EndPoint(address, RuntimeMode.CONFIG, prodVersion.toString(), resourceVersion.toString(), description);
	}

	public static EndPoint constructEndPoint(final String address, final RuntimeMode mode, final VersionNumber prodVersion,
		final VersionNumber resourceVersion, final String description)
	{
		// A null mode makes this switch throw NullPointerException; OTHER ignores both versions.
		switch (mode)
		{
			case ONLINE:
				return constructOnlineEndPoint(address, prodVersion, resourceVersion, description);
			case CONFIG:
				return constructConfigEndPoint(address, prodVersion, resourceVersion, description);
			case OTHER:
				return constructOtherEndPoint(address, description);
			default:
				throw new IllegalArgumentException("Unsupported RuntimeMode supplied");
		}
	}

	public static EndPoint constructOnlineEndPoint(final String address, final VersionNumber prodVersion,
		final VersionNumber resourceVersion, final String description)
	{
		// A null product version is allowed here and stays null, but resourceVersion must be
		// non-null.
		String prodVersionString = null;
		if (prodVersion != null)
		{
			prodVersionString = prodVersion.toString();
		}
		return new EndPoint(address, RuntimeMode.ONLINE, prodVersionString, resourceVersion.toString(),
			description);
	}

	public static EndPoint constructOtherEndPoint(final String address, final String description)
	{
		// Empty version strings make toString leave out the resource field, so the saved form has
		// four fields.
		return new EndPoint(address, RuntimeMode.OTHER, "", "", description);
	}

	/**
	 * Constructs an end point from its saved string form.
	 */
	public EndPoint(final String ep)
	{
		// A blank string, or one whose field count matches no branch below, leaves every field
		// null and nanosys false.
		if (ep.trim().length() != 0)
		{
			final String[] split = ep.split(UIConstants.DELIMITER);
			// Six or seven fields: description, address, version and mode at fixed positions.
			if (split.length == 6 || split.length == 7)
			{
				// Fields 0 and 4 and any seventh field are not read; the resource version copies
				// the product version.
				this.description = split[1].trim();
				this.address = split[2].trim();
				this.prodVersion = split[3].trim();
				this.resourceVersion = this.prodVersion;
				this.mode = RuntimeMode.getModeFromName(split[5].trim());
			}
			else
			{
				if (split.length == 4)
				{
					// Four fields is what toString writes when resourceVersion is empty;
					// resourceVersion again copies prodVersion.
					this.address = split[0].trim();
					this.mode = RuntimeMode.getModeFromName(split[1].trim());
					this.prodVersion = split[2].trim();
					this.resourceVersion = this.prodVersion;
					this.description = split[3].trim();
				}
			}
			// Five fields is what toString writes with a non-empty resource version: address, mode
			// name, prod, resource, description in that order.
			if (split.length == 5)
			{
				this.address = split[0].trim();
				this.mode = RuntimeMode.getModeFromName(split[1].trim());
				this.prodVersion = split[2].trim();
				this.resourceVersion = split[3].trim();
				this.description = split[4].trim();
			}
		}
	}

	/**
	 * 
	 * @param address
	 * @param runtimeMode
	 * @param prodVersion
	 * @param resourceVersion
	 *            - required.
	 * @param description
	 */
	public EndPoint(final String address, final RuntimeMode runtimeMode, final String prodVersion,
		final String resourceVersion, final String description)
	{
		this.address = address;
		// Strings are stored as given, so null or empty versions pass through to toString
		// unchanged.
		this.prodVersion = prodVersion;
		this.resourceVersion = resourceVersion;
		this.description = description;
		this.mode = runtimeMode;
	}

	public EndPoint(final String address, final RuntimeMode runtimeMode, final VersionNumber prodVersion,
		final VersionNumber resourceVersion, final String description)
	{
		this.address = address;
		// Both version objects are turned into strings at once and must be non-null.
		this.prodVersion = prodVersion.toString();
		this.resourceVersion = resourceVersion.toString();
		this.description = description;
		this.mode = runtimeMode;
	}

	public EndPoint(final String address, final RuntimeMode runtimeMode, final VersionNumber prodVersionNumber,
		final VersionNumber resourceVersionNumber, final String description, final boolean isNanosys)
	{
		this.address = address;
		this.prodVersion = prodVersionNumber.toString();
		this.resourceVersion = resourceVersionNumber.toString();
		this.description = description;
		this.mode = runtimeMode;
		// Only this constructor sets nanosys; every other constructor leaves it false.
		this.nanosys = isNanosys;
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
		// Uses instanceof, so a subclass instance can compare equal to an EndPoint.
		if (!(obj instanceof EndPoint))
		{
			return false;
		}
		EndPoint other = (EndPoint) obj;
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
		if (description == null)
		{
			if (other.description != null)
			{
				return false;
			}
		}
		else if (!description.equals(other.description))
		{
			return false;
		}
		if (mode != other.mode)
		{
			return false;
		}
		// nanosys takes part in equality although toString does not write it, so a reparsed end
		// point differs from one built with nanosys true.
		if(nanosys != other.nanosys)
		{
			return false;
		}
		if (prodVersion == null)
		{
			if (other.prodVersion != null)
			{
				return false;
			}
		}
		else if (!prodVersion.equals(other.prodVersion))
		{
			return false;
		}
		if (resourceVersion == null)
		{
			if (other.resourceVersion != null)
			{
				return false;
			}
		}
		else if (!resourceVersion.equals(other.resourceVersion))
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

	public String getDescription()
	{
		return description;
	}

	public String getProdVersion()
	{
		return prodVersion;
	}
	
	public VersionNumber getProdVersionNumber()
	{
		// Builds a new VersionNumber from the stored string on each call.
		return new VersionNumber(prodVersion);
	}

	public String getResourceVersion()
	{
		return resourceVersion;
	}

	public VersionNumber getResourceVersionNumber()
	{
		// Same as getProdVersionNumber, but built from the resource version string.
		return new VersionNumber(resourceVersion);
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((address == null) ? 0 : address.hashCode());
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((mode == null) ? 0 : mode.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (nanosys ? 1231 : 1237);
		result = prime * result + ((prodVersion == null) ? 0 : prodVersion.hashCode());
		result = prime * result + ((resourceVersion == null) ? 0 : resourceVersion.hashCode());
		return result;
	}

	/**
	 * 
	 * @return True if the address and runtimemode are equal.
	 */
	public boolean isSimilar(EndPoint inputEndpoint)
	{
		// The address is compared case-insensitively; description, versions and nanosys are
		// ignored.
		return this.address.equalsIgnoreCase(inputEndpoint.address) && this.mode.equals(inputEndpoint.mode);
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public void setDescription(final String description)
	{
		this.description = description;
	}

	/**
	 * Both arguments are stored as their toString forms, so neither may be null.
	 */
	public void setVersion(VersionNumber prodVersion, VersionNumber resourceVersion)
	{
		this.prodVersion = prodVersion.toString();
		this.resourceVersion = resourceVersion.toString();
	}

	/**
	 * to string returns a string in the following format: address|runtimemode|prodversion|resourceversion|description<br>
	 * the resource version is left out when it is empty.<br>
	 * this is volatile, and should not be changed without consideration, due to the fact that saved endpoints are
	 * strings that are parsed into endpoints, which will cause them to be invalid and fail to produce.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(address);
		builder.append(UIConstants.DELIMITER);
		// The mode is written by name, which the string constructor maps back through
		// getModeFromName.
		builder.append(mode.name());
		builder.append(UIConstants.DELIMITER);
		builder.append(prodVersion);
		builder.append(UIConstants.DELIMITER);
		// The resource field and its delimiter are written only when non-empty, giving five fields
		// or else four, and the string constructor reads both layouts back.
		if (resourceVersion != null && !resourceVersion.isEmpty())
		{
			builder.append(resourceVersion);
			builder.append(UIConstants.DELIMITER);
		}
		builder.append(description);
		return builder.toString();
	}

	private String address;
	private RuntimeMode mode;
	private String description;
	private String prodVersion;
	private String resourceVersion;
	private boolean nanosys;

	public boolean isNanosys()
	{
		return nanosys;
	}
}
