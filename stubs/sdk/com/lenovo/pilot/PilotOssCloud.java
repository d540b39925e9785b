/*
 * Stand-in for the object-store client's factory (com.lenovo.pilot.PilotOssCloud), which cannot be
 * had. The client it makes talks to the replacement server's blob store (see PilotOssEx).
 */
package com.lenovo.pilot;

public class PilotOssCloud {
    private PilotOssCloud() {
    }

    /**
     * The log path and level are accepted and not used: the stand-in keeps no log file.
     */
    public static PilotOssEx CreateOssCloudEx(String logPath, byte debugLevel) throws PilotException {
        return new PilotOssEx();
    }
}
