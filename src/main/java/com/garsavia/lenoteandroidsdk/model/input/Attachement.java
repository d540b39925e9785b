/*
 * Read-only holder of one attachment to upload, with getters only; sub-attachments nest in
 * atthList.
 */
package com.garsavia.lenoteandroidsdk.model.input;

import java.util.List;

/**
 * 附件
 */
public class Attachement
{
    
    /**
     * 附件名称
     */
    private String name;
    
    /**
     * 附件类型
     */
    private int type;
    
    /**
     * 附件链接
     */
    private String link;
    
    /**
     * 附件描述
     */
    private String description;
    
    /**
     * 从属附件; Attachements writes them as "attachResource", one level deep.
     */
    private List<Attachement> atthList;
    
    public String getName()
    {
        return name;
    }
    
    public int getType()
    {
        return type;
    }
    
    public String getLink()
    {
        return link;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    /**
     * Returns the stored list itself, so changes made through it change this attachment's
     * sub-attachments.
     */
    public List<Attachement> getAtthList()
    {
        return atthList;
    }
    
}
