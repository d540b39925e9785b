/*
 * Builds absolute directory paths under external storage for the DCIM and Pictures roots and for
 * fixed subfolders beneath them. Each value is computed once, when the class is initialized, from
 * the external storage directory at that moment.
 */
package com.lenovo.peltelio.io;

import android.os.Environment;

import java.io.File;

public class IoConstants {
    
    public static final String DICM_ROOT_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath()+File.separator+Environment.DIRECTORY_DCIM;
    
    public static final String PICTURE_ROOT_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath()+File.separator+Environment.DIRECTORY_PICTURES;
    
    public static final String CAMERA_ROOT_PATH = DICM_ROOT_PATH+File.separator+"Camera";

    
    public static final String PICTURE_SCREENSHOTS_PATH = PICTURE_ROOT_PATH+File.separator+"Screenshots";
    public static final String DICM_SCREENSHOTS_PATH    = DICM_ROOT_PATH+File.separator+"Screenshots";

    
    public static final String HMEDIA_ROOT_PATH = DICM_ROOT_PATH+File.separator+"100MEDIA";
    
    
}
