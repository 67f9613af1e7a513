package com.rennovio.launcher.dao;

import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.dao.interfaces.IEndPoint;
import com.rennovio.launcher.directory.DirectoryStrategy;
import com.rennovio.launcher.directory.DirectoryStrategyService;
import com.rennovio.launcher.directory.DynamicDirectoryLocator;
import com.rennovio.launcher.directory.StaticDirectoryLocator;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.utilities.Permissions;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Persists end points as one toString line each in LauncherLinks.txt under the dynamic launcher
 * path.
 */
public class EndPointDAO implements IEndPoint {

    private final DynamicDirectoryLocator dynamicDirectoryLocator = ServiceLocator.getInstance()
            .getService(DynamicDirectoryLocator.class);

    private final DirectoryStrategyService directoryStrategyService = ServiceLocator.getInstance()
            .getService(DirectoryStrategyService.class);

    private final StaticDirectoryLocator staticDirectoryLocator = ServiceLocator.getInstance()
            .getService(StaticDirectoryLocator.class);

    private final String fileName = "LauncherLinks.txt"; //$NON-NLS-1$
    Logger logger = Logger.getLogger(EndPointDAO.class.getName());

    /**
     * Adds new End Point to the end of the saved file.
     */
    @Override
    public boolean addEndPoint(EndPoint endPoint) {
        BufferedWriter out = null;
        boolean saved = true;

        try {
            // Opened in append mode, so existing entries are kept and no duplicate check is made
            // here.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(getLauncherLinksFilePath(), true)));
            out.write(endPoint.toString());
            out.newLine();
            out.flush();
        } catch (Exception e) {
            logger.severe(e.getMessage());
            saved = false;
        } finally {
            if (out != null) {

                try {
                    out.close();
                } catch (IOException e) {
                    logger.severe(e.getMessage());
                    // A failed close can lose buffered data, so it also reports the save as
                    // failed.
                    saved = false;
                }
            }
        }
        return saved;
    }

    /**
     * Saves a complete list of end points to a file.
     */

    @Override
    public boolean saveEndpointModel(ArrayList<EndPoint> endPointsModel) {

        boolean saved = true;

        FileWriter fWriter;
        try {
            // Permissions are applied before the file is rewritten.
            Permissions.setPermissions(Paths.get(getLauncherLinksFilePath()));

            fWriter = new FileWriter(getLauncherLinksFilePath());

            // Overwrites the whole file; an empty list leaves an empty file.
            PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(
                    getLauncherLinksFilePath())));
            for (EndPoint endPoint : endPointsModel) {
                printWriter.println(endPoint.toString());
            }
            // PrintWriter swallows IOException, so checkError is the only failure signal for the
            // writes.
            saved = !printWriter.checkError();

