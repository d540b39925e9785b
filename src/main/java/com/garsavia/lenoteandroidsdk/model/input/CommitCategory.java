/*
 * Holds a folder to be uploaded, with local and server ids for both the folder and its parent, and
 * converts it to a JSON object for the request. toJsonObject writes only the fields that are set:
 * strings when non-null, numbers when non-zero.
 */
package com.garsavia.lenoteandroidsdk.model.input;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件夹模型
 */
public class CommitCategory
{
    /*
     * 本地id
     */
    private String local_Id;

    /*
     * 本地父id
     */
    private String local_parentCategoryId;
    
    /*
     * 服务器id
     */
    private String server_Id;

    /*
     * 服务器父id
     */
    private String server_parentCategoryId;

    /*
     * 名称
     */
    private String name;

    /*
     * 图标LogoId
     */
    private int logoId;

    /*
     * 版本号
     */
    private long version;

    /*
     * 服务器状态
     */
    private int status;

    public String getLocal_Id()
    {
        return local_Id;
    }

    public void setLocal_Id(String local_Id)
    {
        this.local_Id = local_Id;
    }

    public String getLocal_parentCategoryId()
    {
        return local_parentCategoryId;
    }

    public void setLocal_parentCategoryId(String local_parentCategoryId)
    {
        this.local_parentCategoryId = local_parentCategoryId;
    }

    public String getServer_Id()
    {
        return server_Id;
    }

    public void setServer_Id(String server_Id)
    {
        this.server_Id = server_Id;
    }

    public String getServer_parentCategoryId()
    {
        return server_parentCategoryId;
    }

    public void setServer_parentCategoryId(String server_parentCategoryId)
    {
        this.server_parentCategoryId = server_parentCategoryId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getLogoId()
    {
        return logoId;
    }

    public void setLogoId(int logoId)
    {
        this.logoId = logoId;
    }

    public long getVersion()
    {
        return version;
    }

    public void setVersion(long version)
    {
        this.version = version;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
    
    /**
     * @throws JSONException
    * @Title: toJsonObject
    * @Description:json转换
    * @return JSONObject
     */
    public JSONObject toJsonObject() throws JSONException
    {
        // Example: a folder with local id "a", name "Work" and nothing else set gives
        // {"local_id":"a","categoryName":"Work"}. server_Id is never written, so a server id
        // reaches the JSON only as the parent id under "parentCategoryID".
        JSONObject job = new JSONObject();
        if(this.getLocal_Id() != null){
            job.put("local_id", this.getLocal_Id());
        }
        if(this.getLocal_parentCategoryId() != null){
            job.put("local_pid", this.getLocal_parentCategoryId());
        }
        if(this.getServer_parentCategoryId() != null){
            job.put("parentCategoryID", this.getServer_parentCategoryId());  
        }
        if(this.getName() != null){
            job.put("categoryName", this.getName());
        }
        // Zero counts as unset, so a logo id, version or status of 0 is never sent; the receiver
        // sees the key as absent.
        if(this.getLogoId() != 0){
            job.put("categoryLogoID", this.getLogoId());
        }
        if(this.getVersion() != 0){
            job.put("version", this.getVersion());
        }
        if(this.getStatus() != 0){
            job.put("status", this.getStatus());
        }
        return job;
    }
}
