/*
 * Loads an ImageIcon from a resource found by name through this class's class loader.
 */
package com.rennovio.framework.ui.util;

import java.net.URL;

import javax.swing.ImageIcon;

public class ImageIconLoader
{

	public static ImageIcon getImageIcon(String iconName)
	{
		URL iconURL = ImageIconLoader.class.getClassLoader().getResource(iconName);
		return new ImageIcon(iconURL);
	}

}