            fWriter.close();
            printWriter.close();
        } catch (IOException e) {
            saved = false;
            logger.severe(e.getMessage());
        }
        return saved;
    }

    private String getLauncherLinksFilePath() {
        return dynamicDirectoryLocator.getDynamicLauncherPath() + fileName;
    }

    private String getLegacyLauncherLinksFilePath() {
        return staticDirectoryLocator.getLegacyLauncherPath() + fileName;
    }

    /**
     * Gets all end points from the saved file.
     */
    @Override
    public ArrayList<EndPoint> getEndPoints() {
        // Fallback order: current path, then the all-users location, then the legacy file (only
        // under the default strategy), then the single-user location. Each later source is tried
        // only while the list is still empty. Whatever a fallback finds is written to the current
        // path, so later calls read it directly.
        ArrayList<EndPoint> endPoints = loadEndPoints(getLauncherLinksFilePath());
        if (endPoints.isEmpty() && dynamicDirectoryLocator instanceof DirectoryStrategyService) {
            endPoints = loadEndPoints(((DirectoryStrategyService) dynamicDirectoryLocator)
                    .getDirectoryStrategyPath(DirectoryStrategy.ALL_USERS) + fileName);
            saveEndpointModel(endPoints);
        }

        if (endPoints.isEmpty() && new File(getLegacyLauncherLinksFilePath()).exists()
                && directoryStrategyService.getCurrentDirectoryStrategy() == DirectoryStrategy
                        .getDefaultDirectoryStrategy()) {
            endPoints = loadEndPoints(getLegacyLauncherLinksFilePath());
            saveEndpointModel(endPoints);
        }

        if (endPoints.isEmpty() && dynamicDirectoryLocator instanceof DirectoryStrategyService) {
            endPoints = loadEndPoints(((DirectoryStrategyService) dynamicDirectoryLocator)
                    .getDirectoryStrategyPath(DirectoryStrategy.SINGLE_USER) + fileName);
            saveEndpointModel(endPoints);
        }
        return endPoints;
    }

    /**
     * Loads a set of endpoints
     * @param filePath file to read the end points from
     * @return the end points read, empty if the file could not be read
     */
    private ArrayList<EndPoint> loadEndPoints(String filePath) {

        ArrayList<EndPoint> endPoints = new ArrayList<EndPoint>();
        
        // Any failure, including a missing file, only gets logged and returns what was read so
        // far. A missing file therefore counts as empty and triggers the fallbacks.
        try (FileInputStream fstream = new FileInputStream(filePath)) {
            // Get the object of DataInputStream
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            // Read File Line By Line
            while ((strLine = br.readLine()) != null) {
                // Blank lines are skipped without being logged.
                if (strLine.trim().length() != 0)
                    try {
                        endPoints.add(new EndPoint(strLine));
                    } catch (IllegalArgumentException e) { // an unreadable line must not end the list
                        logger.severe(e.getMessage());
                    }
            }
            // Close the input stream
            in.close();
            br.close();
        } catch (Exception e) {
            logger.severe(e.getMessage());
        }
        return endPoints;
    }

    /**
     * Updates the provided end point in the collection.
     */
    @Override
    public void updateEndPoint(EndPoint endPointUpdated) {
        // First, get all end points
        ArrayList<EndPoint> endPointsModel = getEndPoints();

        int indexToModify = -1;
        boolean found = false;

        // Find the selected end point
        for (int i = 0; i < endPointsModel.size(); i++) {
            // Only the first similar entry is replaced, and nothing is written when none matches.
            if (endPointsModel.get(i).isSimilar(endPointUpdated)) {
                indexToModify = i;
                found = true;
                break;
            }
        }
        // Recreate the list if it was edited.
        if (found) {
            endPointsModel.set(indexToModify, endPointUpdated);

            saveEndpointModel(endPointsModel);
        }
    }

    /**
     * Removes the end point in the collection.
     */
    @Override
    public void removeEndPoint(EndPoint endPointToRmv) {
        // First, get all end points
        ArrayList<EndPoint> endPointsModel = getEndPoints();

        int indexToRemove = -1;
        boolean found = false;

        // Find the selected end point
        for (int i = 0; i < endPointsModel.size(); i++) {
            // Only the first similar entry is removed, and nothing is written when none matches.
            if (endPointsModel.get(i).isSimilar(endPointToRmv)) {
                indexToRemove = i;
                found = true;
                break;
            }
        }
        // Recreate the list if it was edited.
        if (found) {
            endPointsModel.remove(indexToRemove);

            saveEndpointModel(endPointsModel);
        }
    }

    /**
     * Adds new address to launch from quick launch parameters, unless a similar one exists.
     */
    @Override
    public void addQuickLaunchEndPoint(EndPoint endPoint) {
        // First, get all end points
        ArrayList<EndPoint> endPointsModel = getEndPoints();

        // Find the selected end point
        for (int i = 0; i < endPointsModel.size(); i++) {
            // Similarity, not equality, decides; a similar entry blocks the add even when other
            // fields differ.
            if (endPointsModel.get(i).isSimilar(endPoint))
                return;
        }

        addEndPoint(endPoint);
    }

}
