/*
 * Parses a resource-list reply into a count, a total size and a list of attachment entries. The
 * constructor walks the "attachement" array and builds one AttachementModel per element. Each
 * AttachementModel walks its own "resource" array the same way, so nested resources become a tree
 * of the same type. Parse errors are logged with SuperLog and not rethrown, so a partly parsed
 * object is still returned.
 */
package com.garsavia.lenoteandroidsdk.model;

import com.peltelio.log.SuperLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceListModel extends Model
{
    
    private int count;
    
    /**
     * Filled through getInt, so only the whole-number part of the reply survives. For example,
     * 12.7 is stored as 12.0f.
     */
    private float totalSize;
    
    private List<AttachementModel> attachement;
    
    public ResourceListModel(JSONObject job)
    {
        super(job);
        JSONArray tempJsonArray;
        List<AttachementModel> tempModelList;
        try
        {
            if (!job.isNull("count"))
                this.setCount(job.getInt("count"));
            if (!job.isNull("totalSize"))
                this.setTotalSize(job.getInt("totalSize"));
            // The list field stays null when the key is absent, so callers must tell "no list"
            // (null) apart from an empty list.
            if (!job.isNull("attachement"))
            {
                tempJsonArray = job.getJSONArray("attachement");
                if (tempJsonArray != null)
                {
                    // Sized to the array length. A JSON array with 0 elements gives an empty list,
                    // not null.
                    tempModelList = new ArrayList<AttachementModel>(tempJsonArray.length());
                    for (int i = 0; i < tempJsonArray.length(); i++)
                    {
                        // Each element's own parse errors are caught inside AttachementModel. Only
                        // an element that is not a JSON object throws here, which skips
                        // setAttachement and leaves the whole list null.
                        tempModelList.add(new AttachementModel(tempJsonArray.getJSONObject(i)));
                    }
                    this.setAttachement(tempModelList);
                }
            }
        }
        catch (JSONException e)
        {
            SuperLog.e("lnc", this, "json error", e);
        }
        
    }
    
    /**
     * Non-static inner class, so each entry holds a reference to the ResourceListModel that built
     * it, including nested children created in its own constructor. It reads keys that differ from
     * ResourceModel: "pID" for the parent and lowercase "publiclink".
     */
    public class AttachementModel
    {
        
        private String resourceId;
        
        private long version;
        
        private int startTime;
        
        /**
         * Filled through getInt and widened to long, so a value beyond int range is not kept
         * intact even though the field is long.
         */
        private long fullTime;
        
        private String publicLink;
        
        private long uploadTime;
        
        private String parentId;
        
        private String name;
        
        private int type;
        
        private String link;
        
        private long lastChangeTime;
        
        private String description;
        
        private double size;
        
        /**
         * Children from the nested "resource" array. It stays null when that key is absent.
         */
        private List<AttachementModel> attachResource;
        
        public AttachementModel(JSONObject job)
        {
            JSONArray tempJsonArray;
            List<AttachementModel> tempModelList;
            try
            {
                // The JSON key is "resourceID" with capital ID, while the field is resourceId.
                if (!job.isNull("resourceID"))
                    this.setResourceId(job.getString("resourceID"));
                if (!job.isNull("pID"))
                    this.setParentId(job.getString("pID"));
                if (!job.isNull("name"))
                    this.setName(job.getString("name"));
                if (!job.isNull("type"))
                    this.setType(job.getInt("type"));
                if (!job.isNull("startTime"))
                    this.setStartTime(job.getInt("startTime"));
                // getInt truncates a fractional value, e.g. 90.5 becomes 90.
                if (!job.isNull("fullTime"))
                    this.setFullTime(job.getInt("fullTime"));
                
                if (!job.isNull("link"))
                {
                    this.setLink(job.getString("link"));
                }
                if (!job.isNull("publiclink"))
                {
                    this.setPublicLink(job.getString("publiclink"));
                }
                if (!job.isNull("size"))
                    this.setSize(job.getDouble("size"));
                if (!job.isNull("version"))
                    this.setVersion(job.getLong("version"));
                if (!job.isNull("lastChangeTime"))
                    this.setLastChangeTime(job.getLong("lastChangeTime"));
                if (!job.isNull("description"))
                    this.setDescription(job.getString("description"));
                if (!job.isNull("uploadTime"))
                    this.setUploadTime(job.getLong("uploadTime"));
                // Recursion depth follows the JSON nesting; each level builds its children before
                // setAttachResource is called.
                if (!job.isNull("resource"))
                {
                    tempJsonArray = job.getJSONArray("resource");
                    if (tempJsonArray != null)
                    {
                        tempModelList = new ArrayList<AttachementModel>(tempJsonArray.length());
                        for (int i = 0; i < tempJsonArray.length(); i++)
                        {
                            tempModelList.add(new AttachementModel(tempJsonArray.getJSONObject(i)));
                        }
                        this.setAttachResource(tempModelList);
                    }
                }
            }
            catch (JSONException e)
            {
                // Fields before the failing key keep their values; later primitives keep their
                // defaults of 0 and later references stay null.
                SuperLog.e("lnc", this, "json error", e);
            }
        }
        
        public String getResourceId()
        {
            return resourceId;
        }
        
        public void setResourceId(String resourceId)
        {
            this.resourceId = resourceId;
        }
        
        public long getVersion()
        {
            return version;
        }
        
        public void setVersion(long version)
        {
            this.version = version;
        }
        
        public int getStartTime()
        {
            return startTime;
        }
        
        public void setStartTime(int startTime)
        {
            this.startTime = startTime;
        }
        
        public long getFullTime()
        {
            return fullTime;
        }
        
        public void setFullTime(long fullTime)
        {
            this.fullTime = fullTime;
        }
        
        public String getPublicLink()
        {
            return publicLink;
        }
        
        public void setPublicLink(String publicLink)
        {
            this.publicLink = publicLink;
        }
        
        public long getUploadTime()
        {
            return uploadTime;
        }
        
        public void setUploadTime(long uploadTime)
        {
            this.uploadTime = uploadTime;
        }
        
        public String getParentId()
        {
            return parentId;
        }
        
        public void setParentId(String parentId)
        {
            this.parentId = parentId;
        }
        
        public List<AttachementModel> getAttachResource()
        {
            return attachResource;
        }
        
        public void setAttachResource(List<AttachementModel> attachResource)
        {
            this.attachResource = attachResource;
        }
        
        public String getName()
        {
            return name;
        }
        
        public void setName(String name)
        {
            this.name = name;
        }
        
        public int getType()
        {
            return type;
        }
        
        public void setType(int type)
        {
            this.type = type;
        }
        
        public String getLink()
        {
            return link;
        }
        
        public void setLink(String link)
        {
            this.link = link;
        }
        
        public long getLastChangeTime()
        {
            return lastChangeTime;
        }
        
        public void setLastChangeTime(long lastChangeTime)
        {
            this.lastChangeTime = lastChangeTime;
        }
        
        public String getDescription()
        {
            return description;
        }
        
        public void setDescription(String description)
        {
            this.description = description;
        }
        
        public double getSize()
        {
            return size;
        }
        
        public void setSize(double size)
        {
            this.size = size;
        }
    }
    
    public int getCount()
    {
        return count;
    }
    
    public void setCount(int count)
    {
        this.count = count;
    }
    
    public float getTotalSize()
    {
        return totalSize;
    }
    
    public void setTotalSize(float totalSize)
    {
        this.totalSize = totalSize;
    }
    
    public List<AttachementModel> getAttachement()
    {
        return attachement;
    }
    
    public void setAttachement(List<AttachementModel> attachement)
    {
        this.attachement = attachement;
    }
    
}
