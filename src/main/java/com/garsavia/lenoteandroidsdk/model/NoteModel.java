/*
 * Turns one note's JSON object into typed fields in a single constructor pass, reading each known
 * key only when it is present and not JSON null and handing it to the matching setter. Nested
 * objects become Spot and Weather, arrays become lists of ResourceModel, MixModel and tag id
 * strings, and the audio time comes from inside listStyle. Model receives the whole object before
 * any field here is read. The setters are plain field stores, so callers can also build or change
 * a note after parsing.
 */
package com.garsavia.lenoteandroidsdk.model;

import com.peltelio.log.SuperLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One note as parsed from JSON. The keys are the ones the client commits for a note, so a note
 * echoed back by the server reads the same. Boxed fields stay null when their key is absent or
 * null; styleType and sticked stay 0.
 */
public class NoteModel extends Model
{
    /**
     * Server id, read from "noteID".
     */
    private String id;
    
    /**
     * Client-side id, read from "local_id"; the same key inside each tagRelation entry is not
     * read.
     */
    private String localId;
    
    /**
     * Read from "noteVersion" as a long.
     */
    private Long version;
    
    /**
     * Id of the note's category, read from "categoryID".
     */
    private String categoryId;
    
    /**
     * Delete state: 0 locked, 1 normal, 2 trash, 3 purged.
     */
    private Integer status;
    
    private String title;
    
    private String summary;
    
    /**
     * Built from the "spot" object; its own fields stay null for keys that object lacks,
     * independently of the note's fields.
     */
    private Spot spot;
    
    private Weather weather;
    
    /**
     * Stored as the raw string; nothing here parses or checks the content.
     */
    private String content;
    
    private Boolean isMarked;
    
    /**
     * One ResourceModel per element of "resource", in array order.
     */
    private List<ResourceModel> resource;
    
    /**
     * One MixModel per element of "mix", in array order.
     */
    private List<MixModel> mix;
    
    /**
     * Server ids of the note's tags.
     */
    private List<String> tags;
    
    /**
     * Raw integer code as sent; nothing here maps it to a meaning.
     */
    private Integer mood;
    
    private Integer backgroundID;
    
    /**
     * Kept exactly as sent in the JSON; this class neither transforms nor checks it.
     */
    private String accessPassword;
    
    private String accessPasswordHint;
    
    private Boolean isEncrypted;
    
    /**
     * Filled from the key "originalCreateTime".
     */
    private Long orignalCreateTime;
    
    /**
     * Stored as sent; nothing here converts or compares the times.
     */
    private Long createTime;
    
    private Long lastUpdateTime;
    
    /**
     * Primitive, so an absent "styleType" and a sent 0 can't be told apart.
     */
    private int styleType;
    
    private String templateID;
    
    private String noteAudioTime;
    
    /**
     * Read with getDouble, so a fractional value such as 1.5 is kept.
     */
    private double sticked;
    
