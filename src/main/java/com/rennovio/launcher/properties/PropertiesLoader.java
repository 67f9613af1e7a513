/*
 * Reads key-value properties either from a path taken relative to the folder of the loader's code
 * location, or from a given file. Both methods log failures rather than throw and return whatever
 * was loaded, possibly empty, but never null.
 */
package com.rennovio.launcher.properties;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.logging.Logger;

public class PropertiesLoader {
  private static final Logger logger = Logger.getLogger(PropertiesLoader.class.getName());


  public static Properties loadProperties(String filePath) {
    Properties toReturn = new Properties();
    try {
      // For a jar the code location is the jar file itself, so its parent is the folder holding
      // the jar and filePath is resolved from there.
      File jarDirectory = new File(PropertiesLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI());
      toReturn = loadProperties(new File(jarDirectory.getParent() + File.separator + filePath));
    }
    catch (Exception e) {
      logger.severe(e.getMessage());
    }
    return toReturn;
  }

  public static Properties loadProperties(java.io.File propertiesFile) {
    Properties toReturn = new Properties();
    try (InputStream propertiesInputStream = propertiesFile.toURI().toURL().openStream()) {
      // With no charset given, the reader decodes using the platform default encoding.
      toReturn.load(new InputStreamReader(propertiesInputStream));
    }
    catch (Exception e) {
      logger.severe(e.getMessage());
    }
    return toReturn;
  }
}
