package com.rennovio.launcher.testutil;

import java.awt.PopupMenu;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.UIManager;

import com.rennovio.framework.shortcuts.ShortcutService;
import com.rennovio.launcher.Main;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.dao.interfaces.IEndPoint;
import com.rennovio.launcher.dao.interfaces.LaunchService;
import com.rennovio.launcher.properties.ApplicationProperties;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.Globals;

/**
 * The global state that starting the program (or a part of it) changes, saved when this is made and put back on
 * close: the ServiceLocator's registrations (emptied meanwhile, as at the program's start), Main.eventMediator,
 * EventMediator's static services and application frame, Globals, the look and feel, and the root logger's level
 * and handlers (LoggerConfigurator adds its own).
 */
public final class ProgramState implements AutoCloseable {

	/**
	 * Made first, so the registrations are saved and emptied before the other fields are read.
	 */
	private final ServiceSwap services = new ServiceSwap();
	private final EventMediator mainMediator = MainStatics.get();
	private final Object[] mediatorStatics = MediatorStatics.get();
	private final EndPoint selectedEndPoint = Globals.selectedEndPoint;
	/**
	 * A copy: close refills the same map, which others may hold, rather than replacing it.
	 */
	private final Map<String, EndPoint> selectedTabEndPoints = new HashMap<>(Globals.selectedTabEndPoints);
	private final PopupMenu taskBarPopupMenu = Globals.taskBarPopupMenu;
	private final String lookAndFeel = UIManager.getLookAndFeel().getClass().getName();
	private final Logger root = Logger.getLogger("");
	private final Level rootLevel = root.getLevel();
	private final List<Handler> rootHandlers = List.of(root.getHandlers());

	@Override
	public void close() throws Exception {
		services.close();
		MainStatics.set(mainMediator);
		MediatorStatics.set(mediatorStatics);
		Globals.selectedEndPoint = selectedEndPoint;
		Globals.selectedTabEndPoints.clear();
		Globals.selectedTabEndPoints.putAll(selectedTabEndPoints);
		Globals.taskBarPopupMenu = taskBarPopupMenu;
		// By class name, so a new instance of the saved look and feel is set.
		UIManager.setLookAndFeel(lookAndFeel);
		root.setLevel(rootLevel);
		// Only handlers added since are removed and closed; those removed since are not added
		// back.
		for (Handler h : root.getHandlers()) {
			if (!rootHandlers.contains(h)) {
				root.removeHandler(h);
				h.close();
			}
		}
	}

	/** Main and EventMediator keep these in protected static fields, which their subclasses reach. */
	private static final class MainStatics extends Main {
		static EventMediator get() {
			return eventMediator;
		}

		static void set(EventMediator mediator) {
			eventMediator = mediator;
		}
	}

	private abstract static class MediatorStatics extends EventMediator {
		static Object[] get() {
			// The order here must match the indexes read in set.
			return new Object[] { endPointDao, shortcutDao, launchService, props, applicationFrame };
		}

		static void set(Object[] saved) {
			endPointDao = (IEndPoint) saved[0];
			shortcutDao = (ShortcutService) saved[1];
			launchService = (LaunchService) saved[2];
			props = (ApplicationProperties) saved[3];
			applicationFrame = (JFrame) saved[4];
		}
	}
}
