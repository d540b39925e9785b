/*
 * Builds a mix record from a server or local JSON object. The raw object is handed to Model, then
 * each known key is copied into a typed field. Fields are boxed, so a key that is absent or JSON
 * null leaves its getter returning null rather than 0.
 */
package com.garsavia.lenoteandroidsdk.model;

import com.peltelio.log.SuperLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MixModel extends Model
{
    private String local_id;
    
    private String mixID;
    
    private String title;
    
    private Long createTime;
    
    private Long version;
    
    public MixModel(JSONObject job)
    {
        super(job);
        try
        {
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // skips the setter.
            if (!job.isNull("local_id"))
                this.setLocal_id(job.getString("local_id"));
            if (!job.isNull("mixID"))
                this.setMixID(job.getString("mixID"));
            if (!job.isNull("title"))
                this.setTitle(job.getString("title"));
            if (!job.isNull("createTime"))
                this.setCreateTime(job.getLong("createTime"));
            if (!job.isNull("version"))
                this.setVersion(job.getLong("version"));
        }
        catch (JSONException e)
        {
            // A wrongly typed value stops parsing at that key; fields set before it keep their
            // values and later ones stay null.
            SuperLog.e("lnc", this, "json error", e);
        }
    }
    
    public String getLocal_id()
    {
        return local_id;
    }
    
    public void setLocal_id(String local_id)
    {
        this.local_id = local_id;
    }
    
    public String getMixID()
    {
        return mixID;
    }
    
    public void setMixID(String mixID)
    {
        this.mixID = mixID;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public Long getCreateTime()
    {
        return createTime;
    }
    
    public void setCreateTime(Long createTime)
    {
        this.createTime = createTime;
    }
    
    public Long getVersion()
    {
        return version;
    }
    
    public void setVersion(Long version)
    {
        this.version = version;
    }
}
