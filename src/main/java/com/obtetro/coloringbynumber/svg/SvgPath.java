package com.obtetro.coloringbynumber.svg;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * One shape of the picture, in SVG units. Its id is its position in SvgEntity.getPaths(), which
 * saved progress stores; colorId is the number of its colour block (1-based), which the palette
 * and the number label show.
 *
 * The shape measures itself when its geometry is set: bounds and region in SVG units (PathViewPro
 * replaces both with its own in image pixels), and, once it has a colorId, the place of its number
 * label in SVG units times ten, the space PathViewPro.drawNumbers and focusSelected map from: the
 * largest square that lies inside the shape (centroidRect), its centre, a text size that fits the
 * number into it, and textRect, whose left and top are where drawNumbers starts the text and puts
 * its baseline.
 */
public class SvgPath {

    /** Label units per SVG unit. */
    private static final int LABEL_SCALE = 10;
    /** The label search works on a grid of about this many cells across the shape. */
    private static final int LABEL_GRID = 64;
    /** Width of one digit, in text sizes. */
    private static final float DIGIT_WIDTH = 0.6f;
    /** Share of the square's side that the number takes. */
    private static final float LABEL_FILL = 0.8f;

    private int id;
    // The id attribute that the svg file gives a block shape; the app knows shapes by their position.
    private String svgId;
    private Path path;
    private Path scaledPath = new Path();
    // Unstyled shapes are white, as SvgParser keys their block.
    private int color = Color.WHITE;
    private String patternName;
    private int colorId;
    private boolean painted;
    private boolean animating;

    private RectF bounds = new RectF();
    private Region region;
    public boolean emptyRegion;

    public Rect textRect = new Rect();
    private float textSize;
    private PointF centerPoint;
    private RectF centroidRect = new RectF();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId(String svgId) {
        this.svgId = svgId;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
        // Until PathViewPro scales it, the scaled path is a copy in SVG units: PathViewPro gathers
        // the shadow paths' copies into one path and scales that once.
        scaledPath = new Path(path);
        bounds = new RectF();
        path.computeBounds(bounds, true);
        region = new Region();
        region.setPath(path, new Region(outerRect(bounds, 1)));
        if (colorId != 0) {
            layoutLabel();
        }
    }

    /**
     * points: "x1,y1 x2,y2 …" (commas or white space); the polygon is closed.
     */
    public void setPolygonPoints(String points) {
        String[] values = points.trim().split("[\\s,]+");
        Path polygon = new Path();
        for (int i = 0; i + 1 < values.length; i += 2) {
            float px = Float.parseFloat(values[i]);
            float py = Float.parseFloat(values[i + 1]);
            if (i == 0) {
                polygon.moveTo(px, py);
            } else {
                polygon.lineTo(px, py);
            }
        }
        polygon.close();
        setPath(polygon);
    }

    public void setCircle(float cx, float cy, float r) {
        Path circle = new Path();
        circle.addCircle(cx, cy, r, Path.Direction.CW);
        setPath(circle);
    }

    public void setRect(float x, float y, float width, float height) {
        Path rect = new Path();
        rect.addRect(x, y, x + width, y + height, Path.Direction.CW);
        setPath(rect);
    }

    public Path getScaledPath() {
        return scaledPath;
    }

