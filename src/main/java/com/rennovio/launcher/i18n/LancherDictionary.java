/*
 * Supplies UI strings from properties files in a lang folder beside the running code location. The
 * static initializer reads the chosen language from the stored options and loads three
 * dictionaries: the chosen language, en_US and NotTranslated. lookup tries them in that order and
 * finally returns the key itself. getAvailableLanguages builds language choices from the file
 * names in the same folder.
 */
package com.rennovio.launcher.i18n;

import com.rennovio.launcher.bo.NameValue;
import com.rennovio.launcher.bo.Options;
import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.utilities.StringUtil;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Uses the properties file to get the translations
 */
public class LancherDictionary {
    
    private static Logger logger = Logger.getLogger(LancherDictionary.class.getName());
    /**
     * These stay empty for any file that fails to load. Lookups then fall through to the next
     * dictionary.
     */
    private static Properties translatedDictionary = new Properties();
    private static Properties englishDictionary = new Properties();
    private static Properties notTranslatedDictionary = new Properties();
    
    static {
        // Static initialization runs on first use of the class, so an OptionsSaver must already be
        // registered in ServiceLocator by then.
        OptionsSaver saver = ServiceLocator.getInstance().getService(OptionsSaver.class);
        Options opt = saver.getOptions();
        String language = opt.getLanguage();
        try {
            // Load the .properties files from the lang folder next to the running jar
            URL translatedUrl;
            URL englishUrl;
            URL notTranslatedUrl;
            
            // The code source location is the jar or classes directory, and its parent is the
            // folder holding lang. For example, /opt/app/launcher.jar with language fr_FR resolves
            // to /opt/app/lang/fr_FR.properties.
            File runningLibrary = new File(LancherDictionary.class.getProtectionDomain().
                    getCodeSource().getLocation().toURI());
            File runningPath = runningLibrary.getParentFile();
            
            File local = new File(runningPath + File.separator + "lang" 
                            + File.separator + language + ".properties");
            File localEn = new File(runningPath + File.separator + "lang" 
                            +  File.separator + "en_US.properties");
            File notTranslated = new File(runningPath + File.separator + "lang" 
                            +  File.separator + "NotTranslated.properties");


            translatedUrl = local.toURI().toURL();
            englishUrl = localEn.toURI().toURL();
            notTranslatedUrl = notTranslated.toURI().toURL();

            // English loads first, then NotTranslated, then the chosen language. A missing
            // language file therefore skips only the translated load, and lookups fall back to
            // English. A missing en_US file skips all three.
            englishDictionary.load(new InputStreamReader(englishUrl.openStream()));
            notTranslatedDictionary.load(new InputStreamReader(notTranslatedUrl.openStream()));
            translatedDictionary.load(new InputStreamReader(translatedUrl.openStream()));
        } catch (Exception e) {
            logger.severe("Error while loading application strings: " + e.getMessage());
        }
    }
    
    /**
     * Returns a list of available languages (display names in the default locale)
     * @return the list of available languages
     */
    public static ArrayList<NameValue> getAvailableLanguages() {
        ArrayList<NameValue> toReturn = new ArrayList<NameValue>();
        try {
            File runningLibrary = new File(LancherDictionary.class.getProtectionDomain().
                    getCodeSource().getLocation().toURI());
            File runningPath = runningLibrary.getParentFile();
            String dir = runningPath + File.separator + "lang" + File.separator ;
            File folder = new File(dir);
            File[] listOfFiles = folder.listFiles(); 

            // Only names of the form xx_YY are used. For example, en_US.properties gives
            // Locale("en","US"), shown as English, while NotTranslated.properties splits into one
            // part and is skipped.
            for (int i = 0; i < listOfFiles.length; i++) {
                String tag = getFileNameWithoutExtension(listOfFiles[i]);
                String[] parts = tag.split("_");
                if (parts.length == 2) {
                    Locale translation = new Locale(parts[0], parts[1]);
                    NameValue lang = new NameValue(tag, translation.getDisplayLanguage());
                    // For Chinese, getDisplayName includes the country, so zh_CN and zh_TW appear
                    // as different entries, such as Chinese (China) and Chinese (Taiwan).
                    if (translation.getLanguage().equals("zh")) {
                        lang = new NameValue(tag, translation.getDisplayName());
                    }
                    toReturn.add(lang);
                }
            }
        } catch (Exception e) {
            // On any error the languages gathered so far are still returned.
            logger.severe(e.getMessage());
        }
        return toReturn;
    }
    
    /**
     * Returns the filename without extension
     * @param file the file
     * @return the filename without extension
     */
    public static String getFileNameWithoutExtension(File file) {
        String fileName = "";

        String name = file.getName();
        int i = name.lastIndexOf('.');

        // fr_FR.properties has its dot at 5 and gives fr_FR. The names .hidden (dot at 0), name.
        // (dot last) and names with no dot give an empty string.
        if (i > 0 && i <= name.length() - 2 ) {
             fileName = file.getName().substring(0, i);
        }
        return fileName;
    }
    
    
    /**
     * This looks up on the properties and gives the string that is in there
     * If not found, it returns the same string
     * @param key the key to look for
     * @return the value of the key, or the key if not found
     */
    public static String lookup(String key) {
        // Empty values count as missing, so a key present but blank in the translated file falls
        // back to English.
        String toReturn = translatedDictionary.getProperty(key);
        if (StringUtil.isNullOrEmpty(toReturn)) {
            toReturn = englishDictionary.getProperty(key);
            if (StringUtil.isNullOrEmpty(toReturn)) {
                toReturn = notTranslatedDictionary.getProperty(key);
                if (StringUtil.isNullOrEmpty(toReturn)) {
                    logger.severe("Unable to load key. Key not found: "
                            + key);
                    // The key itself is returned, so the UI shows the raw key rather than null.
                    toReturn = key;
                }
            }
        }
        return toReturn;
    }
    
}
