/*
 * Builds a single resource record from a JSON object, copying each known key into a typed field
 * after handing the raw object to Model. Almost every field is boxed, so an absent or JSON-null
 * key leaves null, which lets callers tell "not sent" from 0. The exceptions are position, which
 * defaults to null, and needUpload, which defaults to 0. JSON type errors are logged and the
 * partly filled object is still returned.
 */
package com.garsavia.lenoteandroidsdk.model;

import android.text.TextUtils;

import com.peltelio.log.SuperLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceModel extends Model
{
    private String local_id;
    
    private String resourceId;
    
    private String parentLocalID;
    
    private String name;
    
    /**
     * Boxed Integer, so getType() returns null rather than 0 when the reply carries no type.
     */
    private Integer type;
    
    private Integer startTime;
    
    private Integer fullTime;
    
    private String keyID;
    
    private String link;
    
    private String publicLink;
    
    private Long size;
    
    private Long version;
    
    private Long lastChangeTime;
    
    private Long createTime;
    
    private Long originalCreateTime;
    
    private String title;
    
    private String description;
    
    private Long uploadTime;

    private String mixLocalID;
    
    /**
     * Stays null unless the reply carries a non-null "position".
     */
    private String position = null;
    
    /**
     * Defaults to 0 and is only changed by the "isNeedUpload" key.
     */
    private int needUpload = 0;
    
    public ResourceModel(JSONObject job)
    {
        super(job);
        try
        {
            if (!job.isNull("local_id"))
                this.setLocal_id(job.getString("local_id"));
            // The JSON key is "resourceID"; the field name uses "Id".
            if (!job.isNull("resourceID"))
                this.setResourceId(job.getString("resourceID"));
            if (!job.isNull("parentLocalID"))
                this.setParentLocalID(job.getString("parentLocalID"));
            if (!job.isNull("name"))
                this.setName(job.getString("name"));
            if (!job.isNull("type"))
                this.setType(job.getInt("type"));
            if (!job.isNull("startTime"))
                this.setStartTime(job.getInt("startTime"));
            if (!job.isNull("fullTime"))
                this.setFullTime(job.getInt("fullTime"));
            if (!job.isNull("keyID"))
                this.setKeyID(job.getString("keyID"));
            if (!job.isNull("link"))
                this.setLink(job.getString("link"));
            // This class reads camel-case "publicLink", while ResourceListModel.AttachementModel
            // reads lowercase "publiclink".
            if (!job.isNull("publicLink"))
                this.setPublicLink(job.getString("publicLink"));
            // getLong truncates a fractional size, e.g. 1024.9 becomes 1024.
            if (!job.isNull("size"))
                this.setSize(job.getLong("size"));
            if (!job.isNull("version"))
                this.setVersion(job.getLong("version"));
            if (!job.isNull("lastChangeTime"))
                this.setLastChangeTime(job.getLong("lastChangeTime"));
            if (!job.isNull("createTime"))
                this.setCreateTime(job.getLong("createTime"));
            if (!job.isNull("originalCreateTime"))
                this.setOriginalCreateTime(job.getLong("originalCreateTime"));
            if (!job.isNull("title"))
                this.setTitle(job.getString("title"));
            if (!job.isNull("description"))
                this.setDescription(job.getString("description"));
            if (!job.isNull("uploadTime"))
                this.setUploadTime(job.getLong("uploadTime"));
            if (!job.isNull("mixLocalID"))
                this.setMixLocalID(job.getString("mixLocalID"));
            if(!job.isNull("position"))
            	this.setPosition(job.getString("position"));
            // getString accepts either a number or a string here, so both 1 and "1" become 1. An
            // empty string maps to 0. A non-numeric string makes Integer.parseInt throw
            // NumberFormatException, which the JSONException handler below does not catch, so it
            // leaves the constructor.
            if(!job.isNull("isNeedUpload"))
            {
            	String str = job.getString("isNeedUpload");
            	if(!TextUtils.isEmpty(str))
            		this.setNeedUpload(Integer.parseInt(str));
            	else
            		this.setNeedUpload(0);
            		
            }
        }
        catch (JSONException e)
        {
            // Keys before the failing one keep their values; later boxed fields stay null, and
            // needUpload stays 0.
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
    
    public String getResourceId()
    {
        return resourceId;
    }
    
    public void setResourceId(String resourceId)
    {
        this.resourceId = resourceId;
    }
    
    public String getParentLocalID()
    {
        return parentLocalID;
    }
    
    public void setParentLocalID(String parentLocalID)
    {
        this.parentLocalID = parentLocalID;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public Integer getType()
    {
        return type;
    }
    
    public void setType(Integer type)
    {
        this.type = type;
    }
    
    public Integer getStartTime()
    {
        return startTime;
    }
    
    public void setStartTime(Integer startTime)
    {
        this.startTime = startTime;
    }
    
    public Integer getFullTime()
    {
        return fullTime;
    }
    
    public void setFullTime(Integer fullTime)
    {
        this.fullTime = fullTime;
    }
    
    public String getKeyID()
    {
        return keyID;
    }
    
    public void setKeyID(String keyID)
    {
        this.keyID = keyID;
    }
    
    public String getLink()
    {
        return link;
    }
    
    public void setLink(String link)
    {
        this.link = link;
    }
    
    public String getPublicLink()
    {
        return publicLink;
    }
    
    public void setPublicLink(String publicLink)
    {
        this.publicLink = publicLink;
    }
    
    public Long getSize()
    {
        return size;
    }
    
    public void setSize(Long size)
    {
        this.size = size;
    }
    
    public Long getVersion()
    {
        return version;
    }
    
    public void setVersion(Long version)
    {
        this.version = version;
    }
    
    public Long getLastChangeTime()
    {
        return lastChangeTime;
    }
    
    public void setLastChangeTime(Long lastChangeTime)
    {
        this.lastChangeTime = lastChangeTime;
    }
    
    public Long getCreateTime()
    {
        return createTime;
    }
    
    public void setCreateTime(Long createTime)
    {
        this.createTime = createTime;
    }
    
    public Long getOriginalCreateTime()
    {
        return originalCreateTime;
    }
    
    public void setOriginalCreateTime(Long originalCreateTime)
    {
        this.originalCreateTime = originalCreateTime;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public Long getUploadTime()
    {
        return uploadTime;
    }
    
    public void setUploadTime(Long uploadTime)
    {
        this.uploadTime = uploadTime;
    }

	public String getMixLocalID() {
		return mixLocalID;
	}

	public void setMixLocalID(String mixLocalID) {
		this.mixLocalID = mixLocalID;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public int getNeedUpload() {
		return needUpload;
	}

	public void setNeedUpload(int needUpload) {
		this.needUpload = needUpload;
	}
	
	
}
