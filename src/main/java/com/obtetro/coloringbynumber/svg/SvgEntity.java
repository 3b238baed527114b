package com.obtetro.coloringbynumber.svg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A parsed picture: its viewBox, its colour blocks, and its block (fill), line and shadow paths.
 * SvgParser clears the collections it hands over, so every setter keeps a copy. A block path's id
 * is its position in getPaths().
 */
public class SvgEntity {

    private int viewBoxX;
    private int viewBoxY;
    private int width;
    private int height;
    private float opacity = 1f;
    /** Set by the loader before parsing: the colours come from the picture's texture image. */
    private boolean textureTemplate;

    private HashMap<Integer, Integer> blockCounts = new HashMap<>();
    private ArrayList<BlockInfo> blockInfos = new ArrayList<>();
    private List<SvgPath> paths = new ArrayList<>();
    private List<SvgPath> linePaths = new ArrayList<>();
    private List<SvgPath> shadowPaths = new ArrayList<>();

    /**
     * One colour of the palette: its number (colorId, 1-based, the SvgPath.getColorId() of its
     * paths), its colour, how many paths it has and how many of them are painted.
     */
    public static class BlockInfo {
        private final int colorId;
        private int color;
        private String name;
        private int totalCount;
        private int paintedCount;
        private boolean gift;
        /** Its row in the palette, kept up to date by AdapterSelectPaintColor. */
        public int position;

        /** A block of pattern paths, keyed by the pattern's name. */
        public BlockInfo(String name, int colorId) {
            this.name = name;
            this.colorId = colorId;
        }

        /** A block of paths filled with one colour. */
        public BlockInfo(int color, int colorId) {
            this.color = color;
            this.colorId = colorId;
        }

        public int getColorId() {
            return colorId;
        }

        public int getColor() {
            return color;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getPaintedCount() {
            return paintedCount;
        }

        public void setPaintedCount(int paintedCount) {
            this.paintedCount = paintedCount;
        }

        public boolean isGift() {
            return gift;
        }

        public void setGift(boolean gift) {
            this.gift = gift;
        }
    }

    public void setViewBoxX(int viewBoxX) {
        this.viewBoxX = viewBoxX;
    }

    public void setViewBoxY(int viewBoxY) {
        this.viewBoxY = viewBoxY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public boolean isTextureTemplate() {
        return textureTemplate;
    }

    public void setTextureTemplate(boolean textureTemplate) {
        this.textureTemplate = textureTemplate;
    }

    /** Paths per colour block, keyed by colorId. */
    public HashMap<Integer, Integer> getBlockCounts() {
        return blockCounts;
    }

    public void setBlockCounts(HashMap<Integer, Integer> blockCounts) {
        this.blockCounts = new HashMap<>(blockCounts);
    }

    public ArrayList<BlockInfo> getBlockInfos() {
        return blockInfos;
    }

    public void setBlockInfos(ArrayList<BlockInfo> blockInfos) {
        this.blockInfos = new ArrayList<>(blockInfos);
    }

    public List<SvgPath> getPaths() {
        return paths;
    }

    /**
     * Numbers the paths by their position, the id that saved progress stores.
     */
    public void setPaths(List<SvgPath> paths) {
        this.paths = new ArrayList<>(paths);
        for (int i = 0; i < this.paths.size(); i++) {
            this.paths.get(i).setId(i);
        }
    }

    public List<SvgPath> getLinePaths() {
        return linePaths;
    }

    public void setLinePaths(List<SvgPath> linePaths) {
        this.linePaths = new ArrayList<>(linePaths);
    }

    public List<SvgPath> getShadowPaths() {
        return shadowPaths;
    }

    public void setShadowPaths(List<SvgPath> shadowPaths) {
        this.shadowPaths = new ArrayList<>(shadowPaths);
    }

    /**
     * Drops the paths and blocks once the views that drew them are released.
     */
    public void release() {
        blockCounts.clear();
        blockInfos.clear();
        paths.clear();
        linePaths.clear();
        shadowPaths.clear();
    }
}