    public NoteModel(JSONObject job)
    {
        // Model gets the object first, so whatever it reads is set even if parsing below fails at
        // the first key.
        super(job);
        // A value of the wrong type stops parsing at that key; fields read earlier stay set and
        // the rest keep their defaults. The error is logged, not rethrown.
        try
        {
            // isNull is true both for a missing key and for an explicit JSON null, so either
            // leaves the field untouched; for example {"noteID":null} keeps id null.
            if (!job.isNull("noteID"))
                this.setId(job.getString("noteID"));
            if (!job.isNull("local_id"))
                this.setLocalId(job.getString("local_id"));
            if (!job.isNull("noteVersion"))
                this.setVersion(job.getLong("noteVersion"));
            if (!job.isNull("categoryID"))
                this.setCategoryId(job.getString("categoryID"));
            if (!job.isNull("status"))
                this.setStatus(job.getInt("status"));
            if (!job.isNull("title"))
                this.setTitle(job.getString("title"));
            if (!job.isNull("summary"))
                this.setSummary(job.getString("summary"));
            // getJSONObject throws if "spot" holds something other than an object, which ends the
            // note's parsing here; errors inside the object are caught by Spot itself and don't
            // reach this catch.
            if (!job.isNull("spot"))
                this.setSpot(new Spot(job.getJSONObject("spot")));
            if (!job.isNull("weather"))
                this.setWeather(new Weather(job.getJSONObject("weather")));
            if (!job.isNull("content"))
                this.setContent(job.getString("content"));
            if (!job.isNull("isMarked"))
                this.setIsMarked(job.getBoolean("isMarked"));
            if (!job.isNull("resource"))
            {
                // The list is set only after every element parsed, so a bad element leaves
                // resource null rather than partly filled; an empty array gives an empty list.
                JSONArray resourceArray = job.getJSONArray("resource");
                List<ResourceModel> resourceList = new ArrayList<ResourceModel>(resourceArray.length());
                for (int i = 0; i < resourceArray.length(); i++)
                {
                    // getJSONObject(i) throws for a null or non-object element, which ends the
                    // whole note's parsing.
                    resourceList.add(new ResourceModel(resourceArray.getJSONObject(i)));
                }
                this.setResource(resourceList);
            }
            if (!job.isNull("mix"))
            {
                // Same rule as resource: the list is stored only once every element has parsed.
                JSONArray mixArray = job.getJSONArray("mix");
                List<MixModel> mixList = new ArrayList<MixModel>(mixArray.length());
                for (int i = 0; i < mixArray.length(); i++)
                {
                    mixList.add(new MixModel(mixArray.getJSONObject(i)));
                }
                this.setMix(mixList);
            }
            // Each relation is {local_id, tagID}; only the server tag ids are kept, and a relation
            // without one is skipped.
            if (!job.isNull("tagRelation"))
            {
                JSONArray tagArray = job.getJSONArray("tagRelation");
                List<String> tagList = new ArrayList<String>(tagArray.length());
                for (int i = 0; i < tagArray.length(); i++)
                {
                    // An entry that isn't an object throws here and leaves tags null, even if
                    // earlier entries were read.
                    JSONObject tagRelation = tagArray.getJSONObject(i);
                    // Example: [{"local_id":"a"},{"tagID":"t1"}] gives ["t1"].
                    if (!tagRelation.isNull("tagID"))
                        tagList.add(tagRelation.getString("tagID"));
                }
                this.setTags(tagList);
            }
            if (!job.isNull("mood"))
                this.setMood(job.getInt("mood"));
            if (!job.isNull("backgroundID"))
                this.setBackgroundID(job.getInt("backgroundID"));
            if (!job.isNull("accessPassword"))
                this.setAccessPassword(job.getString("accessPassword"));
            if (!job.isNull("accessPasswordHint"))
                this.setAccessPasswordHint(job.getString("accessPasswordHint"));
            // The key is "isEncrypt", as the client commits it, not "isEncrypted" as for a
            // category.
            if (!job.isNull("isEncrypt"))
                this.setIsEncrypted(job.getBoolean("isEncrypt"));
            // Times are read with getLong; a fractional number is truncated toward zero rather
            // than rejected.
            if (!job.isNull("originalCreateTime"))
                this.setOrignalCreateTime(job.getLong("originalCreateTime"));
            if (!job.isNull("createTime"))
                this.setCreateTime(job.getLong("createTime"));
            if (!job.isNull("lastUpdateTime"))
                this.setLastUpdateTime(job.getLong("lastUpdateTime"));
            if (!job.isNull("styleType"))
                this.setStyleType(job.getInt("styleType"));
            if (!job.isNull("templateID"))
                this.setTemplateID(job.getString("templateID"));
            // The audio time sits inside the "listStyle" object.
            if (!job.isNull("listStyle"))
            {
                // getJSONObject throws if listStyle isn't an object, which ends parsing before
                // "sticked" is read.
                JSONObject listStyle = job.getJSONObject("listStyle");
                if (!listStyle.isNull("noteAudioTime"))
                    this.setNoteAudioTime(listStyle.getString("noteAudioTime"));
            }
            // Read last, so any earlier type error leaves it at its default.
            if (!job.isNull("sticked"))
                this.setSticked(job.getDouble("sticked"));
        }
        catch (JSONException e)
        {
            // Logged with SuperLog under the tag "lnc"; callers get a partly filled note and no
            // exception, so a short note and a failed parse look alike.
            SuperLog.e("lnc", this, "json error", e);
        }
    }
    
    /**
     * 笔记位置
     */
    public class Spot
    {
        private Double x;
        
        private Double y;
        
        private Integer city;
        
        private String address;
        
        /**
         * Same rule as the note's constructor but with its own catch: a bad "x" leaves x, y, city
         * and address unset from that key on, while the note goes on parsing. As an inner class, a
         * Spot can only be created through an enclosing NoteModel instance.
         */
        public Spot(JSONObject job)
        {
            try
            {
                if (!job.isNull("x"))
                    this.setX(job.getDouble("x"));
                if (!job.isNull("y"))
                    this.setY(job.getDouble("y"));
                if (!job.isNull("city"))
                    this.setCity(job.getInt("city"));
                if (!job.isNull("address"))
                    this.setAddress(job.getString("address"));
            }
            catch (JSONException e)
            {
                SuperLog.e("lnc", this, "json error", e);
            }
        }
        
        public Double getX()
        {
            return x;
        }
        
        public void setX(Double x)
        {
            this.x = x;
        }
        
        public Double getY()
        {
            return y;
        }
        
        public void setY(Double y)
        {
            this.y = y;
        }
        
        public Integer getCity()
        {
            return city;
        }
        
        public void setCity(Integer city)
        {
            this.city = city;
        }
        
        public String getAddress()
        {
            return address;
        }
        
        public void setAddress(String address)
        {
            this.address = address;
        }
    }
    
    /**
     * 笔记天气
     */
    public class Weather
    {
        private Integer temperature;
        
        private Integer status;
        
