package com.rennovio.launcher.utilities;

import com.rennovio.launcher.properties.ApplicationProperties;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class LoggerConfigurator {

    private static ApplicationProperties applicationProperties = ApplicationProperties.instance();
    private static FileHandler fileTxt;
    private static SimpleFormatter formatterTxt;

    private static void setFileHandler(String logPath) {
        String fileName = applicationProperties.getLogFileName();
        // Megabytes to bytes; e.g. 5 gives 5,242,880. This int multiply overflows above 2047 MB.
        int fileSize = applicationProperties.getLogFileSizeMB() * 1024 * 1024;
        int fileCount = applicationProperties.getNumberOfLogFiles();
        // logPath is joined directly with the file name, so it must end with a separator.
        Permissions.setPermissions(Paths.get(logPath + fileName));
        try {
            // Appends to existing logs and rotates over fileCount files of up to fileSize bytes
            // each.
            fileTxt = new FileHandler(logPath + fileName, fileSize, fileCount, true);
        }
        catch (SecurityException e) {
            // On failure fileTxt keeps its earlier value, which is null on the first call, and
            // setup then adds no handler.
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void setLevel(Logger globalLogger) {
        if (applicationProperties.getLoggerLevel().equalsIgnoreCase("SEVERE")) {
            globalLogger.setLevel(Level.SEVERE);
        }
        else if (applicationProperties.getLoggerLevel().equalsIgnoreCase("WARNING")) {
            globalLogger.setLevel(Level.WARNING);
        }
        else if (applicationProperties.getLoggerLevel().equalsIgnoreCase("INFO")) {
            globalLogger.setLevel(Level.INFO);
        }
        else if (applicationProperties.getLoggerLevel().equalsIgnoreCase("CONFIG")) {
            globalLogger.setLevel(Level.CONFIG);
        }
        else if (applicationProperties.getLoggerLevel().equalsIgnoreCase("FINE")) {
            globalLogger.setLevel(Level.FINE);
        }
        else if (applicationProperties.getLoggerLevel().equalsIgnoreCase("FINER")) {
            globalLogger.setLevel(Level.FINER);
        }
        else if (applicationProperties.getLoggerLevel().equalsIgnoreCase("FINEST")) {
            globalLogger.setLevel(Level.FINEST);
        }
        else { // default
            // Unknown names fall back to FINEST, the most verbose level.
            globalLogger.setLevel(Level.FINEST);
        }
    }

    public static void setup(String logPath) {
        // The root logger, so the level and the handler apply to every logger.
        Logger globalLogger = Logger.getLogger("");
        // do nothing unless logging is enabled
        if (applicationProperties.isLoggingEnabled()) {
            setLevel(globalLogger);
            setFileHandler(logPath);

            formatterTxt = new SimpleFormatter();
            if (fileTxt != null) {
                fileTxt.setFormatter(formatterTxt);
                // Each setup call adds another handler to the root logger.
                globalLogger.addHandler(fileTxt);
            }
        }
    }
}
