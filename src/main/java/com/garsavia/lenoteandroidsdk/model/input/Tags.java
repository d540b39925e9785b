/*
 * Collects tags in insertion order and serializes them as a JSON array with one object per tag,
 * holding "tagName" and "tagID".
 */
package com.garsavia.lenoteandroidsdk.model.input;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tags {
    
    private List<Tag> tagList = new ArrayList<Tag>();
    
    /**
     * The name comes first and the id second, matching the Tag constructor call. Duplicates are
     * not checked.
     */
    public void addTag(String tagName, String tagId){
        Tag tag  = new Tag(tagName, tagId);
        tagList.add(tag);
    }
    
    public void addTag(Tag tag){
        tagList.add(tag);
    }

    /**
     * Returns the live list, so changes made through it show up in the next getTagsJson result.
     */
    public List<Tag> getTagList()
    {
        return tagList;
    }
    
    public JSONArray getTagsJson() throws JSONException{
        JSONArray jsonArray = new JSONArray();
        JSONObject job;
        for(Tag tag : tagList){
            job = new JSONObject();
            job.put("tagName", tag.getTagName());
            job.put("tagID", tag.getTagId());
            jsonArray.put(job);
        }
        return jsonArray;
    }
    
}
