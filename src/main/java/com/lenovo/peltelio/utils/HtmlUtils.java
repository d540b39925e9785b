/*
 * Turns a resource into its placeholder tag in the note HTML. generResourceHtml picks the tag by
 * type category, and the generate methods put the resource id into a fixed format. Photo, file and
 * audio tags come back as complete empty elements. The text tag is returned open by its own method
 * and is closed only by generResourceHtml.
 */
package com.lenovo.peltelio.utils;

import com.lenovo.peltelio.model.LeResourcesBean;

/**
 * Builds the tags that stand for a resource in the note HTML; the key is the resource id.
 */
public class HtmlUtils {
    private static final String LN_PHOTO = "<ln-photo key=\"%s\"></ln-photo>";
    private static final String LN_FILE = "<ln-file key=\"%s\"></ln-file>";
    private static final String LN_AUDIO = "<ln-audio key=\"%s\"></ln-audio>";
    /**
     * Only the start tag: the editor wraps the text in it and closes it with </ln-text>.
     */
    private static final String LN_TEXT = "<ln-text key=\"%s\">";
    private static final String LN_TEXT_END = "</ln-text>";

    private HtmlUtils() {
    }

    /**
     * @return the whole tag for the resource, chosen by its type category (type & 0xff80); the
     *         text of an ln-text is not written, it is kept in the resource description
     */
    public static String generResourceHtml(LeResourcesBean resource) {
        // The mask keeps bits 7 to 15 and drops the low seven, so subtypes share one case: type
        // 260 gives 256, a photo tag; 530 gives 512, an audio tag. Any other category becomes a
        // file tag.
        switch (resource.getType() & 0xff80) {
            case 256:
                return generateLnPhotoTagString(resource);
            case 512:
                return generateLnAudioTagString(resource);
            case 768:
                return generateLnTextTagString(resource) + LN_TEXT_END;
            default:
                return generateLnFileTagString(resource);
        }
    }

    public static String generateLnPhotoTagString(LeResourcesBean resource) {
        return String.format(LN_PHOTO, resource.getId());
    }

    public static String generateLnFileTagString(LeResourcesBean resource) {
        return String.format(LN_FILE, resource.getId());
    }

    public static String generateLnAudioTagString(LeResourcesBean resource) {
        return String.format(LN_AUDIO, resource.getId());
    }

    public static String generateLnTextTagString(LeResourcesBean resource) {
        return String.format(LN_TEXT, resource.getId());
    }
}
