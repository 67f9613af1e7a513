package com.rennovio.launcher.bo;

/**
 * A name and the text shown for it, as an item of a combo box.
 */
public class NameValue {

	private final String name;
	private final String value;

	public NameValue(final String name, final String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	/**
	 * The combo box shows the value, while getName gives the key behind it.
	 */
	@Override
	public String toString() {
		return value;
	}
}
