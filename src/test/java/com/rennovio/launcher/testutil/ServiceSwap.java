package com.rennovio.launcher.testutil;

import com.rennovio.launcher.bo.Options;
import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.service.ServiceLocator;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Puts a service into the program's ServiceLocator for a test and, on close, puts back what was there
 * (or nothing). ServiceLocator can't remove a registration, so this reaches its map by reflection.
 */
public final class ServiceSwap implements AutoCloseable {

	private final Map<Class<?>, Object> services;
	private final Class<?> type;
	private final boolean hadOne;
	private final Object previous;

	public <T> ServiceSwap(Class<T> type, T service) {
		services = services();
		this.type = type;
		hadOne = services.containsKey(type);
		previous = services.put(type, service);
	}

	/**
	 * RuntimeMode's names come from LancherDictionary, whose class init reads the language of the registered
	 * OptionsSaver (and fails for good without one): load it with the default options if none is registered.
	 */
	public static void loadDictionary() {
		if (ServiceLocator.getInstance().getService(OptionsSaver.class) != null) {
			LancherDictionary.lookup("xSMP");
			return;
		}
		OptionsSaver defaults = new OptionsSaver() {
			public boolean save(Options options) { return false; }
			public Options getOptions() { return Options.createDefaultLauncherOptions(); }
		};
		try (ServiceSwap swap = new ServiceSwap(OptionsSaver.class, defaults)) {
			LancherDictionary.lookup("xSMP");
		}
	}

	@Override
	public void close() {
		if (hadOne) {
			services.put(type, previous);
		} else {
			services.remove(type);
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<Class<?>, Object> services() {
		try {
			Field field = ServiceLocator.class.getDeclaredField("services");
			field.setAccessible(true);
			return (Map<Class<?>, Object>) field.get(ServiceLocator.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
