/*
 * Pairs a server folder id with the server version number recorded for it.
 */
package com.garsavia.lenoteandroidsdk.model.input;

public class SynCategory {
    
    /*
     * 服务器文件夹id
     */
    private String categoryId;
    
    /*
     * 服务器版本号 
     */
    private long categoryVersion;
    
    /**
     * The version arrives as a boxed Long and is unboxed into the long field, so passing null
     * throws NullPointerException. The no-argument constructor leaves the id null and the version
     * 0.
     */
    public SynCategory(String categoryId, Long categoryVersion){
        this.categoryId = categoryId;
        this.categoryVersion = categoryVersion;
    }
    
    public SynCategory() {
    }

    public String getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(String categoryId)
    {
        this.categoryId = categoryId;
    }

    public long getCategoryVersion()
    {
        return categoryVersion;
    }

    public void setCategoryVersion(long categoryVersion)
    {
        this.categoryVersion = categoryVersion;
    }

}
