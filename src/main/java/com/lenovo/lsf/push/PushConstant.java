/*
 * Shared string keys for application registration extras; the ticket service reads the same
 * literal keys from register intents.
 */
package com.lenovo.lsf.push;

public class PushConstant {
    
    // Application registration paras
    public static final String APPID = "sid";
    public static final String RECEIVER_NAME = "receiver_name";
    public static final String PACKAGE_NAME = "package_name";
    public static final String REALTIME_LEVEL = "realtime_level";
}
