/*
 * Translates in both directions between lowercase file suffixes and the numeric resource type
 * codes, using two hash maps that the private constructor fills once. getInstance creates a single
 * shared instance lazily on its first call, so the maps are built at that point. If a suffix is
 * registered twice, the later type replaces the earlier one; if a type is registered twice, its
 * first suffix is kept. The order of the constructor's calls therefore decides these cases.
 * Unknown suffixes resolve to the general file code.
 */
package com.lenovo.peltelio.utils;

import android.annotation.SuppressLint;

import java.util.HashMap;

public class ResourceType {

    /**
     * Null until the first getInstance call; every call after that returns this same object.
     */
    private static ResourceType mResourceType = null;

    /**
     * Keyed by lowercase suffix; a later loadEntry call for the same suffix overwrites the stored
     * type.
     */
    private HashMap<String, Short> mSuffixToTypeMap = new HashMap<String, Short>();

    /**
     * Keyed by type code; only the first suffix given for a code is stored here.
     */
    private HashMap<Short, String> mTypeToSuffixMap = new HashMap<Short, String>();

    public static ResourceType getInstance() {
        if (mResourceType == null) {
            mResourceType = new ResourceType();
        }
        return mResourceType;
    }

    private ResourceType() {
        loadEntry(ResourceConstants.ResourceSuffix.JPG, ResourceConstants.ResourceType.TYPE_IMAGE_JPG);
        loadEntry(ResourceConstants.ResourceSuffix.BMP, ResourceConstants.ResourceType.TYPE_IMAGE_BMP);
        loadEntry(ResourceConstants.ResourceSuffix.PNG, ResourceConstants.ResourceType.TYPE_IMAGE_PNG);
        loadEntry(ResourceConstants.ResourceSuffix.GIF, ResourceConstants.ResourceType.TYPE_IMAGE_GIF);
        loadEntry(ResourceConstants.ResourceSuffix.JPEG, ResourceConstants.ResourceType.TYPE_IMAGE_JPEG);

        loadEntry(ResourceConstants.ResourceSuffix.DOC, ResourceConstants.ResourceType.TYPE_DOCUMENT_DOC);
        loadEntry(ResourceConstants.ResourceSuffix.DOCX, ResourceConstants.ResourceType.TYPE_DOCUMENT_DOCX);
        loadEntry(ResourceConstants.ResourceSuffix.PPT, ResourceConstants.ResourceType.TYPE_DOCUMENT_PPT);
        loadEntry(ResourceConstants.ResourceSuffix.XLS, ResourceConstants.ResourceType.TYPE_DOCUMENT_XLS);
        loadEntry(ResourceConstants.ResourceSuffix.TXT, ResourceConstants.ResourceType.TYPE_DOCUMENT_TXT);
        loadEntry(ResourceConstants.ResourceSuffix.PDF, ResourceConstants.ResourceType.TYPE_DOCUMENT_PDF);

        loadEntry(ResourceConstants.ResourceSuffix.PPTX, ResourceConstants.ResourceType.TYPE_DOCUMENT_PPTX);
        loadEntry(ResourceConstants.ResourceSuffix.XLSX, ResourceConstants.ResourceType.TYPE_DOCUMENT_XLSX);

        loadEntry(ResourceConstants.ResourceSuffix.KK, ResourceConstants.ResourceType.TYPE_AUDIO_KK);
        loadEntry(ResourceConstants.ResourceSuffix.MP3, ResourceConstants.ResourceType.TYPE_AUDIO_MP3);
        loadEntry(ResourceConstants.ResourceSuffix.WAV, ResourceConstants.ResourceType.TYPE_AUDIO_WAV);
        loadEntry(ResourceConstants.ResourceSuffix.AMR, ResourceConstants.ResourceType.TYPE_AUDIO_AMR);
        loadEntry(ResourceConstants.ResourceSuffix.AAC, ResourceConstants.ResourceType.TYPE_AUDIO_AAC);
        loadEntry(ResourceConstants.ResourceSuffix.OGG, ResourceConstants.ResourceType.TYPE_AUDIO_OGG);
        loadEntry(ResourceConstants.ResourceSuffix.MID, ResourceConstants.ResourceType.TYPE_AUDIO_MID);
        loadEntry(ResourceConstants.ResourceSuffix.APE, ResourceConstants.ResourceType.TYPE_AUDIO_APE);
        loadEntry(ResourceConstants.ResourceSuffix.KK, ResourceConstants.ResourceType.TYPE_AUDIO_NKK);

        loadEntry(ResourceConstants.ResourceSuffix.RAR, ResourceConstants.ResourceType.TYPE_FILE_RAR);
        loadEntry(ResourceConstants.ResourceSuffix.ZIP, ResourceConstants.ResourceType.TYPE_FILE_ZIP);
        loadEntry(ResourceConstants.ResourceSuffix.APK, ResourceConstants.ResourceType.TYPE_FILE_APK);

        loadEntry(ResourceConstants.ResourceSuffix.MP4, ResourceConstants.ResourceType.TYPE_VIDEO_MP4);
        loadEntry(ResourceConstants.ResourceSuffix.AVI, ResourceConstants.ResourceType.TYPE_VIDEO_AVI);
        loadEntry(ResourceConstants.ResourceSuffix.MOV, ResourceConstants.ResourceType.TYPE_VIDEO_MP4);
        loadEntry(ResourceConstants.ResourceSuffix.RM, ResourceConstants.ResourceType.TYPE_VIDEO_RM);
        loadEntry(ResourceConstants.ResourceSuffix.RMVB, ResourceConstants.ResourceType.TYPE_VIDEO_RMVB);
        loadEntry(ResourceConstants.ResourceSuffix.FLV, ResourceConstants.ResourceType.TYPE_VIDEO_FLV);
        loadEntry(ResourceConstants.ResourceSuffix.MPEG, ResourceConstants.ResourceType.TYPE_VIDEO_MPEG);
        loadEntry(ResourceConstants.ResourceSuffix.THREEGP, ResourceConstants.ResourceType.TYPE_VIDEO_3GP);

    }

    /**
     * Each map gets its own new String built from the char array, so the stored strings do not
     * change if the array does. The containsKey check keeps the first suffix for each type in the
     * reverse map, while the forward put lets the last type win.
     */
    private void loadEntry(char[] key, Short value) {
        if (!mTypeToSuffixMap.containsKey(value)) {
            mTypeToSuffixMap.put(value, new String(key));
        }
        mSuffixToTypeMap.put(new String(key), value);
    }

    @SuppressLint("DefaultLocale")
	public short getResourceTypeBySuffix(String keySuffix) {
        // keySuffix must not be null, because toLowerCase is called on it. The lookup expects a
        // bare extension: "JPG" becomes "jpg" and yields 0x101, while ".jpg" has no entry.
        Short result = mSuffixToTypeMap.get(keySuffix.toLowerCase());
        if (result == null) {
            // Any unmatched suffix, such as "exe", maps to the family code 0x280 rather than to
            // one of its subtypes.
            return ResourceConstants.ResourceType.TYPE_FILE;
        } else {
        	return result.shortValue();
        }
    }

    /**
     * A null key returns an empty string. A non-null code with no entry, such as the family base
     * TYPE_IMAGE, gets null back from the map.
     */
    public String getSuffixByResourceType(Short key) {
        if (key != null) {
            return mTypeToSuffixMap.get(key);
        } else {
            return "";
        }
    }
}
