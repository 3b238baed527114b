package com.obtetro.coloringbynumber.server;

import static org.junit.Assert.assertEquals;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Checks that when TemplateSync.saveTemplates gets a server template whose name matches a stored
 * template with no id, it gives that row the server's id instead of inserting a second row. The
 * test also checks that the row keeps its paint progress of 0.5.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateSyncTest {

    @Test
    public void aFirstSyncGivesAStoredTemplateTheServersIdAndKeepsItsPaintingWithoutADuplicate() {
        ImgInfo stored = template(null, "t5");
        stored.setPaintProgress(0.5f);
        GreenDaoUtils.insertTemplate(stored);
        // Passed true, the first-sync case named by the test.
        TemplateSync.saveTemplates(Collections.singletonList(template(500L, "t5")), true);
        assertEquals(1, GreenDaoUtils.queryAllTemplate().size());
        assertEquals(Long.valueOf(500L), GreenDaoUtils.queryTemplate("t5").getId());
        assertEquals(0.5f, GreenDaoUtils.queryTemplate("t5").getPaintProgress(), 0f);
    }

    private static ImgInfo template(Long id, String name) {
        ImgInfo info = new ImgInfo();
        info.setId(id);
        info.setName(name);
        // Every template built here carries handle 1.
        info.setHandle(1);
        return info;
    }
}