        /**
         * A bad "temperature" leaves status unset too, but the note keeps parsing; this status is
         * the weather's own, separate from the note's delete state.
         */
        public Weather(JSONObject job)
        {
            try
            {
                if (!job.isNull("temperature"))
                    this.setTemperature(job.getInt("temperature"));
                if (!job.isNull("status"))
                    this.setStatus(job.getInt("status"));
            }
            catch (JSONException e)
            {
                SuperLog.e("lnc", this, "json error", e);
            }
        }
        
        public Integer getTemperature()
        {
            return temperature;
        }
        
        public void setTemperature(Integer temperature)
        {
            this.temperature = temperature;
        }
        
        public Integer getStatus()
        {
            return status;
        }
        
        public void setStatus(Integer status)
        {
            this.status = status;
        }
    }
    
    public String getId()
    {
        return id;
    }
    
    public void setId(String id)
    {
        this.id = id;
    }
    
    public String getLocalId()
    {
        return localId;
    }
    
    public void setLocalId(String localId)
    {
        this.localId = localId;
    }
    
    public Long getVersion()
    {
        return version;
    }
    
    public void setVersion(Long version)
    {
        this.version = version;
    }
    
    public String getCategoryId()
    {
        return categoryId;
    }
    
    public void setCategoryId(String categoryId)
    {
        this.categoryId = categoryId;
    }
    
    public Integer getStatus()
    {
        return status;
    }
    
    public void setStatus(Integer status)
    {
        this.status = status;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public String getSummary()
    {
        return summary;
    }
    
    public void setSummary(String summary)
    {
        this.summary = summary;
    }
    
    public Spot getSpot()
    {
        return spot;
    }
    
    public void setSpot(Spot spot)
    {
        this.spot = spot;
    }
    
    public Weather getWeather()
    {
        return weather;
    }
    
    public void setWeather(Weather weather)
    {
        this.weather = weather;
    }
    
    public String getContent()
    {
        return content;
    }
    
    public void setContent(String content)
    {
        this.content = content;
    }
    
    public Boolean getIsMarked()
    {
        return isMarked;
    }
    
    public void setIsMarked(Boolean isMarked)
    {
        this.isMarked = isMarked;
    }
    
    /**
     * Returns the stored list itself, so changes made through it change this note.
     */
    public List<ResourceModel> getResource()
    {
        return resource;
    }
    
    public void setResource(List<ResourceModel> resource)
    {
        this.resource = resource;
    }
    
    public List<MixModel> getMix()
    {
        return mix;
    }
    
    public void setMix(List<MixModel> mix)
    {
        this.mix = mix;
    }
    
    /**
     * Null when the reply had no "tagRelation" or parsing stopped before it; otherwise the ids of
     * the relations that carried a tagID, in array order.
     */
    public List<String> getTags()
    {
        return tags;
    }
    
    public void setTags(List<String> tags)
    {
        this.tags = tags;
    }
    
    public Integer getMood()
    {
        return mood;
    }
    
    public void setMood(Integer mood)
    {
        this.mood = mood;
    }
    
    public Integer getBackgroundID()
    {
        return backgroundID;
    }
    
    public void setBackgroundID(Integer backgroundID)
    {
        this.backgroundID = backgroundID;
    }
    
    public String getAccessPassword()
    {
        return accessPassword;
    }
    
    public void setAccessPassword(String accessPassword)
    {
        this.accessPassword = accessPassword;
    }
    
    public String getAccessPasswordHint()
    {
        return accessPasswordHint;
    }
    
    public void setAccessPasswordHint(String accessPasswordHint)
    {
        this.accessPasswordHint = accessPasswordHint;
    }
    
    public Boolean getIsEncrypted()
    {
        return isEncrypted;
    }
    
    public void setIsEncrypted(Boolean isEncrypted)
    {
        this.isEncrypted = isEncrypted;
    }
    
    public Long getOrignalCreateTime()
    {
        return orignalCreateTime;
    }
    
    public void setOrignalCreateTime(Long orignalCreateTime)
    {
        this.orignalCreateTime = orignalCreateTime;
    }
    
    public Long getCreateTime()
    {
        return createTime;
    }
    
    public void setCreateTime(Long createTime)
    {
        this.createTime = createTime;
    }
    
    public Long getLastUpdateTime()
    {
        return lastUpdateTime;
    }
    
    public void setLastUpdateTime(Long lastUpdateTime)
    {
        this.lastUpdateTime = lastUpdateTime;
    }
    
    public int getStyleType()
    {
        return styleType;
    }
    
    public void setStyleType(int styleType)
    {
        this.styleType = styleType;
    }
    
    public String getTemplateID()
    {
        return templateID;
    }
    
    public void setTemplateID(String templateID)
    {
        this.templateID = templateID;
    }
    
    public String getNoteAudioTime()
    {
        return noteAudioTime;
    }
    
    public void setNoteAudioTime(String noteAudioTime)
    {
        this.noteAudioTime = noteAudioTime;
    }
    
    public double getSticked()
    {
        return sticked;
    }
    
    public void setSticked(double sticked)
    {
        this.sticked = sticked;
    }
}
