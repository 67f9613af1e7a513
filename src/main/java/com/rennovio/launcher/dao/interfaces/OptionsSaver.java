package com.rennovio.launcher.dao.interfaces;

import com.rennovio.launcher.bo.Options;

/**
 * Saves and retrieves options for the application.
 */
public interface OptionsSaver {
    
    /**
     * saves the options
     * @param options the options to save
     * @return true if the save succeded
     */
    public boolean save(Options options);
    
    /**
     * retrieves  options
     * @return the options
     */
    public Options getOptions();
}
