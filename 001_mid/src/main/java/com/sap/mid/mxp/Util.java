package com.sap.mid.mxp;

import java.io.File;

/** 
 * Utility class that contains helper methods and constants.
 */
public final class Util {
    
    /** Determines the default file name that an MXP file has. */
    private static String DEFAULT_INFO_FILE_NAME = "MID.XML";
    
    /** 
     * Determines the default info file of a data carrier.
     *  
     * @param dcSelector a pointer to a candidate data carrier's root or the default info file.  
     * 
     * @return a <code>File</code> instance, consisting of <dl>
     *                   <dt>either <code>dcSelector</code> itself            </dt> <dd>, if it's not 
     *                                                                           a directory, or</dd>
     *                   <dt>a file pointing to the default info file in it   </dt> <dd>, if 
     *                                                                          true.</dd></dl>
     */
    public static File getDefaultInfoFile( File dcSelector ) {
        return dcSelector.isDirectory() ?  new File( dcSelector, DEFAULT_INFO_FILE_NAME ) : dcSelector;
    }
    
}
