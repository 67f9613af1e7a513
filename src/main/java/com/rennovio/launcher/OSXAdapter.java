package com.rennovio.launcher;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Arrays;
import java.util.logging.Logger;

/**
 * Mac OS X adapter that forwards URIs opened by the system to a target method, using reflection on the Apple EAWT.
 */
public class OSXAdapter implements InvocationHandler
{
	private static Logger logger = Logger.getLogger(OSXAdapter.class.getName());

	protected Object targetObject;

	protected Method targetMethod;

	protected String proxySignature;

	/**
	 * Shared EAWT Application. It is created on the first registration and reused by every later
	 * call.
	 */
	static Object macOSXApplication;

	public static void setURIHandler(Object target, Method method)
	{
		// "openURI" is the handler method name that isCorrectMethod compares proxied calls
		// against.
		setURIHandler(new OSXAdapter("openURI", target, method));
	}

	// Registers the adapter as EAWT OpenURIHandler. Everything is done via reflection, so on non-OSX machines
	// this only logs that the EAWT classes are missing.
	public static void setURIHandler(OSXAdapter adapter)
	{
		try
		{
			Class applicationClass = Class.forName("com.apple.eawt.Application");
			if (macOSXApplication == null)
			{
				// Only one Application instance is ever built, so repeated registrations all go to
				// the same object.
				macOSXApplication = applicationClass.getConstructor((Class[]) null).newInstance((Object[]) null);
			}
			Class uriHandlerClass = Class.forName("com.apple.eawt.OpenURIHandler");
			Method setURIHandlerMethod = applicationClass.getDeclaredMethod("setOpenURIHandler", uriHandlerClass);
			// openURI only
			Object uriHandlerProxy = Proxy.newProxyInstance(OSXAdapter.class.getClassLoader(),
					new Class[] { uriHandlerClass }, adapter);

			setURIHandlerMethod.invoke(macOSXApplication, uriHandlerProxy);
			// reflective form of: application.setOpenURIHandler(handler);

		}
		catch (ClassNotFoundException cnfe)
		{
			logger.severe("This version of Mac OS X does not support the Apple EAWT.  ApplicationEvent handling has been disabled ("
					+ cnfe + ")");
		}
		catch (Exception ex)
		{ // Likely a NoSuchMethodException or an IllegalAccessException
			// loading/invoking eawt.Application methods
			logger.severe("Mac OS X Adapter could not talk to EAWT:");
			ex.printStackTrace();
		}
	}

	// Pass this method an Object and Method that handle the event named by proxySignature
	protected OSXAdapter(String proxySignature, Object target, Method handler)
	{
		this.proxySignature = proxySignature;
		targetObject = target;
		targetMethod = handler;
	}

	// Calls the target method, passing the URI of the event if it carries one.
	// Returns whether the event counts as handled.
	public boolean callTarget(Object appEvent) throws InvocationTargetException, IllegalAccessException
	{

		URI uri = null;
		try
		{
			// using reflection to check the event for a URI
			if (Class.forName("com.apple.eawt.AppEvent$OpenURIEvent").isInstance(appEvent))
			{
				// getDeclaredMethod looks only at the event's own runtime class. A getURI declared
				// on a superclass lands in the NoSuchMethodException catch, and uri stays null.
				uri = (URI) appEvent.getClass().getDeclaredMethod("getURI", (Class[]) null).invoke(appEvent);
			}
		}
		catch (ClassNotFoundException cnfe)
		{
			logger.severe(cnfe.toString());
		}
		catch (SecurityException e)
		{
			logger.severe(e.toString());
		}
		catch (NoSuchMethodException e)
		{
			logger.severe(e.toString());
		}

		// With no URI the target is invoked with no arguments. The target method must then take
		// none, or Method.invoke throws IllegalArgumentException.
		Object result;
		if (uri != null)
		{
			result = targetMethod.invoke(targetObject, uri);
		}
		else
		{
			result = targetMethod.invoke(targetObject, (Object[]) null);
		}
		// a void target counts as handled, otherwise its result is used
		if (result == null)
			return true;
		// A non-null result counts as handled only when its text is "true", ignoring case.
		// Boolean.TRUE and "TRUE" give true, and any other object gives false.
		return Boolean.valueOf(result.toString()).booleanValue();
	}

	// Our proxy calls this method which in turn calls our real method
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
	{
		logger.severe("OSXAdapter.invoke");
		// Check to see if the caller is trying to set up an application proxy method

		if (isCorrectMethod(method, args))
		{
			// If so, send the event to our handler
			boolean newHandledState = callTarget(args[0]);
			// The event is marked only after the target returns. If callTarget throws, the
			// exception leaves invoke and the event is never marked.
			setApplicationEventHandled(args[0], newHandledState);
			return null;
		}
		// Calls for any other method name or argument count do nothing.
		return null;
	}

	/**
	 * This method will verify that the passed in method is the method our generic Proxy is passing to
	 * 
	 * @param method
	 *        a Method passed into the invoke method of {@link #invoke(Object, Method, Object[])}
	 * @param args
	 *        the arguments passed to the real method that our Proxy is trying to get around
	 * @return whether or not this is the correct method
	 */
	protected boolean isCorrectMethod(Method method, Object[] args)
	{
		logger.finest("OSXAdapter.isCorrectMethod");
		logger.finest(method.getName());
		logger.finest(proxySignature);
		logger.finest(args.length + "");
		logger.finest(targetMethod + "");
		// Matching is by name and argument count only, and only once a target method was given.
		return (targetMethod != null && proxySignature.equals(method.getName()) && args.length == 1);
	}

	/**
	 * Marks the event as handled by calling its setHandled method via reflection
	 */
	protected void setApplicationEventHandled(Object event, boolean handled)
	{
		if (event != null)
		{
			try
			{
				// Failures here are logged, never thrown, so the event may stay unmarked.
				Method setHandledMethod = event.getClass().getDeclaredMethod("setHandled",
						new Class[] { boolean.class });
				// If the target method "returns" a boolean, use that as a hint
				setHandledMethod.invoke(event, handled);
			}
			catch (Exception ex)
			{
				logger.severe("OSXAdapter was unable to handle an ApplicationEvent: " + event);
				logger.severe(Arrays.toString(ex.getStackTrace()));
			}
		}
	}
}
