/*
 * Collects attachments in insertion order and turns them into a JSON array for upload, with one
 * object per attachment holding its name, type, link and description. An attachment whose nested
 * list is non-null also gets an "attachResource" array, built the same way from its children.
 */
package com.garsavia.lenoteandroidsdk.model.input;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

    /**
     * 附件列表
     */
    public class Attachements
    {
        
        /**
         * The list starts empty, so serializing before any add yields an empty array.
         */
        private List<Attachement> attachementList = new ArrayList<Attachement>();
        
        /**
         * 添加附件
         */
        public void addAttachement(Attachement attachement)
        {
            // Null and duplicate entries are not filtered. A null entry throws
            // NullPointerException when its getters are called during serialization.
            attachementList.add(attachement);
        }
        
        /**
         * json格式转换
         * 
         * @throws JSONException
         */
        public JSONArray getAttachementJsonArrayObject()
            throws JSONException
        {
            JSONArray jsonArray = new JSONArray();
            JSONObject job;
            JSONObject slaveResource;
            JSONArray slaveResources;
            for (Attachement atth : attachementList)
            {
                job = new JSONObject();
                job.put("name ", atth.getName());
                job.put("type", atth.getType());
                job.put("link", atth.getLink());
                job.put("description", atth.getDescription());
                // Only one level of nesting is written; the children's own nested lists are never
                // read.
                if (atth.getAtthList() != null)
                {
                    slaveResources = new JSONArray();
                    for (Attachement satth : atth.getAtthList())
                    {
                        slaveResource = new JSONObject();
                        slaveResource.put("name ", satth.getName());
                        slaveResource.put("type", satth.getType());
                        slaveResource.put("link", satth.getLink());
                        slaveResource.put("description", satth.getDescription());
                        slaveResources.put(slaveResource);
                    }
                    job.put("attachResource", slaveResources);
                }
                jsonArray.put(job);
            }
            
            return jsonArray;
        }
    }
