package com.rennovio.launcher.testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Finds a modal dialog the code under test shows (from another thread than the one it blocks), reads its texts
 * and presses its buttons, so that no test waits on a dialog under Xvfb.
 */
public final class ShownDialogs {

	private ShownDialogs() {
	}

	/** @return the first showing window of the type, waiting up to 20 s for one */
	public static <T extends Window> T await(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			T shown = showing(type);
			if (shown != null) {
				return shown;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** @return a showing window of the type, or null */
	public static <T extends Window> T showing(Class<T> type) {
		return Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing()).map(type::cast)
				.findFirst().orElse(null);
	}

	/** @return the texts of the labels and buttons in the container, one a line */
	public static String texts(Container container) {
		StringBuilder texts = new StringBuilder();
		for (Component c : container.getComponents()) {
			if (c instanceof JLabel) {
				texts.append(((JLabel) c).getText()).append('\n');
			} else if (c instanceof AbstractButton && c.isVisible()) {
				texts.append(((AbstractButton) c).getText()).append('\n');
			}
			if (c instanceof Container) {
				texts.append(texts((Container) c));
			}
		}
		return texts.toString();
	}

	/** Presses the visible button with this text, on the event thread. */
	public static void click(Container container, String text) throws Exception {
		AbstractButton button = find(container, text);
		if (button == null) {
			throw new AssertionError("no button " + text + " in " + texts(container));
		}
		SwingUtilities.invokeAndWait(button::doClick);
	}

	private static AbstractButton find(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()) && c.isVisible()) {
				return (AbstractButton) c;
			}
			if (c instanceof Container) {
				AbstractButton found = find((Container) c, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
