/*
 * Saves one template's work twice through ImgPaintSource and checks the GreenDao queries. A save
 * with progress 0.4 and both flags false is counted under list 0 and carries the template's name
 * as its SVG file name. A save at 1 with the third argument true moves the work out of list 0 and
 * into list 1, with no duplicate left behind.
 */
package com.obtetro.coloringbynumber.view;

import static org.junit.Assert.assertEquals;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImgPaintSourceTest {
    @Test
    public void aSavedWorkIsCountedByTheLibraryAndMovesToFinishedWhenDone() {
        ImgInfo template = new ImgInfo(); template.setId(7L); template.setName("t7");
        // The template is inserted first so that saving the work has a stored template to refer
        // to.
        GreenDaoUtils.insertTemplate(template);
        ImgPaintSource source = new ImgPaintSource(); source.setData(template);
        source.saveUserWork(0.4f, false, false, "[1]", 0f, 0f);
        assertEquals(1, GreenDaoUtils.queryUserWorkCount(0));
        assertEquals("t7", GreenDaoUtils.queryUserWork(0, 10, 0).get(0).getSvgFileName());
        source.saveUserWork(1f, false, true, "[1,2]", 0f, 0f);
        assertEquals(0, GreenDaoUtils.queryUserWorkCount(0));
        assertEquals(1, GreenDaoUtils.queryUserWorkCount(1));
    }
}
