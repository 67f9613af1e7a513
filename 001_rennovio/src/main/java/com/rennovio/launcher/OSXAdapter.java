package com.rennovio.launcher;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.logging.Logger;

/** This class is used to handle MacOSX.
 * 
 * This class implements the InvocationHandler and can thus be used as a dynamic Proxy for java.lang.reflect.Proxy
*/

public class OSXAdapter implements InvocationHandler {
	private static Logger logger = Logger.getLogger(OSXAdapter.class.getName());
    protected Object targetObject;
    protected Method targetMethod;
    protected String proxySignature;

    static Object macOSXApplication;

	public static void setURIHandler(Object target, Method uriHandler) {
		setURIHandler(new OSXAdapter("openURI", target, uriHandler));
	}

    public static void setURIHandler(OSXAdapter adapter) {
		try {
			Class applicationClass = Class.forName("com.apple.eawt.Application");
			if (macOSXApplication == null) {
				macOSXApplication = applicationClass.getConstructor((Class[])null).newInstance((Object[])null);
			}
			Class uriHandlerListener = Class.forName("com.apple.eawt.OpenURIHandler");
			Method addUriHandlerMethod = applicationClass.getDeclaredMethod("setOpenURIHandler", new Class[] { uriHandlerListener });
			// Create a proxy object around this handler that can be reflectively set as the Apple OpenURIHandler
			Object osxAdapterProxy = Proxy.newProxyInstance(OSXAdapter.class.getClassLoader(), new Class[] { uriHandlerListener }, adapter);
			addUriHandlerMethod.invoke(macOSXApplication, new Object[] { osxAdapterProxy });
		} catch (ClassNotFoundException cnfe) {
			logger.severe("This version of Mac OS X does not support the Apple EAWT.  ApplicationEvent handling has been disabled (" + cnfe + ")");
		} catch (Exception ex) {  // Likely a NoSuchMethodException or an IllegalAccessException loading/invoking eawt.Application methods
			logger.severe("Mac OS X Adapter could not talk to EAWT:");
			ex.printStackTrace();
		}
    }

	protected OSXAdapter(String inProxySignature, Object inTarget, Method inHandler) {
		proxySignature = inProxySignature;
		targetObject = inTarget;
		targetMethod = inHandler;
	}

    // Method which dispatches the MacOS X App Event to the target method
    public boolean callTarget(Object appEvent) throws InvocationTargetException, IllegalAccessException {
		Object result = null;
		
		// An open URI event carries the URI to pass to the target method
		URI uri = null;
		try {
			if(Class.forName("com.apple.eawt.AppEvent$OpenURIEvent").isInstance(appEvent)) {
				 uri = (URI) appEvent.getClass().getDeclaredMethod("getURI", (Class[])null).invoke(appEvent);
			}
		} catch (ClassNotFoundException e) {
			logger.severe(e.toString());
		} catch (SecurityException e) {
			logger.severe(e.toString());
		} catch (NoSuchMethodException e) {
			logger.severe(e.toString());
		}

		if(uri != null) {
			result = targetMethod.invoke(targetObject, (Object[])new URI[]{uri});
		} else {
			result = targetMethod.invoke(targetObject, (Object[])null);
		}
		// Without a result the event is treated as handled
		if(result == null)
			return true;
		return Boolean.valueOf(result.toString());
	}

    // InvocationHandler implementation...
	// This routine is the one that actually gets called when a registered EAWT event occurs
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		logger.severe("OSXAdapter.invoke");
        if (isCorrectMethod(method, args)) {
			boolean handled = callTarget(args[0]);
			setApplicationEventHandled(args[0], handled);
        }
        // The handler methods are void; return null regardless of what we got
        return null;
    }

    // Compare the method that was called to the intended method when the OSXAdapter instance was created
    protected boolean isCorrectMethod(Method method, Object[] args) {
		logger.finest("OSXAdapter.isCorrectMethod");
		logger.finest(method.getName());
		logger.finest(proxySignature);
		logger.finest(args.length + "");
		logger.finest(targetMethod + "");

        return ( (targetMethod != null) && (proxySignature.equals(method.getName())) && args.length == 1);
    }

    // It is important to mark the AppEvent as handled and cancel the default behavior
    // This method sets the event's handled state from the result of the target method
    protected void setApplicationEventHandled(Object event, boolean handled) {
        if (event != null) {
            try {
                // The EAWT event classes are not referenced at compile time, so they are accessed through reflection.
                Method setHandledMethod = event.getClass().getDeclaredMethod("setHandled", new Class[] { boolean.class });
                setHandledMethod.invoke(event, handled);
            } catch (Exception ex) {
                logger.severe("OSXAdapter was unable to handle an ApplicationEvent: " + event);
                logger.severe(ex.getStackTrace().toString());
            }
        }
    }
}
