package com.rennovio.launcher.utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.Scanner;

public class PropertiesEx extends Properties {
	
    public void load(FileInputStream fis) throws IOException {
    	// Double every backslash so that Properties reads it literally instead of as an escape
    	Scanner scanner = new Scanner(fis);
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	
        try {
        	while(scanner.hasNext()) {
        			String line = scanner.nextLine();
        			line = line.replace("\\","\\\\");
        			baos.write(line.getBytes());
        			// nextLine strips the line terminator, so one is written back to keep each
        			// entry on its own line.
        			baos.write("\n".getBytes());
        	}

        } finally {
           scanner.close();
        }
        
        // Call the super class to load the byte array streams in to the properties object
        super.load(new InputStreamReader(new ByteArrayInputStream(baos.toByteArray())));
        
    }
}
