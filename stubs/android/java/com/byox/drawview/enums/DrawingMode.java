// Part of the local stand-in for DrawView (com.byox.drawview), with only the values the app uses.
package com.byox.drawview.enums;

/** What a touch does. */
public enum DrawingMode {
    DRAW
}
