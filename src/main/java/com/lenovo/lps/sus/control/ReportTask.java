/*
 * One thread per report: run makes a single fetch of the given URL with a 10000 timeout and drops
 * the reply.
 */
package com.lenovo.lps.sus.control;

import com.lenovo.lps.sus.util.NetworkUtil;

/**
 * Sends one report URL to the update server in the background; the reply is not used.
 */
public class ReportTask extends Thread {
    private final String url;

    public ReportTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        NetworkUtil.fetchUrl(url, Boolean.TRUE, 10000);
    }
}
