/*
 * Keeps one lazily created, process-wide registry that maps an abstract class or interface to the
 * single instance registered for it. Both registration and lookup first reject concrete classes
 * with IllegalArgumentException, and lookup returns null until something has been registered under
 * that exact Class key.
 */
package com.rennovio.launcher.service;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ServiceLocator
{
	private static ServiceLocator instance;
	private Map<Class<?>, Object> services;

	public static ServiceLocator getInstance()
	{
		if (instance == null)
			instance = new ServiceLocator();
		return instance;
	}

	private ServiceLocator()
	{
		services = new HashMap<Class<?>, Object>();
	}

	public <T> T getService(Class<T> service)
	{
		handleIllegalServiceTypes(service);
		if (services.containsKey(service))
		{
			return (T) services.get(service);
		}
		else
		{
			return null;
		}
	}

	private <T> void handleIllegalServiceTypes(Class<T> service)
	{
		if (!(Modifier.isAbstract(service.getModifiers()) || service.isInterface()))
			throw new IllegalArgumentException(
					"Only abstract classes or interfaces are allowed as services.");
	}

	public <T, K extends T> void registerService(Class<T> service, K instance)
	{
		handleIllegalServiceTypes(service);
		Set<Class<?>> keys = services.keySet();
		// Registering under a key that already exists throws rather than replacing the earlier
		// instance.
		for (Class<?> registeredService : keys)
		{
			if (service.equals(registeredService))
			{
				throw new IllegalArgumentException(
						"Cannot register multiple instances of the same service.");
			}
		}
		services.put(service, instance);
	}
}
