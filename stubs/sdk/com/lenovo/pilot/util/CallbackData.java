/*
 * Stand-in for the object-store client's upload callback description
 * (com.lenovo.pilot.util.CallbackData), which cannot be had. It is only held: the stand-in store
 * calls no server back.
 */
package com.lenovo.pilot.util;

import java.util.Map;

public class CallbackData {
    private String cbUrl;
    private Map<String, String> cbData;

    public void setCbUrl(String cbUrl) {
        this.cbUrl = cbUrl;
    }

    public void setCbData(Map<String, String> cbData) {
        this.cbData = cbData;
    }
}
