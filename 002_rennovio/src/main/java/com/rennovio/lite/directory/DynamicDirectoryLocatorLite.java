package com.rennovio.lite.directory;

import com.rennovio.launcher.directory.DirectoryUtil;
import com.rennovio.launcher.directory.DynamicDirectoryLocatorBase;
import com.rennovio.lite.resources.InstalledResourcesLite;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class DynamicDirectoryLocatorLite  extends DynamicDirectoryLocatorBase {

	
	public DynamicDirectoryLocatorLite() {
		super();   
		createDynamicDirectories();
	}

	private void createDynamicDirectories()
	{    
		List<String> directoryList = new ArrayList<String>();
		directoryList.add(getDictionaryPath());
		directoryList.add(getLanguagePath());
		DirectoryUtil.createDirectories(directoryList);  
	}
	
	/*
	 * Two directory levels above the location of the JAR containing InstalledResourcesLite.
	 */
	@Override
	public String getDynamicLauncherPath() {
		String resourcesPath = InstalledResourcesLite.class.getProtectionDomain().getCodeSource().getLocation().getPath(); 
		try {
			resourcesPath = URLDecoder.decode(resourcesPath , "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		File resourcesJar = new File(resourcesPath);  
		File jci = new File(resourcesJar.getParent());
		File www = new File(jci.getParent());
		resourcesPath = www.getAbsolutePath() + File.separator;
		return resourcesPath;
	}  
	
	@Override
	public String getResourcesPath(){
		return getDynamicLauncherPath();
	}

	@Override
	public String getUIPath(){
		return getDynamicLauncherPath();
    }
}
