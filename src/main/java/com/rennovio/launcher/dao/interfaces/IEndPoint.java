/*
 * Declares persistence operations for EndPoint records: single-entry changes, quick-launch
 * additions, reading the whole list and saving a complete list at once.
 */
package com.rennovio.launcher.dao.interfaces;

import com.rennovio.launcher.bo.EndPoint;

import java.util.ArrayList;

public interface IEndPoint {
    
    public boolean addEndPoint(EndPoint e);
    
    public boolean saveEndpointModel(ArrayList<EndPoint> model);
    
    public ArrayList<EndPoint> getEndPoints();
    
    public void removeEndPoint(EndPoint e);
    
    public void updateEndPoint(EndPoint newVal);
    
    public void addQuickLaunchEndPoint(EndPoint e);
    
}
