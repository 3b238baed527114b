package com.obtetro.coloringbynumber.svg;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the d attribute of an svg path into its commands, as the SVG path grammar writes them:
 * M/L/H/V/C/S/Q/T/A/Z, upper case absolute and lower case relative, numbers separated by white
 * space, commas or their own sign and dot ("1-2.5.5" is 1, -2.5, .5), arc flags that may touch the
 * next number, and repeated argument groups that repeat the command (after a moveto they are
 * linetos). As the SVG spec asks, reading stops at the first error and keeps the commands before
 * it. PathConverter turns the result into an android.graphics.Path.
 */
public class SvgPathParser {

    /**
     * One command with its arguments. type is the letter as written; a moveto's extra pairs come
     * as L or l.
     */
    public static class Command {
        public final char type;
        public final float[] args;

        Command(char type, float[] args) {
            this.type = type;
            this.args = args;
        }
    }

    private final String d;
    private int pos;

    private SvgPathParser(String d) {
        this.d = d;
    }

    public static List<Command> parse(String d) {
        List<Command> commands = new ArrayList<>();
        if (d != null) {
            new SvgPathParser(d).readAll(commands);
        }
        return commands;
    }

    private static int argCount(char type) {
        switch (Character.toUpperCase(type)) {
            case 'M':
            case 'L':
            case 'T':
                return 2;
            case 'H':
            case 'V':
                return 1;
            case 'S':
            case 'Q':
                return 4;
            case 'C':
                return 6;
            case 'A':
                return 7;
            case 'Z':
                return 0;
            default:
                return -1;
        }
    }

    private void readAll(List<Command> commands) {
        skipSeparators(false);
        while (pos < d.length()) {
            char type = d.charAt(pos);
            int count = argCount(type);
            // A path starts with a moveto; an unknown letter ends it.
            if (count < 0 || (commands.isEmpty() && type != 'M' && type != 'm')) {
                return;
            }
            pos++;
            skipSeparators(false);
            if (count == 0) {
                commands.add(new Command(type, new float[0]));
                continue;
            }
            boolean first = true;
            do {
                float[] args = new float[count];
                for (int i = 0; i < count; i++) {
                    if (i > 0) {
                        skipSeparators(true);
                    }
                    // The large-arc and sweep flags are single digits.
                    Float value = (type == 'A' || type == 'a') && (i == 3 || i == 4) ? readFlag() : readNumber();
                    if (value == null) {
                        return;
                    }
                    args[i] = value;
                }
                char written = type;
                if (!first && (type == 'M' || type == 'm')) {
                    written = type == 'M' ? 'L' : 'l';
                }
                commands.add(new Command(written, args));
                first = false;
                // A comma must be followed by another argument group.
                if (skipSeparators(true) && (pos == d.length() || !startsNumber(d.charAt(pos)))) {
                    return;
                }
            } while (pos < d.length() && startsNumber(d.charAt(pos)));
        }
    }

    private static boolean startsNumber(char c) {
        return (c >= '0' && c <= '9') || c == '-' || c == '+' || c == '.';
    }

    private static boolean isSpace(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f';
    }

    /**
     * Skips white space, and with comma true also one comma with the white space around it;
     * returns whether a comma was skipped.
     */
    private boolean skipSeparators(boolean comma) {
        while (pos < d.length() && isSpace(d.charAt(pos))) {
            pos++;
        }
        if (comma && pos < d.length() && d.charAt(pos) == ',') {
            pos++;
            while (pos < d.length() && isSpace(d.charAt(pos))) {
                pos++;
            }
            return true;
        }
        return false;
    }

    private Float readFlag() {
        if (pos < d.length() && (d.charAt(pos) == '0' || d.charAt(pos) == '1')) {
            return (float) (d.charAt(pos++) - '0');
        }
        return null;
    }

    /**
     * sign? (digits ("." digits?)? | "." digits) exponent?; null when no number starts here.
     */
    private Float readNumber() {
        int start = pos;
        int i = pos;
        if (i < d.length() && (d.charAt(i) == '+' || d.charAt(i) == '-')) {
            i++;
        }
        int digits = 0;
        while (i < d.length() && Character.isDigit(d.charAt(i))) {
            i++;
            digits++;
        }
        if (i < d.length() && d.charAt(i) == '.') {
            i++;
            while (i < d.length() && Character.isDigit(d.charAt(i))) {
                i++;
                digits++;
            }
        }
        if (digits == 0) {
            return null;
        }
        if (i < d.length() && (d.charAt(i) == 'e' || d.charAt(i) == 'E')) {
            int e = i + 1;
            if (e < d.length() && (d.charAt(e) == '+' || d.charAt(e) == '-')) {
                e++;
            }
            int expDigits = e;
            while (e < d.length() && Character.isDigit(d.charAt(e))) {
                e++;
            }
            // An "e" without digits is not part of the number.
            if (e > expDigits) {
                i = e;
            }
        }
        pos = i;
        return Float.parseFloat(d.substring(start, i));
    }
}
