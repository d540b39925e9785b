/*
 * Saves tags from the server, matching each one to a local tag by server id, then by local id,
 * else creating a new tag, and then overwriting its server id, icon, name and type.
 */
package com.lenovo.peltelio.sync.handle;

import com.garsavia.lenoteandroidsdk.model.TagModel;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.LeTagBean;

import java.util.List;

public class TagHandler {
    /**
     * All methods are static, and the private constructor prevents instances.
     */
    private TagHandler() {
        super();
    }

    public static void saveCreateTagList(List<TagModel> tagList) {

        if (tagList == null) {
            return;
        }
        for (TagModel tagModel : tagList) {
            LeTagBean localTag = LeDB.getInstance(LeApp.getInstance()).getTagDataBySid(
                    tagModel.getTagID());
            if (localTag == null) {
                localTag = DataManager.getInstance(LeApp.getInstance()).getTagByLocalId(
                        tagModel.getLocalId());
            }
            if (localTag == null) {
                localTag = new LeTagBean(true);
            }

            // All four fields are copied even when null, unlike NoteHandler's copying, which skips
            // null fields.
            localTag.setSid(tagModel.getTagID());
            localTag.setTagIcon(tagModel.getTagIcon());
            localTag.setName(tagModel.getTagName());
            localTag.setType(tagModel.getTagType());
            DataManager.getInstance(LeApp.getInstance()).insertOrUpdateTagData(localTag);

        }

    }
}
