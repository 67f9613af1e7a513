package com.rennovio.launcher.dao;

import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.properties.MetasysGraphicsProperties;
import com.rennovio.launcher.properties.MetasysPropertiesSubset;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.ProxySettings;
import com.rennovio.launcher.threads.ConnectionThread;
import com.rennovio.launcher.threads.GraphicsConnectionThread;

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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;
import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

/**
 * Retrieve data from Server via http or https.
 */
public class ServerDAO {
    private static Logger logger = Logger.getLogger(ServerDAO.class.getName());

    /**
     * This method tries to download the file from the server, but instead of downloading the file,
     * it returns the file size in bytes as an integer. If there is a failure to get the header, -1
     * will be returned.
     * 
     * @param url The url of the file that will be downloaded to get its content length
     * @return The size of the download file in bytes
     */
    public static int getDownloadFileSize(URL url) {
    	// This sends a HEAD request. -1 means the request failed, the server sent no length, or
    	// the length exceeds the int range.
    	HttpURLConnection connection = null;
    	try{
    		connection = (HttpURLConnection) url.openConnection();
    		connection.setRequestMethod("HEAD");
	        // This sends the request and throws on error statuses, which leads to -1.
	        connection.getInputStream();
	        return connection.getContentLength();
    	}catch(IOException e){
    		return -1;
    	} finally {
            if (connection != null){
            	connection.disconnect();
            }
        }
    }

