/*
 * Base for the JSON-backed models: keeps the raw reply object so subclasses and callers can still
 * reach keys that were not mapped, and detects an authorization failure from its returnCode.
 */
package com.garsavia.lenoteandroidsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Model
{
    
    private JSONObject job = null;
    
    public Model(JSONObject job)
    {
        this.job = job;
    }
    
    public JSONObject getJob()
    {
        return job;
    }
    
    /**
     * True only when returnCode is present and equals 401 or 403; a null object, a missing key or
     * any other code gives false. A returnCode that cannot be read as an int throws JSONException.
     */
    public boolean authIsUnAviliable() throws JSONException
    {
        boolean ret = false;
        int returnCode;
        if (this.job != null)
        {
            if (!this.job.isNull("returnCode"))
            {
                returnCode = this.job.getInt("returnCode");
                // 401 unauthorized, 403 forbidden
                if (returnCode == 401
                    || returnCode == 403)
                {
                    ret = true;
                }
            }
        }
        return ret;
    }
    
}
