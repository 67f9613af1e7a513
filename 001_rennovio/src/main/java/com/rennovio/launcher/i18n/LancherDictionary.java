package com.rennovio.launcher.i18n;

import com.rennovio.launcher.bo.NameValue;
import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.utilities.StringUtil;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Logger;

public class LancherDictionary {
    private static Properties englishDictionary = new Properties();
    private static Properties translatedDictionary = new Properties();
    private static Properties notTranslatedDictionary = new Properties();
    private static Logger logger = Logger.getLogger(LancherDictionary.class.getName());
    

    static {
        String language = ServiceLocator.getInstance().getService(OptionsSaver.class).getOptions().getLanguage();
        File appDir;
        try {
            appDir = new File(LancherDictionary.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
            File propertyFile = new File(appDir + File.separator + "lang" + File.separator + language + ".properties");
            File enPropertyFile = new File(appDir + File.separator + "lang" + File.separator + "en_US.properties");
            File enNotTransPropertyFile = new File(appDir + File.separator + "lang" + File.separator + "NotTranslated.properties");
            translatedDictionary.load(new InputStreamReader(propertyFile.toURI().toURL().openStream()));
            englishDictionary.load(new InputStreamReader(enPropertyFile.toURI().toURL().openStream()));
            notTranslatedDictionary.load(new InputStreamReader(enNotTransPropertyFile.toURI().toURL().openStream()));            
        } catch (Exception e) {
            logger.severe("Error while loading application strings: " + e.getMessage());
        }

    }
    
	public static ArrayList<NameValue> getAvailableLanguages() {
        ArrayList<NameValue> availableLanguages = new ArrayList<NameValue>();
        File path = null;
    	String pathToLang = null;
		try {
			path = new File(LancherDictionary.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			pathToLang = path.getParent() + File.separator + "lang" + File.separator;
    	
	        File folder = new File(pathToLang);
	        File[] listOfFiles = folder.listFiles();
	        
	        for (int x = 0; x < listOfFiles.length; x++) {
	            String filename = getFileNameWithoutExtension(listOfFiles[x]);
	            String[] nameParts = filename.split("_");
	            if (nameParts.length == 2) {
	                Locale loc = new Locale(nameParts[0], nameParts[1]);
	                NameValue lang = new NameValue(filename, loc.getDisplayLanguage());
	                if (loc.getLanguage().equals("zh")) {
	                	lang = new NameValue(filename, loc.getDisplayName());
	                }
	                availableLanguages.add(lang);
	            }
	        }
		} catch (Exception e) {
			logger.severe(e.getMessage());
		}
                
        return availableLanguages;
    }
    
    public static String getFileNameWithoutExtension(File file) {
        String fileName = "";

        int i = file.getName().lastIndexOf('.');
        if (i > 0 && i <= file.getName().length() - 2) {
            fileName = file.getName().substring(0, i);
        }
        return fileName;
    }
    

    public static String lookup(String valueString) {
        String value = (String) translatedDictionary.getProperty(valueString);

        if (StringUtil.isNullOrEmpty(value)) {
            value =  (String) englishDictionary.getProperty(valueString);
            if (StringUtil.isNullOrEmpty(value)) {
            	value = (String) notTranslatedDictionary.getProperty(valueString);
            	if (StringUtil.isNullOrEmpty(value)) {
            		logger.severe("Unable to load key. Key not found: " + valueString);
            	value = valueString;
            	}
            }
        }

        return value;
    }
}
