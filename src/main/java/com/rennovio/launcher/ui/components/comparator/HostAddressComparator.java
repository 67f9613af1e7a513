package com.rennovio.launcher.ui.components.comparator;

import java.util.Comparator;

/**
 * Orders host addresses as the address column shows them: the parts of IPv4 addresses by number,
 * host names alphabetically.
 */
public class HostAddressComparator implements Comparator<String> {

	@Override
	public int compare(final String first, final String second) {
		final String[] firstParts = first.split("\\.");
		final String[] secondParts = second.split("\\.");
		if (isIPv4(firstParts) && isIPv4(secondParts)) {
			for (int i = 0; i < firstParts.length; i++) {
				final int result = Integer.compare(Integer.parseInt(firstParts[i]), Integer.parseInt(secondParts[i]));
				if (result != 0) {
					return result;
				}
			}
			return 0;
		}
		return first.compareToIgnoreCase(second);
	}

	private static boolean isIPv4(final String[] parts) {
		if (parts.length != 4) {
			return false;
		}
		for (String part : parts) {
			// At most three digits per part, so parseInt cannot fail.
			if (!part.matches("\\d{1,3}")) {
				return false;
			}
		}
		return true;
	}
}
