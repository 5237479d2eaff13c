// Part of the local stand-in for DrawView (com.byox.drawview), with only the values the app uses.
package com.byox.drawview.enums;

/** The shape a touch draws (the app picks tools by position). */
public enum DrawingTool {
    PEN, ARROW, ELLIPSE, RECTANGLE, CIRCLE, LINE
}
