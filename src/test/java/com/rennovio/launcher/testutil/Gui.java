package com.rennovio.launcher.testutil;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Swing for tests: work on the event thread, find the windows the code under test shows (a modal dialog from
 * another thread than the one it blocks, so that no test waits on it under Xvfb), their components and texts,
 * and press their buttons.
 */
public final class Gui {

	private Gui() {
	}

	/**
	 * An action for the event thread that may throw checked exceptions.
	 */
	public interface EdtAction {
		void run() throws Exception;
	}

	public static void onEdt(EdtAction action) throws Exception {
		onEdt(() -> {
			action.run();
			return null;
		});
	}

	/**
	 * Runs the action on the event thread, waits for it and returns its result, which may be null.
	 * Must not be called on the event thread itself, as invokeAndWait refuses that.
	 */
	public static <T> T onEdt(Callable<T> action) throws Exception {
		List<T> result = new ArrayList<>(1);
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.add(action.call());
				} catch (Exception e) {
					// invokeAndWait's Runnable can't throw checked exceptions, so they are wrapped
					// here and unwrapped below.
					throw new RuntimeException(e);
				}
			});
		} catch (InvocationTargetException e) {
			// Takes the wrapper off, so the caller sees the action's own exception; an Error
			// passes on as it is.
			Throwable cause = e.getCause() instanceof RuntimeException && e.getCause().getCause() != null
					? e.getCause().getCause() : e.getCause();
			if (cause instanceof Exception) {
				throw (Exception) cause;
			}
			throw (Error) cause;
		}
		return result.get(0);
	}

	/** @return the probe's first answer that is not null, asking every 50 ms for up to 20 s */
	public static <T> T await(Callable<T> probe, String failure) throws Exception {
		// 400 tries 50 ms apart: 20 s plus the time the probe takes. A probe that throws ends the
		// wait at once.
		for (int i = 0; i < 400; i++) {
			T found = probe.call();
			if (found != null) {
				return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError(failure);
	}

	/** @return the first showing window of the type, waiting up to 20 s for one */
	public static <T extends Window> T await(Class<T> type) throws Exception {
		return await(() -> onEdt(() -> showing(type)), "no " + type.getSimpleName() + " shown");
	}

	/** @return a showing window of the type, or null */
	public static <T extends Window> T showing(Class<T> type) {
		// getWindows also lists disposed windows not yet collected, so only showing ones count.
		return Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing()).map(type::cast)
				.findFirst().orElse(null);
	}

	/** Disposes of the windows of these types, on the event thread. */
	@SafeVarargs
	public static void dispose(Class<? extends Window>... types) throws Exception {
		// Every window of the types goes, showing or not; disposing a modal dialog also returns
		// its setVisible call.
		onEdt(() -> Arrays.stream(Window.getWindows()).filter(w -> Arrays.stream(types).anyMatch(t -> t.isInstance(w)))
				.forEach(Window::dispose));
	}

	/** @return the first component of the type in the container (at any depth) that matches */
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<? super T> matches) {
		List<T> all = findAll(root, type);
		all.removeIf(matches.negate());
		if (all.isEmpty()) {
			// fail throws, so this method never returns null.
			fail("no " + type.getSimpleName() + " found in " + root.getClass().getSimpleName());
		}
		return all.get(0);
	}

	/** @return the components of the type in the container, at any depth, in order */
	public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		// Depth first: a container comes before its own components, and the root itself is never
		// included.
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(findAll((Container) c, type));
			}
		}
		return found;
	}

	/** @return the texts of the labels and visible buttons in the container, one a line */
	public static String texts(Container container) {
		StringBuilder texts = new StringBuilder();
		for (Component c : findAll(container, Component.class)) {
			// Labels count even when hidden; a null text appends the line "null".
			if (c instanceof JLabel) {
				texts.append(((JLabel) c).getText()).append('\n');
			} else if (c instanceof AbstractButton && c.isVisible()) {
				texts.append(((AbstractButton) c).getText()).append('\n');
			}
		}
		return texts.toString();
	}

	/** @return the visible button with this text */
	public static AbstractButton button(Container root, String text) {
		return find(root, AbstractButton.class, b -> text.equals(b.getText()) && b.isVisible());
	}

	/**
	 * Presses the visible button with this text on the event thread, then waits until the code that showed its
	 * modal dialog has gone on (on the event thread, once the dialog's event loop ends after the click).
	 */
	public static void click(Container container, String text) throws Exception {
		onEdt(() -> button(container, text).doClick());
		// An empty task queued behind the click runs only after the events before it, so this
		// returns once they have run.
		onEdt(() -> {
		});
	}

	/** Clicks a button that opens a modal dialog: the click runs later on the EDT, which then waits in the dialog. */
	public static void clickLater(AbstractButton button) {
		// invokeLater, not invokeAndWait: doClick blocks in the modal dialog, and the test thread
		// must stay free to answer it.
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Puts the text into the field and releases a key in it, as the user's typing ends (key listeners run). */
	public static void type(JTextComponent field, String text, int releasedKey) {
		field.setText(text);
		// dispatchEvent runs the field's key listeners now, on the calling thread.
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, releasedKey,
				KeyEvent.CHAR_UNDEFINED));
	}

	public static void type(JTextComponent field, String text) {
		// VK_END as the released key where the key itself doesn't matter.
		type(field, text, KeyEvent.VK_END);
	}

	/** Releases the left mouse button on the component, as at the end of a click. */
	public static void release(Component c) {
		// At (1, 1), one click, not a popup trigger.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false,
				MouseEvent.BUTTON1));
	}
}
