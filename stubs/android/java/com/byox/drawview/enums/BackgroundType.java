// Part of the local stand-in for DrawView (com.byox.drawview), with only the values the app uses.
package com.byox.drawview.enums;

/** How a background image is given. */
public enum BackgroundType {
    FILE, BITMAP, BYTES
}
