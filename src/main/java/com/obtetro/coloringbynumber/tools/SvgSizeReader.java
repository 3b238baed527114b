/*
 * Reads only the width and height from an SVG's viewBox, without building any shapes. It finds the
 * file the same way as the full parser, preferring filesDir/<md5>/<md5>.svg and otherwise
 * <md5>.svg at the root of filesDir. It streams tags until the svg element's viewBox and returns
 * at once. Every exception, including a missing file or bad XML, is swallowed and the array is
 * returned as filled so far.
 */
package com.obtetro.coloringbynumber.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 描述: 读取svg文件viewBox的宽高
 */
public class SvgSizeReader {
    /**
     * Returns {width, height}; viewBox "0 0 800 600" gives {800, 600}, skipping the x and y
     * offsets.
     */
    public static int[] readViewBoxSize(String md5) {

        // Stays {0, 0} when no viewBox is found; if the width parses but the height throws, the
        // width is kept.
        int[] ret = new int[2];
        FileInputStream is = null;
        try {
            if (new File(AppUtils.getApplication().getFilesDir().getAbsolutePath() + "/" + md5 + "/" + md5 + ".svg").exists()) {
                is = new FileInputStream(AppUtils.getApplication().getFilesDir().getAbsolutePath() + "/" + md5 + "/" + md5 + ".svg");
            } else {
                is = AppUtils.getApplication().openFileInput(md5 + ".svg");
            }

            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(new InputStreamReader(is, "UTF-8"));

            int eventType = parser.getEventType();

            // Without a viewBox the whole document is read before returning.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("svg".equalsIgnoreCase(parser.getName())) {
                            for (int i = 0, count = parser.getAttributeCount(); i < count; i++) {
                                if ("viewBox".equalsIgnoreCase(parser.getAttributeName(i))) {
                                    String[] tokens = parser.getAttributeValue(i).split(" ");
                                    // Split on single spaces as in SvgParser, so a decimal size or
                                    // doubled spaces throw here.
                                    ret[0] = Integer.parseInt(tokens[2]); ret[1] = Integer.parseInt(tokens[3]);
                                    AppUtils.closeQuietly(is);
                                    return ret;
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            AppUtils.closeQuietly(is);
        } catch (Exception exc) {
            // Ends any failure, including FileNotFoundException when neither file exists, with the
            // array as filled so far.
            AppUtils.closeQuietly(is);
        }
        return ret;
    }
}