    /**
     * Retrieves a properties file from a server either HTTP or HTTPS.
     * 
     * @return If an error occurs this method will return an error code, OR it will return some
     *         metasys properties
     */
    public static Object getRemotePropertiesFile(String path, EventMediator eventMediator) {
        // Returns either a loaded Properties or an Integer status. 407 means the proxy refused
        // credentials. 404 covers a malformed URL, a not-found response, and every other IO
        // failure, including other error statuses.
        URL url;
        try {
            url = new URL(path.trim());
        } catch (MalformedURLException e) {
            logger.severe("Incorrect url format:  " + path + " " + e.getMessage());
            return HttpURLConnection.HTTP_NOT_FOUND;
        }
        // The proxy is chosen for this particular path.
        Proxy proxy = ProxySettings.getProxy(path, eventMediator);
        InputStream input = null;
        HttpURLConnection http = null;
        Properties p = new Properties();
        try {

            if((path.startsWith("http://"))) {
            	http = (HttpURLConnection) url.openConnection(proxy);
            } else {
            	http = (HttpsURLConnection) url.openConnection(proxy);
            }
            // Caching is off so each call reads the file as the server currently has it.
            http.setUseCaches(false);
            int code = http.getResponseCode();
            if (code == HttpURLConnection.HTTP_PROXY_AUTH) {
                logger.severe("Invalid Proxy Server Username or Password");
                return code;
            }
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                return code;
            }
            input = http.getInputStream();
            p.load(input);

        } catch (MalformedURLException e) {
            logger.severe("Unable to read properties file:  " + url + " " + e.getMessage());
            return HttpURLConnection.HTTP_NOT_FOUND;
        } catch (IOException e) {
            logger.severe("Unable to read properties file:  " + url + " " + e.getMessage());
            return HttpURLConnection.HTTP_NOT_FOUND;
        } finally {
            // Errors while closing are ignored; the connection is always disconnected.
            try {
                if (input != null){
                    input.close();
                }
            } catch (IOException e) {
            }
            if (http != null){
                http.disconnect();
            } 
        }
        return p;
    }
    
    public static Object loadProperties(String base, RuntimeMode runtimeMode,
			EventMediator eventMediator, String protocol) {
    	// The protocol given here decides the scheme of the path, and so how the file is opened.
    	String path = runtimeMode.getMetasysPropertiesPath(base, protocol);
        return getRemotePropertiesFile(path, eventMediator);
	}
    
    public static Object loadGraphicsProperties(String base, RuntimeMode runtimeMode,
			EventMediator eventMediator, String protocol) {
    	String path = runtimeMode.getMetasysGraphicsPropertiesPath(base, protocol);
    	return getRemotePropertiesFile(path, eventMediator);
	}

    /**
     * Retrieves metasys.properties files from server. This object has both the HTTP/HTTPS
     * attributes. This is used for base properties. For the secondary call, use
     * {@link #getRemotePropertiesFile(String, EventMediator)}.
     */
    public static MetasysPropertiesSubset loadMetasysProperties(String base,
			RuntimeMode runtimeMode, EventMediator eventMediator) {

		// Unless the HTTPS-only option is set, HTTP and HTTPS are fetched in parallel, and the
		// first answer holding properties is returned. If both fail, a 407 from either wins;
		// otherwise the answer read last sets the failure cause.
		OptionsSaver config = ServiceLocator.getInstance().getService(
				OptionsSaver.class);
		Object object = null;

		if (!config.getOptions().isHttpsComms()) {
			ConnectionThread httpsThread = ConnectionThread
					.getRemotePropertiesFileHttps(base, runtimeMode,
							eventMediator);
			ConnectionThread httpThread = ConnectionThread
					.getRemotePropertiesFileHttp(base, runtimeMode, eventMediator);
			
			boolean httpRead = false;
			boolean httpsRead = false;

			httpsThread.start();
			httpThread.start();
	
			try {
				while (!httpRead || !httpsRead) {
					// Polls every 100 ms until at least one request finishes.
					while (httpsThread.isAlive() && httpThread.isAlive()) {
						Thread.sleep(100);
					}
					
					if (!httpsRead && !httpsThread.isAlive()) {
						object = httpsThread.getMetasysProperties();
						if (object instanceof Properties) {
							return new MetasysPropertiesSubset(
									(Properties) object);
						}
						httpsRead = true;
						// After one failure, the other request must finish before the next check
						// reads it.
						while (httpThread.isAlive()) {
							Thread.sleep(100);
						}
					}

					if (!httpRead && !httpThread.isAlive()) {
						object = httpThread.getMetasysProperties();

						if (object instanceof Properties) {
							return new MetasysPropertiesSubset(
									(Properties) object);
						}
						httpRead = true;
						while (httpsThread.isAlive()) {
							Thread.sleep(100);
						}
					}
				}
				// a proxy refusal of either scheme is the failure to report, whichever answer came last
				if (Integer.valueOf(HttpURLConnection.HTTP_PROXY_AUTH).equals(httpsThread.getMetasysProperties())
						|| Integer.valueOf(HttpURLConnection.HTTP_PROXY_AUTH).equals(httpThread.getMetasysProperties())) {
					object = HttpURLConnection.HTTP_PROXY_AUTH;
				}
			} catch (InterruptedException e) {
				logger.log(Level.SEVERE, "Error reading metasys properties", e);
			}
		} else {
			// HTTPS-only: one request, with no HTTP fallback.
			String path = runtimeMode.getMetasysPropertiesPath(base, "https");

			object = getRemotePropertiesFile(path, eventMediator);

			if (object instanceof Properties) {
				return new MetasysPropertiesSubset((Properties) object);
			}
		}

		// 407 maps to PROXY, 404 to COMMUNICATION, and anything else, including a null result
		// after an interrupt, to UNKNOWN.
		MetasysPropertiesSubset.FailureCause failureCause = MetasysPropertiesSubset.FailureCause.UNKNOWN;

		if (object instanceof Integer) {
			int iCode = (Integer) object;
			switch (iCode) {
			case HttpURLConnection.HTTP_PROXY_AUTH:
				failureCause = MetasysPropertiesSubset.FailureCause.PROXY;
				break;
			case HttpURLConnection.HTTP_NOT_FOUND:
				failureCause = MetasysPropertiesSubset.FailureCause.COMMUNICATION;
				break;
			default:
				failureCause = MetasysPropertiesSubset.FailureCause.UNKNOWN;
				break;
			}
		}

		return MetasysPropertiesSubset.constructErrorObject(failureCause);
	}
    
	/**
	 * Same parallel fetch as loadMetasysProperties, but with no preference for a proxy refusal.
	 * When both fail, the HTTP answer is read last, so it sets the cause.
	 */
	public static MetasysGraphicsProperties loadMetasysGraphicsProperties(
			String base, RuntimeMode runtimeMode, EventMediator eventMediator) {

		OptionsSaver config = ServiceLocator.getInstance().getService(OptionsSaver.class);
		Object object = null;
		
		if (!config.getOptions().isHttpsComms()) {
			GraphicsConnectionThread httpsThread = GraphicsConnectionThread.getRemotePropertiesFileHttps(
					base, runtimeMode, eventMediator);
			GraphicsConnectionThread httpThread = GraphicsConnectionThread.getRemotePropertiesFileHttp(
					base, runtimeMode, eventMediator);

			httpsThread.start();
			httpThread.start();
	
			try {
				// https is awaited unless http has already answered with the properties
				while (httpsThread.isAlive()
						&& (httpThread.isAlive() || !(httpThread.getMetasysGraphicsProperties() instanceof Properties))) {
					Thread.sleep(100);
				}
				
				// The HTTPS request finished first; its answer is used only if it holds
				// properties.
				if (!httpsThread.isAlive()) {
					object = httpsThread.getMetasysGraphicsProperties();

					if (object instanceof Properties) {
						return new MetasysGraphicsProperties((Properties) object);
					}
					// Waits for HTTP with no timeout.
					httpThread.join();
				}

				// Reached with HTTP still running only if HTTPS is still running too, which the
				// loop above excludes.
				if (!httpThread.isAlive()) {
					object = httpThread.getMetasysGraphicsProperties();

					if (object instanceof Properties) {
						return new MetasysGraphicsProperties((Properties) object);
					}
				}
			} catch (InterruptedException e) {
				logger.log(Level.SEVERE, "Error reading metasys properties", e);
			}

		} else {
			String path = runtimeMode.getMetasysGraphicsPropertiesPath(base, "https");

			object = getRemotePropertiesFile(path, eventMediator);

			if (object instanceof Properties) {
				return new MetasysGraphicsProperties((Properties) object);
			}
		}

		MetasysGraphicsProperties.FailureCause failureCause = MetasysGraphicsProperties.FailureCause.UNKNOWN;

		if (object instanceof Integer) {
			int iCode = (Integer) object;
			switch (iCode) {
			case HttpURLConnection.HTTP_PROXY_AUTH:
				failureCause = MetasysGraphicsProperties.FailureCause.PROXY;
				break;
			case HttpURLConnection.HTTP_NOT_FOUND:
				failureCause = MetasysGraphicsProperties.FailureCause.COMMUNICATION;
				break;
			default:
				failureCause = MetasysGraphicsProperties.FailureCause.UNKNOWN;
				break;
			}
		}

		return MetasysGraphicsProperties.constructErrorObject(failureCause);
	}
  
    /**
     * Reads the metasys properties after figuring out http or https.
     * 
     * @param url The URL path to the metasys properties
     * @return - If the properties file is downloaded, this Object will be a {@link MetasysPropertiesSubset}.
     *         - If there is an error, an error {@link MetasysPropertiesSubset} carrying the failure cause.
     */
    public static Object loadRemoteMetasysProperties(String url, EventMediator eventMediator) {

    	// A single request to the given URL, with the same status-to-cause mapping as above.
    	Object o = getRemotePropertiesFile(url, eventMediator);
    	if (o instanceof Properties) {
    		return new MetasysPropertiesSubset((Properties) o);
    	}
    	
        MetasysPropertiesSubset.FailureCause failureCause = MetasysPropertiesSubset.FailureCause.UNKNOWN;
        if (o instanceof Integer) {
            int iCode = (Integer) o;
            switch (iCode) {
            case HttpURLConnection.HTTP_PROXY_AUTH:
                failureCause = MetasysPropertiesSubset.FailureCause.PROXY;
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                failureCause = MetasysPropertiesSubset.FailureCause.COMMUNICATION;
                break;
            default:
                failureCause = MetasysPropertiesSubset.FailureCause.UNKNOWN;
                break;
            }
        }
        return MetasysPropertiesSubset.constructErrorObject(failureCause);
    }

    /**
     * Loads a remote properties file from the given address.
     */
    public static Object loadRemoteProperties(String url, EventMediator eventMediator)
    {
        // Returns the raw Properties or Integer status without wrapping it.
        return getRemotePropertiesFile(url, eventMediator);
    }

    /**
     * Reads all characters from the reader into a string.
     */
    private static String readAll(Reader rd) throws IOException {
        // Reads one UTF-16 unit at a time, so characters outside the basic plane stay as their
        // two-unit pairs.
        StringBuilder sb = new StringBuilder();
        int cp;
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

    /**
     * Retrieves the proxy information from the PAC file.
     * 
     * This will return an empty array for direct connection, null for failure, OR returns and array
     * with the host and port. {PROXYHOST, PROXYPORT}
     */
    public static String[] retrieveProxyInformationFromPACFile(String url, String uri) {
        // the PAC script reaches no Java class but the one the PacUtils.js helpers resolve names with
        ScriptEngine se = new NashornScriptEngineFactory().getScriptEngine(className -> "java.net.InetAddress".equals(className));
        // The PAC script is downloaded and the bundled PacUtils.js is appended to it. Both are
        // read as UTF-8 and evaluated together, so FindProxyForURL can call the helpers.
        String result;
        try {
            URL urlPath = new URL(url);
            InputStream inNetwork = urlPath.openStream();
            BufferedReader rd;
            rd = new BufferedReader(new InputStreamReader(inNetwork, Charset.forName("UTF-8")));
            String JS = readAll(rd);
            rd.close();
            URL resource = ServerDAO.class.getClassLoader().getResource("com/rennovio/launcher/dao/PacUtils.js");
            InputStream inResource = resource.openStream();
            rd = new BufferedReader(new InputStreamReader(inResource, Charset.forName("UTF-8")));
            // The line break between the two scripts keeps the last PAC line from joining the
            // first helper line.
            JS += "\n\r" + readAll(rd);
            rd.close();
            se.eval(JS);


            // For a host name, getHostName returns the name as given. For an IP literal it does a
            // reverse lookup. An unknown host throws an IOException, which gives null.
            String host = InetAddress.getByName(new URL(uri).getHost()).getHostName();
            result = (String) ((Invocable) se).invokeFunction("FindProxyForURL", uri, host);

        } catch (NoSuchMethodException e) {
            logger.severe("No Such Method:  " + e.getMessage());
            return null;
        } catch (MalformedURLException e) {
            logger.severe("Incorrect URL:  " + e.getMessage());
            return null;
        } catch (IOException e) {
            logger.severe("IO Exception:  " + e.getMessage());
            return null;
        } catch (ScriptException | RuntimeException e) { // also a class the script may not reach
            logger.severe("JavaScript Exception:  " + e.getMessage());
            return null;
        }

        // For example, "PROXY p:8080; DIRECT" keeps "PROXY p:8080", which gives {"p", "8080"}. The
        // DIRECT test ignores case.
        result = result.split(";")[0].trim(); // the first of the entries the script answers
        if (result.trim().equalsIgnoreCase("DIRECT")) {
            return new String[0];
        }
        if (result.indexOf(" ") < 0) {
            logger.severe("Proxy entry without a host:  " + result);
            return null;
        }

        // Everything after the first space is taken as host[:port]. An entry without a port
        // returns a one-element array, so callers cannot assume two elements.
        String proxyString = result.substring(result.indexOf(" "), result.length());
        proxyString = proxyString.trim();
        String[] proxyParts = proxyString.split(":");
        if (proxyParts.length > 1) {
            proxyParts[0] = proxyParts[0].trim();
        }
        return proxyParts;
    }
}
