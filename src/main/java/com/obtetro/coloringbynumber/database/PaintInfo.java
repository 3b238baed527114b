package com.obtetro.coloringbynumber.database;

import android.graphics.PointF;

import com.obtetro.coloringbynumber.svg.SvgPath;

import java.util.List;

/**
 * Mutable holder that groups a list of SvgPath objects with a selected id, a paint mode, two wand
 * flags and a start point.
 */
public class PaintInfo {
    public List<SvgPath> paths;
    public int selectId;
    public int paintMode;
    public boolean longPressWandToolStart;
    public boolean centerWandTool;
    public PointF startPoint;
}
