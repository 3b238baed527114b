/*
 * Round-trips one template through the Room-backed TemplateDao. The test inserts it, reads it back
 * by resource id, checks that an unknown id yields null, and counts finished versus in-progress
 * works. Everything runs on a single-thread executor, and get() rethrows any assertion failure
 * from that thread so the failure reaches the JUnit thread.
 */
package com.obtetro.coloringbynumber.dbroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM;
import com.obtetro.coloringbynumber.dbroom.dao.TemplateDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class TemplateDaoTest {

    @Test
    public void storesATemplateAndReturnsItByItsResourceId() throws Exception {
        // The database allows no main-thread queries, so the work runs on a thread of its own.
        Executors.newSingleThreadExecutor().submit(() -> {
            TemplateDao dao = DBUserPaintManager.Companion.getInstance().daoTemplate();
            BeanTemplateInfoDBM template = new BeanTemplateInfoDBM();
            template.setPackageResourceId("res-7");
            template.setPackageId("pkg-1");
            template.setIsPainted(BeanTemplateInfoDBM.COLORING_FINISH);
            template.setPaintPathJson("[1,2,3]");
            template.setUsedCustomColor(true);
            dao.insertTemplate(template);

            BeanTemplateInfoDBM found = dao.queryTemplateByResource("res-7", "0");
            assertNotNull(found);
            assertEquals("pkg-1", found.getPackageId());
            assertEquals("[1,2,3]", found.getPaintPathJson());
            assertEquals(true, found.isUsedCustomColor());
            assertNull(dao.queryTemplateByResource("res-8", "0"));
            // the library screen counts finished works of the new generation with this query
            assertEquals(Integer.valueOf(1), dao.queryUserWorkNum(BeanTemplateInfoDBM.COLORING_FINISH, "0"));
            assertEquals(Integer.valueOf(0), dao.queryUserWorkNum(BeanTemplateInfoDBM.COLORING_IN_PROGRESS, "0"));
            // Returning a value makes the lambda a Callable, which may throw, so its assertion
            // errors surface through get().
            return null;
        }).get();
    }
}
