/*
 * Converts note html into editor text with Html.fromHtml and back with Html.toMyHtml, then
 * compares the result. Entities come back still escaped, "<br />" returns as "<br>", and bold is
 * kept. An ln-file tag whose key has no resource in the map stays empty. An ln-text tag is filled
 * with the description of the resource mapped under its key, which EditorDataSource supplies for
 * note "n1".
 */
package com.lenovo.peltelio.controls.editor;

import static org.junit.Assert.assertEquals;

import com.lenovo.peltelio.activity.NewOrEditNoteActivityTest;
import com.lenovo.peltelio.model.LeResourcesBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Note html through the editor text and back: entities, line breaks, styles and ln-* tags. */
@RunWith(RobolectricTestRunner.class)
public class HtmlTest {

    @Test
    public void roundTrip() throws Exception {
        // Reuses the editor test's setup so Html runs in the same state as the editor.
        NewOrEditNoteActivityTest.prepare();
        LeResourcesBean text = new LeResourcesBean(false);
        text.setId("t1");
        text.setType(768);
        text.setDescription("spoken words");
        HashMap<String, LeResourcesBean> map = new HashMap<String, LeResourcesBean>();
        // Only "t1" is in the map; "f1" is deliberately missing, which shows how an unmatched key
        // is handled.
        map.put("t1", text);
        String html = "one &amp; &lt;two&gt;<br /><b>bold</b><ln-file key=\"f1\"></ln-file><ln-text key=\"t1\"></ln-text>";
        String back = Html.toMyHtml(Html.fromHtml(html, new EditorDataSource(map, "n1"), null));
        assertEquals("one &amp; &lt;two&gt;<br><b>bold</b><ln-file key=\"f1\"></ln-file>"
                + "<ln-text key=\"t1\">spoken words</ln-text>", back);
    }
}
