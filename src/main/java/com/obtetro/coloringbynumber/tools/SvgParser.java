/*
 * Parses an SVG stored in app files into an SvgEntity: its viewBox, the fillable shapes numbered
 * into blocks, line shapes, shadow shapes, how many shapes each block has, and its opacity. It
 * streams the XML with a pull parser, where each g element's id sets a decoration type that
 * decides which list the following path, polygon, circle and rect elements join. Shapes in a block
 * group get a 1-based block number, keyed by fill colour, or by pattern name when a path's style
 * names a pattern. The static block tables are shared scratch state that parseSvg clears on entry,
 * and the public parsing flag can stop a parse before dest is filled.
 */
package com.obtetro.coloringbynumber.tools;

import android.graphics.Color;
import android.text.TextUtils;

import com.obtetro.coloringbynumber.svg.PathConverter;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.svg.SvgPath;
import com.obtetro.coloringbynumber.svg.SvgPathParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SvgParser {
    /**
     * Shared by parseSvg and the two collect methods. parseSvg is synchronized and is their only
     * caller, so one parse uses these at a time.
     */
    private static ArrayList<SvgEntity.BlockInfo> blockInfos = new ArrayList<>();
    /**
     * Distinct fill colours in the order first met; blockIndexById maps each one to its block
     * number.
     */
    private static ArrayList<Integer> blockIds = new ArrayList<>();
    private static HashMap<Integer, Integer> blockIndexById = new HashMap<>();
    /**
     * Block number to the number of shapes carrying it.
     */
    private static HashMap<Integer,Integer> blockCounts = new HashMap<>();
    /**
     * Pattern names in first-met order and their block numbers, used for paths whose style names a
     * pattern.
     */
    private static ArrayList<String> blockNames = new ArrayList<>();
    private static HashMap<String, Integer> blockNameIndexes = new HashMap<>();

    /**
     * Checked on every parser event. Setting it false ends the loop and leaves dest unfilled, and
     * parseSvg never sets it back, so it must be true before a parse starts.
     */
    public static boolean parsing = true;

    /**
     * Files a path that names a pattern. In a block group, and only when isRawInkSketch and
     * withBackendColorStyle (dest.isTextureTemplate() at the call site) are both true, the name
     * gets a block number the first time it is seen and the path takes it as its colour id. Line
     * and shadow groups take the path whatever the flags.
     */
    private static void collectNamedBlock(List<SvgPath> lines, List<SvgPath> paths, SvgPath path, boolean isRawInkSketch, String decorationType, String blockName, HashMap<Integer, Integer> counts, ArrayList<SvgEntity.BlockInfo> blockInfos, boolean withBackendColorStyle, List<SvgPath> shadows) {
        if (isRawInkSketch && "block".equalsIgnoreCase(decorationType) && withBackendColorStyle) {
            if (!blockNames.contains(blockName)) {
                blockNames.add(blockName);
                // Numbers start at 1: the first name gets size()+1 = 1, and after the add the map
                // stores size(), which is also 1.
                blockInfos.add(new SvgEntity.BlockInfo(blockName, blockInfos.size() + 1));
                blockNameIndexes.put(blockName, blockInfos.size());
            }
            if (blockNameIndexes.containsKey(blockName)) {
                int blockIndex = blockNameIndexes.get(blockName);
                path.setColorId(blockIndex);

                if (blockCounts.get(blockIndex) == null) {
                    counts.put(blockIndex, 1);
                } else {
                    counts.put(blockIndex, blockCounts.get(blockIndex) + 1);
                }
            }
            paths.add(path);
        }
        // decorationType holds one value, so a path joins at most one of paths, lines and shadows;
        // a block path that fails the flags joins none.
        if ("line".equalsIgnoreCase(decorationType)) {
            lines.add(path);
        }
        if ("shadow".equalsIgnoreCase(decorationType)) {
            shadows.add(path);
        }
    }

    /**
     * Files shapes keyed by fill colour, like collectNamedBlock but without the texture condition.
     * For example, fills #ff0000, #00ff00, #ff0000 in a block group give colour ids 1, 2, 1 and
     * counts {1=2, 2=1}.
     */
    private static void collectIdBlock(List<SvgPath> lines, List<SvgPath> paths, SvgPath path, boolean isRawInkSketch, String decorationType, ArrayList<Integer> blockIds, HashMap<Integer, Integer> blockIndexById, int svgPathPrimaryColor, HashMap<Integer, Integer> counts, ArrayList<SvgEntity.BlockInfo> blockInfos, List<SvgPath> shadows) {
        // When isRawInkSketch is false, block-group shapes are added to no list.
        if (isRawInkSketch && "block".equalsIgnoreCase(decorationType)) {
            if (!blockIds.contains(svgPathPrimaryColor)) {
                blockIds.add(svgPathPrimaryColor);
                blockInfos.add(new SvgEntity.BlockInfo(svgPathPrimaryColor, blockInfos.size() + 1));
                blockIndexById.put(svgPathPrimaryColor, blockInfos.size());
            }
            if (blockIndexById.containsKey(svgPathPrimaryColor)) {
                int blockIndex = blockIndexById.get(svgPathPrimaryColor);
                path.setColorId(blockIndex);
                if (counts.get(blockIndex) == null) {
                    counts.put(blockIndex, 1);
                } else {
                    counts.put(blockIndex, counts.get(blockIndex) + 1);
                }
            } else {
                LogUtil.logWithTag("CJY==parseXML", "not contains");
            }
            paths.add(path);
        }
        if ("line".equalsIgnoreCase(decorationType)) {
            lines.add(path);
        }
        if ("shadow".equalsIgnoreCase(decorationType)) {
            shadows.add(path);
        }
    }

    /**
     * Accepts #rrggbb, short #rgb, and #rrggbb followed by a semicolon. Any other length, or text
     * Color.parseColor rejects, gives Color.BLUE.
     */
    private static int parseColor(String paletteColor) {
        try {
            if (paletteColor.length() == 7) { // #ff0000
                return Color.parseColor(paletteColor);
            } else if (paletteColor.length() == 4) { // #f00
                StringBuilder sb = new StringBuilder();
                sb.append("#");
                for (int i = 1; i < 4; ++i) {
                    sb.append(paletteColor.charAt(i));
                    sb.append(paletteColor.charAt(i));
                }
                return Color.parseColor(sb.toString());
            } else if (paletteColor.length() == 8) {
                // Covers style values such as fill:#ff0000;, where the trailing semicolon survives
                // the caller's trim; an 8-character string without one gives BLUE.
                if (paletteColor.endsWith(";")) {
                    paletteColor = paletteColor.replace(";", "");
                    return Color.parseColor(paletteColor);
                }
            }
            return Color.BLUE;
        } catch (Exception exc) {
            return Color.BLUE;
        }
    }

    /**
     * Parses the SVG stored under md5 into dest. A malformed number in viewBox, in a g opacity, or
     * in a circle or rect attribute throws out of this method.
     */
    public static synchronized void parseSvg(SvgEntity dest, String md5, boolean isRawInkSketch) throws Exception {
        FileInputStream is;
        // Prefers filesDir/<md5>/<md5>.svg and otherwise opens <md5>.svg at the root of filesDir.
        // If neither exists, the open throws FileNotFoundException before the try is entered.
        if (new File(AppUtils.getApplication().getFilesDir().getAbsolutePath() + "/" + md5 + "/" + md5 + ".svg").exists()) {
            is = new FileInputStream(AppUtils.getApplication().getFilesDir().getAbsolutePath() + "/" + md5 + "/" + md5 + ".svg");
        } else {
            is = AppUtils.getApplication().openFileInput(md5 + ".svg");
        }
        try {

        // Set by a g element's id and kept for every later shape, including shapes after that
        // group closes, until another g with a recognised id changes it.
        String decorationType = "";
        // Clears anything an earlier parse that threw or was stopped left behind.
        blockInfos.clear();
        blockIds.clear();
        blockIndexById.clear();
        blockCounts.clear();
        blockNames.clear();
        blockNameIndexes.clear();

        List<SvgPath> paths = new ArrayList<>();
        List<SvgPath> shadows = new ArrayList<>();
        List<SvgPath> lines = new ArrayList<>();

        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        pullParserFactory.setNamespaceAware(true);
        XmlPullParser parser = pullParserFactory.newPullParser();
        // Decoded as UTF-8 through a Reader, whatever encoding the XML declaration names.
        parser.setInput(new InputStreamReader(is, "UTF-8"));

        int eventType = parser.getEventType();
        boolean keepParsing;
        // parsing is copied into keepParsing before the end check, so after the loop keepParsing
        // tells a finished document from a stopped parse.
        while ((keepParsing = parsing) && eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("svg".equalsIgnoreCase(parser.getName())) {
                        for (int i = 0, count = parser.getAttributeCount(); i < count; i++) {
                            if ("viewBox".equalsIgnoreCase(parser.getAttributeName(i))) {
                                // Split on single spaces: "0 0 800 600" gives x 0, y 0, width 800,
                                // height 600. A decimal such as 800.5, or doubled spaces, makes
                                // parseInt throw.
                                String[] tokens = parser.getAttributeValue(i).split(" ");
                                dest.setViewBoxX(Integer.parseInt(tokens[0]));
                                dest.setViewBoxY(Integer.parseInt(tokens[1]));
                                dest.setWidth(Integer.parseInt(tokens[2]));
                                dest.setHeight(Integer.parseInt(tokens[3]));
                                // Stops at the first viewBox attribute.
                                break;
                            }
                        }
                    } else if ("path".equalsIgnoreCase(parser.getName())) {
                        SvgPath path = new SvgPath();
                        String pattren = "";
                        // Stays -1 when the shape has no fill style, so all such shapes share one
                        // colour block.
                        int svgPathPrimaryColor = -0x00000001;
                        for (int i = 0, count = parser.getAttributeCount(); i < count; i++) {
                            // The d data is parsed and converted into a drawable path at once.
                            if ("d".equalsIgnoreCase(parser.getAttributeName(i))) {
                                path.setPath(new PathConverter(SvgPathParser.parse(parser.getAttributeValue(i))).build());
                            } else if ("style".equalsIgnoreCase(parser.getAttributeName(i))) {
                                // A style without fill: is read as a pattern: "pattren:wood.png"
                                // gives wood, and a non-empty pattern sends the path to
                                // collectNamedBlock below.
                                if (parser.getAttributeValue(i).contains("fill:")) {
                                    svgPathPrimaryColor = parseColor(parser.getAttributeValue(i).replace("fill:", "").trim());
                                    path.setColor(svgPathPrimaryColor);
                                } else {
                                    pattren = parser.getAttributeValue(i).replace("pattren:", "").trim().replace(".png", "");
                                    path.setPatternName(pattren);
                                }
                            } else if ("block".equalsIgnoreCase(decorationType)) {
                                if ("id".equalsIgnoreCase(parser.getAttributeName(i))) {
                                    path.setId(parser.getAttributeValue(i));
                                }
                            }
                        }
                        if(TextUtils.isEmpty(pattren)) { // blocks keyed by fill colour
                            collectIdBlock(lines, paths, path, isRawInkSketch, decorationType, blockIds, blockIndexById, svgPathPrimaryColor, blockCounts, blockInfos, shadows);
                        } else { // blocks keyed by pattern name
                            collectNamedBlock(lines, paths, path, isRawInkSketch, decorationType, pattren, blockCounts, blockInfos, dest.isTextureTemplate(), shadows);
                        }
                    } else if ("polygon".equalsIgnoreCase(parser.getName())) {
                        SvgPath path = new SvgPath();
                        int svgPathPrimaryColor = -0x00000001;
                        for (int i = 0, count = parser.getAttributeCount(); i < count; i++) {
                            if ("points".equalsIgnoreCase(parser.getAttributeName(i))) {
                                path.setPolygonPoints(parser.getAttributeValue(i));
                            } else if ("style".equalsIgnoreCase(parser.getAttributeName(i))) {
                                // Polygons, circles and rects read any style as a fill colour,
                                // with no pattern case, so they are always keyed by colour.
                                svgPathPrimaryColor = parseColor(parser.getAttributeValue(i).replace("fill:", "").trim());
                                path.setColor(svgPathPrimaryColor);
                            } else if ("block".equalsIgnoreCase(decorationType)) {
                                if ("id".equalsIgnoreCase(parser.getAttributeName(i))) {
                                    path.setId(parser.getAttributeValue(i));
                                }
                            }
                        }

                        collectIdBlock(lines, paths, path, isRawInkSketch, decorationType, blockIds, blockIndexById, svgPathPrimaryColor, blockCounts, blockInfos, shadows);
                    } else if ("circle".equalsIgnoreCase(parser.getName())) {
                        SvgPath path = new SvgPath();
                        float cx = 0.0f;
                        float cy = 0.0f;
                        float r = 0.0f;
                        int svgPathPrimaryColor = -0x00000001;
                        for (int i = 0, count = parser.getAttributeCount(); i < count; i++) {
                            if ("cx".equalsIgnoreCase(parser.getAttributeName(i))) {
                                // A missing cx, cy or r stays 0; a non-numeric value throws
                                // NumberFormatException out of parseSvg.
                                cx = Float.parseFloat(parser.getAttributeValue(i));
                            } else if ("cy".equalsIgnoreCase(parser.getAttributeName(i))) {
                                cy = Float.parseFloat(parser.getAttributeValue(i));
                            } else if ("r".equalsIgnoreCase(parser.getAttributeName(i))) {
                                r = Float.parseFloat(parser.getAttributeValue(i));
                            } else if ("style".equalsIgnoreCase(parser.getAttributeName(i))) {
                                svgPathPrimaryColor = parseColor(parser.getAttributeValue(i).replace("fill:", "").trim());
                                path.setColor(svgPathPrimaryColor);
                            } else if ("block".equalsIgnoreCase(decorationType)) {
                                if ("id".equalsIgnoreCase(parser.getAttributeName(i))) {
                                    path.setId(parser.getAttributeValue(i));
                                }
                            }
                        }
                        path.setCircle(cx, cy, r);

                        collectIdBlock(lines, paths, path, isRawInkSketch, decorationType, blockIds, blockIndexById, svgPathPrimaryColor, blockCounts, blockInfos, shadows);
                    } else if ("rect".equalsIgnoreCase(parser.getName())) {
                        SvgPath path = new SvgPath();
                        float x = 0.0f;
                        float y = 0.0f;
                        float w = 0.0f;
                        float h = 0.0f;
                        int svgPathPrimaryColor = -0x00000001;
                        for (int i = 0, count = parser.getAttributeCount(); i < count; i++) {
                            if ("x".equalsIgnoreCase(parser.getAttributeName(i))) {
                                x = Float.parseFloat(parser.getAttributeValue(i));
                            } else if ("y".equalsIgnoreCase(parser.getAttributeName(i))) {
                                y = Float.parseFloat(parser.getAttributeValue(i));
                            } else if ("width".equalsIgnoreCase(parser.getAttributeName(i))) {
                                w = Float.parseFloat(parser.getAttributeValue(i));
                            } else if ("height".equalsIgnoreCase(parser.getAttributeName(i))) {
                                h = Float.parseFloat(parser.getAttributeValue(i));
                            } else if ("style".equalsIgnoreCase(parser.getAttributeName(i))) {
                                svgPathPrimaryColor = parseColor(parser.getAttributeValue(i).replace("fill:", "").trim());
                                path.setColor(svgPathPrimaryColor);
                            } else if ("block".equalsIgnoreCase(decorationType)) {
                                if ("id".equalsIgnoreCase(parser.getAttributeName(i))) {
                                    path.setId(parser.getAttributeValue(i));
                                }
                            }
                        }
                        // A missing x, y, width or height stays 0, so a rect without width or
                        // height has zero size.
                        path.setRect(x, y, w, h);

                        collectIdBlock(lines, paths, path, isRawInkSketch, decorationType, blockIds, blockIndexById, svgPathPrimaryColor, blockCounts, blockInfos, shadows);
                    } else if ("g".equalsIgnoreCase(parser.getName())) {
                        for (int i = 0, count = parser.getAttributeCount(); i < count; i++) {
                            if ("id".equalsIgnoreCase(parser.getAttributeName(i))) {
                                // id decoration maps to the shadow type; any other id leaves the
                                // current type unchanged.
                                if ("block".equalsIgnoreCase(parser.getAttributeValue(i))) {
                                    decorationType = "block";
                                } else if ("line".equalsIgnoreCase(parser.getAttributeValue(i))) {
                                    decorationType = "line";
                                } else if ("decoration".equalsIgnoreCase(parser.getAttributeValue(i))) {
                                    decorationType = "shadow";
                                }
                            } else if ("style".equalsIgnoreCase(parser.getAttributeName(i))) {
                                // Expects a style like opacity:0.5, giving 0.5; other style text
                                // makes parseFloat throw. Each styled g overwrites the value, so
                                // the last one wins.
                                dest.setOpacity(Float.parseFloat(parser.getAttributeValue(i).replace("opacity:", "").trim()));
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
            // Malformed XML surfaces here as an XmlPullParserException thrown out of parseSvg.
            eventType = parser.next();
        }

        // A stopped parse leaves dest's existing paths, lines, shadows, counts and block infos as
        // they were.
        if (keepParsing) {
            dest.setBlockCounts(blockCounts);
            dest.setBlockInfos(blockInfos);
            dest.setPaths(paths);
            dest.setLinePaths(lines);
            dest.setShadowPaths(shadows);
            AppUtils.closeQuietly(is);
        } else {
            AppUtils.closeQuietly(is);
        }

        blockCounts.clear();
        blockInfos.clear();
        paths.clear();
        lines.clear();
        } finally {
            // Runs on normal exit and on exceptions such as a bad viewBox number, so the stream is
            // closed either way.
            AppUtils.closeQuietly(is);
        }
    }

}
