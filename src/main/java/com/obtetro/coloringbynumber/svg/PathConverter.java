package com.obtetro.coloringbynumber.svg;

import android.graphics.Path;

import java.util.List;

/**
 * Builds an android.graphics.Path from the commands SvgPathParser read. Relative commands are
 * made absolute against the current point; S and T reflect the previous curve's control point
 * (or use the current point when the previous command was no curve of their kind); elliptical
 * arcs become cubic curves of at most a quarter turn each, since Path has no rotated arc.
 */
public class PathConverter {

    private final List<SvgPathParser.Command> commands;

    public PathConverter(List<SvgPathParser.Command> commands) {
        this.commands = commands;
    }

    public Path build() {
        Path path = new Path();
        // Current point, start of the current subpath, and the last control point of the
        // previous command.
        float x = 0, y = 0, startX = 0, startY = 0, ctrlX = 0, ctrlY = 0;
        char previous = ' ';
        for (SvgPathParser.Command command : commands) {
            char type = Character.toUpperCase(command.type);
            boolean relative = command.type != type;
            float[] a = command.args;
            float ox = relative ? x : 0;
            float oy = relative ? y : 0;
            switch (type) {
                case 'M':
                    x = startX = a[0] + ox;
                    y = startY = a[1] + oy;
                    path.moveTo(x, y);
                    break;
                case 'L':
                    x = a[0] + ox;
                    y = a[1] + oy;
                    path.lineTo(x, y);
                    break;
                case 'H':
                    x = a[0] + ox;
                    path.lineTo(x, y);
                    break;
                case 'V':
                    y = a[0] + oy;
                    path.lineTo(x, y);
                    break;
                case 'C':
                    path.cubicTo(a[0] + ox, a[1] + oy, ctrlX = a[2] + ox, ctrlY = a[3] + oy, x = a[4] + ox, y = a[5] + oy);
                    break;
                case 'S': {
                    float c1x = previous == 'C' || previous == 'S' ? 2 * x - ctrlX : x;
                    float c1y = previous == 'C' || previous == 'S' ? 2 * y - ctrlY : y;
                    path.cubicTo(c1x, c1y, ctrlX = a[0] + ox, ctrlY = a[1] + oy, x = a[2] + ox, y = a[3] + oy);
                    break;
                }
                case 'Q':
                    path.quadTo(ctrlX = a[0] + ox, ctrlY = a[1] + oy, x = a[2] + ox, y = a[3] + oy);
                    break;
                case 'T':
                    ctrlX = previous == 'Q' || previous == 'T' ? 2 * x - ctrlX : x;
                    ctrlY = previous == 'Q' || previous == 'T' ? 2 * y - ctrlY : y;
                    path.quadTo(ctrlX, ctrlY, x = a[0] + ox, y = a[1] + oy);
                    break;
                case 'A':
                    arcTo(path, x, y, a[0], a[1], a[2], a[3] != 0, a[4] != 0, a[5] + ox, a[6] + oy);
                    x = a[5] + ox;
                    y = a[6] + oy;
                    break;
                case 'Z':
                    path.close();
                    x = startX;
                    y = startY;
                    break;
            }
            previous = type;
        }
        return path;
    }

    /**
     * The endpoint arc of SVG (implementation notes F.6.5 and F.6.6): radii too small for the two
     * ends grow to fit, zero radii draw a line, equal ends draw nothing.
     */
    private static void arcTo(Path path, double x1, double y1, double rx, double ry, double angle,
                              boolean largeArc, boolean sweep, double x2, double y2) {
        if (x1 == x2 && y1 == y2) {
            return;
        }
        rx = Math.abs(rx);
        ry = Math.abs(ry);
        if (rx == 0 || ry == 0) {
            path.lineTo((float) x2, (float) y2);
            return;
        }
        double phi = Math.toRadians(angle % 360);
        double cos = Math.cos(phi);
        double sin = Math.sin(phi);
        double hx = (x1 - x2) / 2;
        double hy = (y1 - y2) / 2;
        double x1p = cos * hx + sin * hy;
        double y1p = -sin * hx + cos * hy;
        double lambda = (x1p * x1p) / (rx * rx) + (y1p * y1p) / (ry * ry);
        if (lambda > 1) {
            rx *= Math.sqrt(lambda);
            ry *= Math.sqrt(lambda);
        }
        double num = rx * rx * ry * ry - rx * rx * y1p * y1p - ry * ry * x1p * x1p;
        double den = rx * rx * y1p * y1p + ry * ry * x1p * x1p;
        double coef = Math.sqrt(Math.max(0, num / den)) * (largeArc == sweep ? -1 : 1);
        double cxp = coef * rx * y1p / ry;
        double cyp = -coef * ry * x1p / rx;
        double cx = cos * cxp - sin * cyp + (x1 + x2) / 2;
        double cy = sin * cxp + cos * cyp + (y1 + y2) / 2;
        double theta = Math.atan2((y1p - cyp) / ry, (x1p - cxp) / rx);
        double end = Math.atan2((-y1p - cyp) / ry, (-x1p - cxp) / rx);
        double sweepAngle = end - theta;
        if (sweep && sweepAngle < 0) {
            sweepAngle += 2 * Math.PI;
        } else if (!sweep && sweepAngle > 0) {
            sweepAngle -= 2 * Math.PI;
        }
        int segments = (int) Math.ceil(Math.abs(sweepAngle) / (Math.PI / 2) - 1e-9);
        double step = sweepAngle / segments;
        // Control points lie along the tangents at this fraction of the step.
        double k = 4.0 / 3.0 * Math.tan(step / 4);
        for (int i = 0; i < segments; i++) {
            double t1 = theta + i * step;
            double t2 = t1 + step;
            double ex1 = rx * Math.cos(t1), ey1 = ry * Math.sin(t1);
            double ex2 = rx * Math.cos(t2), ey2 = ry * Math.sin(t2);
            double c1x = ex1 - k * rx * Math.sin(t1), c1y = ey1 + k * ry * Math.cos(t1);
            double c2x = ex2 + k * rx * Math.sin(t2), c2y = ey2 - k * ry * Math.cos(t2);
            double px = i == segments - 1 ? x2 : cx + cos * ex2 - sin * ey2;
            double py = i == segments - 1 ? y2 : cy + sin * ex2 + cos * ey2;
            path.cubicTo((float) (cx + cos * c1x - sin * c1y), (float) (cy + sin * c1x + cos * c1y),
                    (float) (cx + cos * c2x - sin * c2y), (float) (cy + sin * c2x + cos * c2y),
                    (float) px, (float) py);
        }
    }
}
