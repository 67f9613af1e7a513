package com.rennovio.launcher.testutil;

import com.rennovio.launcher.bo.Options;
import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.service.ServiceLocator;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Changes the registrations of the program's ServiceLocator for a test and, on close, puts back those there were.
 * ServiceLocator refuses a second registration and can't remove one, so this reaches its map by reflection.
 */
public final class ServiceSwap implements AutoCloseable {

	/**
	 * Initialised before the constructor body runs, so the copy is taken before the first
	 * constructor empties the map.
	 */
	private final Map<Class<?>, Object> saved = new HashMap<>(services());

	/** Empties the ServiceLocator, as at the program's start (its own services can then be registered). */
	public ServiceSwap() {
		services().clear();
	}

	/** Registers the service in place of the registered one, if any. */
	public <T> ServiceSwap(Class<T> type, T service) {
		// This one leaves the other registrations in place.
		put(type, service);
	}

	/** Registers this service too, in place of the registered one, if any. */
	public <T> ServiceSwap put(Class<T> type, T service) {
		// Goes straight into the locator's own map, past its refusal of a second registration.
		services().put(type, service);
		return this;
	}

	/** @return an OptionsSaver that holds the options in memory and saves nothing */
	public static OptionsSaver optionsSaver(Options options) {
		return new OptionsSaver() {
			// save keeps nothing and reports false; getOptions returns the given options whatever
			// was saved.
			public boolean save(Options o) { return false; }
			public Options getOptions() { return options; }
		};
	}

	/**
	 * RuntimeMode's names come from LancherDictionary, whose class init reads the language of the registered
	 * OptionsSaver (and fails for good without one): load it with the default options if none is registered.
	 */
	public static void loadDictionary() {
		OptionsSaver registered = ServiceLocator.getInstance().getService(OptionsSaver.class);
		// On close the swap puts back what was there, so a default saver made here is removed
		// again.
		try (ServiceSwap swap = new ServiceSwap(OptionsSaver.class,
				registered != null ? registered : optionsSaver(Options.createDefaultLauncherOptions()))) {
			// Any lookup loads the class; the answer is not used.
			LancherDictionary.lookup("xSMP");
		}
	}

	@Override
	public void close() {
		services().clear();
		services().putAll(saved);
	}

	@SuppressWarnings("unchecked")
	private static Map<Class<?>, Object> services() {
		try {
			Field field = ServiceLocator.class.getDeclaredField("services");
			field.setAccessible(true);
			// The live map, not a copy: changes take effect in the locator.
			return (Map<Class<?>, Object>) field.get(ServiceLocator.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
