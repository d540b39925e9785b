/*
 * Immutable pair of a tag's name and server id, fixed by the constructor.
 */
package com.garsavia.lenoteandroidsdk.model.input;

/**
 * One tag of a note to upload; Tags writes it as {"tagName":..,"tagID":..}.
 */
public class Tag {

    private String tagName;

    private String tagId;

    /**
     * Name first, then id, as Tags.addTag(String, String) passes them.
     */
    public Tag(String tagName, String tagId) {
        // Neither value is checked, so either may be null.
        this.tagName = tagName;
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagId() {
        return tagId;
    }

}