    public void setScaledPath(Path scaledPath) {
        this.scaledPath = scaledPath;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setPatternName(String patternName) {
        this.patternName = patternName;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
        if (path != null) {
            layoutLabel();
        }
    }

    public boolean isPainted() {
        return painted;
    }

    public void setPainted(boolean painted) {
        this.painted = painted;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public RectF getBounds() {
        return bounds;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * True when no square of the label grid fits inside the shape, so it has no number.
     */
    public boolean isNumberHidden() {
        return centerPoint == null;
    }

    public PointF getCenterPoint() {
        return centerPoint;
    }

    public RectF getCentroidRect() {
        return centroidRect;
    }

    private static Rect outerRect(RectF r, float scale) {
        return new Rect((int) Math.floor(r.left * scale), (int) Math.floor(r.top * scale),
                (int) Math.ceil(r.right * scale), (int) Math.ceil(r.bottom * scale));
    }

    /**
     * Finds the largest square inside the shape on a grid of about LABEL_GRID cells across (at
     * most LABEL_SCALE cells per SVG unit, and that fine when the shape is too thin for the coarse
     * grid), and fits the number into it.
     */
    private void layoutLabel() {
        centerPoint = null;
        centroidRect = new RectF();
        textRect = new Rect();
        textSize = 0;
        float side = Math.max(bounds.width(), bounds.height());
        float cellsPerUnit = side <= 0 ? LABEL_SCALE : Math.min(LABEL_SCALE, LABEL_GRID / side);
        // Cells where a square of the current size can start; a cell is a square of size 1.
        Region starts = gridRegion(cellsPerUnit);
        if (starts.isEmpty() && cellsPerUnit < LABEL_SCALE) {
            cellsPerUnit = LABEL_SCALE;
            starts = gridRegion(cellsPerUnit);
        }
        if (starts.isEmpty()) {
            return;
        }
        int size = 1;
        Region bigger;
        while (!(bigger = grow(starts, size)).isEmpty()) {
            starts = bigger;
            size *= 2;
        }
        for (int step = size / 2; step >= 1; step /= 2) {
            bigger = grow(starts, step);
            if (!bigger.isEmpty()) {
                starts = bigger;
                size += step;
            }
        }
        Point start = anyPoint(starts);
        float unit = LABEL_SCALE / cellsPerUnit;
        centroidRect = new RectF(start.x * unit, start.y * unit, (start.x + size) * unit, (start.y + size) * unit);
        centerPoint = new PointF(centroidRect.centerX(), centroidRect.centerY());
        int digits = String.valueOf(colorId).length();
        textSize = LABEL_FILL * centroidRect.width() / Math.max(1f, DIGIT_WIDTH * digits);
        float textWidth = DIGIT_WIDTH * digits * textSize;
        // Digits stand about 0.7 text sizes tall, so a baseline 0.35 below the centre centres them.
        textRect = new Rect(Math.round(centerPoint.x - textWidth / 2), Math.round(centerPoint.y + 0.35f * textSize),
                Math.round(centerPoint.x + textWidth / 2), Math.round(centerPoint.y + textSize / 2));
    }

    private Region gridRegion(float cellsPerUnit) {
        Matrix toGrid = new Matrix();
        toGrid.setScale(cellsPerUnit, cellsPerUnit);
        Path gridPath = new Path();
        path.transform(toGrid, gridPath);
        Region region = new Region();
        region.setPath(gridPath, new Region(outerRect(bounds, cellsPerUnit)));
        return region;
    }

    /**
     * starts holds where squares of size n fit; the result holds where squares of size n + step
     * fit (step at most n): the four squares of size n at the corners cover such a square.
     */
    private static Region grow(Region starts, int step) {
        Region result = new Region(starts);
        Region moved = new Region();
        starts.translate(-step, 0, moved);
        result.op(moved, Region.Op.INTERSECT);
        starts.translate(0, -step, moved);
        result.op(moved, Region.Op.INTERSECT);
        starts.translate(-step, -step, moved);
        result.op(moved, Region.Op.INTERSECT);
        return result;
    }

    /**
     * A cell of a non-empty region, the middle of its bounds when that is one.
     */
    private static Point anyPoint(Region region) {
        Rect r = region.getBounds();
        if (region.contains(r.centerX(), r.centerY())) {
            return new Point(r.centerX(), r.centerY());
        }
        for (int y = r.top; y < r.bottom; y++) {
            for (int x = r.left; x < r.right; x++) {
                if (region.contains(x, y)) {
                    return new Point(x, y);
                }
            }
        }
        return new Point(r.left, r.top);
    }
}
