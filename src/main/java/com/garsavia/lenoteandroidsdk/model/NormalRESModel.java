/*
 * Thin subclass whose only code hands the reply object to Model's constructor, so all reading of
 * it happens in Model.
 */
package com.garsavia.lenoteandroidsdk.model;

import org.json.JSONObject;

/**
 * Reply of the note and category edit calls. Nothing is read from it beyond what Model keeps: the
 * raw JSON and the auth check on returnCode.
 */
public class NormalRESModel extends Model
{
    
    public NormalRESModel(JSONObject job)
    {
        super(job);
    }
    
}
