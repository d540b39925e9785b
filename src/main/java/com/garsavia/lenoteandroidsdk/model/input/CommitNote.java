/*
 * Mutable holder for a note being uploaded. It carries the content, title and display settings, a
 * reminder, weather and location, attachments and tags, and local and server ids for the note and
 * its parent folder. Each method only reads or writes one field, and no JSON conversion happens
 * here. Attachments and tags are kept as their own collector objects, which serialize themselves.
 * Every field starts at its Java default: numbers are 0, the flag is false and references are null
 * until set.
 */
package com.garsavia.lenoteandroidsdk.model.input;

public class CommitNote
{
    /**
     * createSource source of note created
     */
    private int createSource;

    /**
     * createDevice device of note created
     */
    private int createDevice;

    /**
     * accessPassword note access password
     */
    private String accessPassword;

    /**
     * backgroundId of note background
     */
    private int backgroundId;

    /**
     * mood of note
     */
    private int mood;

    /**
     * isMarked
     */
    private boolean isMarked;

    /**
     * 内容是否由模板产生
     */
    private String contentFromTemplate;

    /**
     * 笔记内容
     */
    private String content;

    /**
     * 附件列表
     */
    private Attachements attachements;

    /**
     * 标签列表
     */
    private Tags tags;

    /**
     * 提醒时间戳毫秒
     */
    private long remind_time;

    /**
     * 提醒周期
     */
    private int remind_period;

    /**
     * 天气状态
     */
    private int weather_status;

    /**
     * 此刻的温度
     */
    private int wheather_tempture;

    /**
     * x轴坐标
     */
    private float spot_x;

    /**
     * y轴坐标
     */
    private float spot_y;

    /**
     * 地址详情，取文字
     */
    private String spot_city;

    /**
     * 地址详情，区域描述
     */
    private String spot_address;

    /**
     * 笔记标题
     */
    private String title;

    /*
     * 服务器id
     */
    private String server_Id;
    
    /*
     * 本地id
     */
    private String local_Id;

    /*
     * 服务器父id
     */
    private String server_parentCategoryId;
    
    /*
     * 本地父id
     */
    private String local_parentCategoryId;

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

    public int getCreateSource()
    {
        return createSource;
    }

    public void setCreateSource(int createSource)
    {
        this.createSource = createSource;
    }

    public int getCreateDevice()
    {
        return createDevice;
    }

    public void setCreateDevice(int createDevice)
    {
        this.createDevice = createDevice;
    }

    public String getAccessPassword()
    {
        return accessPassword;
    }

    /**
     * The password is stored as given, with no processing in this class.
     */
    public void setAccessPassword(String accessPassword)
    {
        this.accessPassword = accessPassword;
    }

    public int getBackgroundId()
    {
        return backgroundId;
    }

    public void setBackgroundId(int backgroundId)
    {
        this.backgroundId = backgroundId;
    }

    public int getMood()
    {
        return mood;
    }

    public void setMood(int mood)
    {
        this.mood = mood;
    }

    /**
     * The setter drops the "is" of the field name, so bean-style introspection maps this getter
     * and setter to a property named "marked".
     */
    public boolean isMarked()
    {
        return isMarked;
    }

    public void setMarked(boolean isMarked)
    {
        this.isMarked = isMarked;
    }

    public String getContentFromTemplate()
    {
        return contentFromTemplate;
    }

    public void setContentFromTemplate(String contentFromTemplate)
    {
        this.contentFromTemplate = contentFromTemplate;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public Attachements getAttachements()
    {
        return attachements;
    }

    /**
     * Stores the given collector itself, not a copy, so attachments added to it later through
     * addAttachement also appear on this note. Passing null clears them.
     */
    public void setAttachements(Attachements attachements)
    {
        this.attachements = attachements;
    }

    public Tags getTags()
    {
        return tags;
    }

    /**
     * Tags are shared the same way: later addTag calls on the stored object are seen by this note.
     */
    public void setTags(Tags tags)
    {
        this.tags = tags;
    }

    /**
     * Stays 0 until set. Nothing here checks it against remind_period.
     */
    public long getRemind_time()
    {
        return remind_time;
    }

    public void setRemind_time(long remind_time)
    {
        this.remind_time = remind_time;
    }

    public int getRemind_period()
    {
        return remind_period;
    }

    public void setRemind_period(int remind_period)
    {
        this.remind_period = remind_period;
    }

    public int getWeather_status()
    {
        return weather_status;
    }

    public void setWeather_status(int weather_status)
    {
        this.weather_status = weather_status;
    }

    /**
     * The accessor names keep the field's spelling, "Wheather_tempture", so callers must use it as
     * written.
     */
    public int getWheather_tempture()
    {
        return wheather_tempture;
    }

    public void setWheather_tempture(int wheather_tempture)
    {
        this.wheather_tempture = wheather_tempture;
    }

    /**
     * Coordinates are stored as float with no range check, so any value, including NaN, is kept as
     * given.
     */
    public float getSpot_x()
    {
        return spot_x;
    }

    public void setSpot_x(float spot_x)
    {
        this.spot_x = spot_x;
    }

    public float getSpot_y()
    {
        return spot_y;
    }

    public void setSpot_y(float spot_y)
    {
        this.spot_y = spot_y;
    }

    public String getSpot_city()
    {
        return spot_city;
    }

    public void setSpot_city(String spot_city)
    {
        this.spot_city = spot_city;
    }

    public String getSpot_address()
    {
        return spot_address;
    }

    public void setSpot_address(String spot_address)
    {
        this.spot_address = spot_address;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Local and server ids are kept side by side for the note and its parent folder. Nothing here
     * keeps them consistent, so callers set whichever pair they have.
     */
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

    /**
     * The version is 0 until set; no increment or comparison happens in this class.
     */
    public long getVersion()
    {
        return version;
    }

    public void setVersion(long version)
    {
        this.version = version;
    }
}
