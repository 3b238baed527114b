/*
 * Parses a small test SVG with SvgParser.parseSvg into an SvgEntity and checks its palette, the
 * number of paths per colour, its paths, line paths and shadow paths, and where each path's number
 * label sits. installSvg copies the classpath resource /svg/palette.svg into the app's private
 * files directory as <name>.svg, where the parser looks it up by name; PathViewProTest reuses it
 * to set up the same picture.
 */
package com.obtetro.coloringbynumber.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.svg.SvgPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SvgParserTest {

    /** Copies the test picture into the files directory under the name the app looks it up by. */
    public static void installSvg(String name) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The resource is always palette.svg; the name only decides the file written. A missing
        // resource gives a null stream, which fails at the first read.
        try (InputStream in = SvgParserTest.class.getResourceAsStream("/svg/palette.svg");
             FileOutputStream out = context.openFileOutput(name + ".svg", Context.MODE_PRIVATE)) {
            byte[] buffer = new byte[4096];
            // The loop copies in 4 KB chunks and stops when read returns -1 at the end of the
            // stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    @Test
    public void aSmallSvgBecomesThePaletteBlocksTheirCountsAndNumberedPaths() throws Exception {
        installSvg("palette");
        SvgEntity entity = new SvgEntity();
        SvgParser.parseSvg(entity, "palette", true);

        assertEquals(100, entity.getWidth());
        // Two colours, numbered in first-seen order; "#f00" is the same red as "#ff0000".
        assertEquals(2, entity.getBlockInfos().size());
        assertEquals(1, entity.getBlockInfos().get(0).getColorId());
        assertEquals(Color.RED, entity.getBlockInfos().get(0).getColor());
        assertEquals(Color.GREEN, entity.getBlockInfos().get(1).getColor());
        HashMap<Integer, Integer> counts = new HashMap<>();
        // The map goes from colour id to path count: red (id 1) has three paths and green (id 2)
        // has one, matching colorIds below.
        counts.put(1, 3);
        counts.put(2, 1);
        assertEquals(counts, entity.getBlockCounts());
        assertEquals(4, entity.getPaths().size());
        assertEquals(1, entity.getLinePaths().size());
        assertEquals(1, entity.getShadowPaths().size());
        // The colour id of each path by index, where the index is also the path id.
        int[] colorIds = {1, 2, 1, 1};
        for (int i = 0; i < entity.getPaths().size(); i++) {
            SvgPath path = entity.getPaths().get(i);
            assertEquals(i, path.getId());
            assertEquals(colorIds[i], path.getColorId());
            // The number sits inside its shape, also in the L whose bounds' centre lies outside.
            PointF centre = path.getCenterPoint();
            // The centre is divided by 10 before being checked against the region, so, for
            // example, a centre of (600, 900) is looked up at (60, 90).
            assertTrue("label of path " + i, path.getRegion().contains((int) (centre.x / 10), (int) (centre.y / 10)));
            assertTrue(path.getTextSize() > 100);
        }
    }
}
