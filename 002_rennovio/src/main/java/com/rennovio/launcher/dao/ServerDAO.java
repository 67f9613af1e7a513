package com.rennovio.launcher.dao;

import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.properties.MetasysPropertiesSubset;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.ProxySettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Properties;
import java.util.logging.Logger;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * Wrapper for accessing Metasys Server through an HTTP call url.
 */
public class ServerDAO
{
	private static Logger logger = Logger.getLogger(ServerDAO.class.getName());

	/**
	 * Returns the size of the file associated with the provided url in bytes
	 * @param url
	 * @return
	 */
	public static int getDownloadFileSize(URL url)
	{
		HttpURLConnection httpURLConnection = null;
		try
		{
			httpURLConnection = (HttpURLConnection)url.openConnection();
			httpURLConnection.setRequestMethod("HEAD");
			httpURLConnection.getInputStream();
			return httpURLConnection.getContentLength();
		}
		catch (IOException e)
		{
			return -1;
		}
		finally
		{
			if (null != httpURLConnection)
			{
				httpURLConnection.disconnect();
			}
		}
	}

	/**
	 * Reads the server properties into a properties object.
	 * @param eventMediator
	 * @return Object
	 */
	public static Object getRemotePropertiesFile(String addressOfProperties, EventMediator eventMediator)
	{
		/* Create URL from String */
		URL url = null;
		try
		{
			url = new URL (addressOfProperties.trim());
		}
		catch (MalformedURLException e)
		{
			logger.severe("Incorrect url format:  " + addressOfProperties + " "+ e.getMessage());
			return HttpURLConnection.HTTP_NOT_FOUND; //Returning 404 as error code to align with response code of properties file.
		}
		
		//Extract URL string to use when setting up Proxy Credentials.
		Proxy proxy = ProxySettings.getProxy(addressOfProperties, eventMediator);  //Get existing proxy or prompt for authentication, etc..

		/* Get Properties */
		InputStream inputStream;
		int response = 0;
		Properties properties = new Properties ();
		try
		{
			HttpURLConnection connection = (HttpURLConnection)url.openConnection(proxy); // Cast HttpURLConnection after making call that will service a connection.
			connection.setUseCaches(false);
			
			response = connection.getResponseCode();
			if(response == HttpURLConnection.HTTP_PROXY_AUTH)
			{
				logger.severe("Invalid Proxy Server Username or Password");
				return response;
			}
			
			//Check existence of file before reading stream.
			if(response == HttpURLConnection.HTTP_NOT_FOUND)
			{
				return response; //Returning 404 when file is not found.
			}
			
			//Proceed using proxy or direct connection that has been established.
			inputStream = connection.getInputStream();
			properties.load(inputStream);
			inputStream.close();
		}
		catch (MalformedURLException e)
		{
			logger.severe("Unable to read properties file:  " + url + " " + e.getMessage());
			return HttpURLConnection.HTTP_NOT_FOUND; //Returning 404 as error code.
		}
		catch (IOException e)
		{
			logger.severe("Unable to read properties file:  " + url + " " + e.getMessage());
			return HttpURLConnection.HTTP_NOT_FOUND; //Returning 404 as error code.
		}

		return properties;
	}

	/**
	 * Load Metasys Properties
	 * @param host
	 * @param runtimeMode
	 * @param eventMeditor
	 * @return MetasysPropertiesSubset
	 */
	public static MetasysPropertiesSubset loadMetasysProperties(String host, RuntimeMode runtimeMode, EventMediator eventMeditor)
	{
		Object result = getRemotePropertiesFile(runtimeMode.getMetasysPropertiesPath(host), eventMeditor);
		if (result instanceof Properties)
			return new MetasysPropertiesSubset((Properties)result);
		else
		{
			MetasysPropertiesSubset.FailureCause failureCause = MetasysPropertiesSubset.FailureCause.UNKNOWN;
			if(result instanceof Integer)
			{
				switch((Integer) result)
				{
				case HttpURLConnection.HTTP_NOT_FOUND:
					failureCause = MetasysPropertiesSubset.FailureCause.COMMUNICATION;
					break;
				case HttpURLConnection.HTTP_PROXY_AUTH:
					failureCause = MetasysPropertiesSubset.FailureCause.PROXY;
					break;
				default:
					failureCause = MetasysPropertiesSubset.FailureCause.UNKNOWN;
					break;
				}
			}
			
			return MetasysPropertiesSubset.constructErrorObject(failureCause);
		}
	}

	/**
	 * Loads a remote properties file from the given address.
	 */
	public static Object loadRemoteProperties(String fileName, EventMediator eventMediator)
	{
		return getRemotePropertiesFile(fileName, eventMediator);
	}

	/**
	 * Accepts a reader object and converts it into a string.
	 * @param reader
	 * @return String
	 * @throws IOException
	 */
	private static String readAll(Reader reader) throws IOException
	{
		int c;
		StringBuilder builder = new StringBuilder();

		while ((c = reader.read()) != -1)
		{
			builder.append((char) c);
		}
		return builder.toString();
	}

	/**
	 * Evaluates a proxy auto-config file to find the proxy host and port for the given URL.
	 * @param proxyPacUrl
	 * @param urlWithResources
	 * @return String[]
	 */
	public static String[] retrieveProxyInformationFromPACFile(String proxyPacUrl, String urlWithResources)
	{
		ScriptEngineManager manager = new ScriptEngineManager();
		ScriptEngine engine = manager.getEngineByName("JavaScript");
		String proxyResult = "";
		Object result = null;
		try
		{
			// Stream the PAC file.
			InputStream is = new URL(proxyPacUrl).openStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
			String myString = readAll(reader);

			/* Stream PacUtil helper function .js file*/
			is = ServerDAO.class.getClassLoader().getResource("com/rennovio/launcher/dao/PacUtils.js").openStream();
			reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
			String pacBaseFunctions = readAll(reader);

			/* Eval the PAC string from the server.*/
			engine.eval(myString + "\n\r" + pacBaseFunctions);

			/* Resolve the host name of the target URL and ask the PAC script for its proxy. */
			InetAddress ipAddress = InetAddress.getByName(new URL(urlWithResources).getHost());
			String pkDesktop = ipAddress.getHostName();
			Invocable inv = (Invocable)engine;
			result = inv.invokeFunction ("FindProxyForURL", urlWithResources, pkDesktop);
		}
		catch (NoSuchMethodException e)
		{
			logger.severe("No Such Method:  " + e.getMessage());
			return null;
		}
		catch (MalformedURLException e)
		{
			logger.severe("Incorrect URL:  " + e.getMessage());
			return null;
		}
		catch (IOException e)
		{
			logger.severe("IO Exception:  " + e.getMessage());
			return null;
		}
		catch (ScriptException e)
		{
			logger.severe("JavaScript Exception:  " + e.getMessage());
			return null;
		}

		proxyResult = (String)result;
		if (proxyResult.trim().equalsIgnoreCase("DIRECT"))
		{
			return new String[0];
		}
		else
		{
			String proxy = proxyResult.substring(proxyResult.indexOf(" "), proxyResult.length());
			proxy = proxy.trim();
			String [] proxyAddress = proxy.split(":");
			if (proxyAddress.length > 1)
				proxyAddress[0] = proxyAddress[0].trim();
			return proxyAddress;
		}
	}
}
