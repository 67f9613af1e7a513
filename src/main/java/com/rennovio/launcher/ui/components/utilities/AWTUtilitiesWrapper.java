package com.rennovio.launcher.ui.components.utilities;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsDevice.WindowTranslucency;
import java.awt.Window;

/**
 * Sets window translucency through the standard {@link Window} API (the former
 * com.sun.awt.AWTUtilities is gone since Java 9). Each setting is applied only
 * where the window's screen supports it, so no window throws on a screen
 * without translucency.
 */
public class AWTUtilitiesWrapper {

	/**
	 * Static helpers only; no instances.
	 */
	private AWTUtilitiesWrapper() {
	}

	private static boolean isSupported(Window window, WindowTranslucency translucency) {
		// Support is checked on the device the window is on, so the answer can differ between
		// monitors.
		GraphicsDevice device = window.getGraphicsConfiguration().getDevice();
		return device.isWindowTranslucencySupported(translucency);
	}

	/**
	 * Sets the opacity of the window (0.0 to 1.0) where the screen supports
	 * uniform translucency; otherwise the window stays as it is.
	 */
	public static void setWindowOpacity(Window window, float opacity) {
		if (isSupported(window, WindowTranslucency.TRANSLUCENT)) {
			window.setOpacity(opacity);
		}
	}

	/**
	 * Makes the background of the window opaque or fully transparent, keeping
	 * its color. A transparent background is set only where the screen supports
	 * per-pixel translucency.
	 */
	public static void setWindowOpaque(Window window, boolean opaque) {
		// An opaque background needs no support check and is always applied.
		if (opaque || isSupported(window, WindowTranslucency.PERPIXEL_TRANSLUCENT)) {
			Color bg = window.getBackground();
			if (bg == null) {
				// A window with no background falls back to black before the alpha is set.
				bg = Color.BLACK;
			}
			// Only the alpha changes, to 255 or 0; the RGB is kept so switching back restores the
			// same color.
			window.setBackground(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), opaque ? 255 : 0));
		}
	}
}
