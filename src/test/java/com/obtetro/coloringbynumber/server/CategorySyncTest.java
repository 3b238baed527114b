package com.obtetro.coloringbynumber.server;

import static org.junit.Assert.assertEquals;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.ServerCategory;
import com.obtetro.coloringbynumber.database.ServerRelation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Inserts three templates, then feeds CategorySync and RelationSync directly and reads the results
 * back through GreenDaoUtils. The first round stores categories 89 and 66. Relations put pic1 and
 * pic3 in 89 and pic2 in 66. The second round resends one relation and one category with handle 3,
 * and each one named that way must be removed.
 */
@RunWith(RobolectricTestRunner.class)
public class CategorySyncTest {

    @Test
    public void syncedCategoriesAndRelationsMakeACategoryTabAndHandleThreeRemovesThem() {
        for (long id = 1; id <= 3; id++) {
            ImgInfo template = new ImgInfo();
            template.setId(id);
            template.setName("pic" + id);
            template.setTypeId("type_0");
            GreenDaoUtils.insertTemplate(template);
        }
        // The second argument is false in every call in this test.
        CategorySync.saveCategories(Arrays.asList(new ServerCategory(89L, "art", 1), new ServerCategory(66L, "animals", 1)), false);
        RelationSync.saveRelations(Arrays.asList(new ServerRelation(1L, 89L, 1L, 1), new ServerRelation(2L, 89L, 3L, 2),
                new ServerRelation(3L, 66L, 2L, 1)), false);

        assertEquals(2, GreenDaoUtils.queryCategory().size());
        assertEquals(Arrays.asList("pic1", "pic3"), names(GreenDaoUtils.queryServerImg(0, 10, "89", false, false)));
        // Category "-1" with true returns all three templates, whatever their category.
        assertEquals(3, GreenDaoUtils.queryServerImg(0, 10, "-1", true, false).size());

        // Relation 2, the link from 89 to pic3, is sent again with handle 3. This takes pic3 out
        // of category 89 and leaves pic1.
        RelationSync.saveRelations(Collections.singletonList(new ServerRelation(2L, 89L, 3L, 3)), false);
        CategorySync.saveCategories(Collections.singletonList(new ServerCategory(66L, "animals", 3)), false);
        assertEquals(Collections.singletonList("pic1"), names(GreenDaoUtils.queryServerImg(0, 10, "89", false, false)));
        assertEquals(1, GreenDaoUtils.queryCategory().size());
        // Only category 89 remains after 66 is resent with handle 3.
        assertEquals(Long.valueOf(89L), GreenDaoUtils.queryCategory().get(0).getId());
    }

    private static List<String> names(List<ImgInfo> templates) {
        List<String> names = new ArrayList<>();
        for (ImgInfo template : templates) {
            names.add(template.getName());
        }
        // Sorting makes the assertions independent of the order the query returns.
        Collections.sort(names);
        return names;
    }
}
