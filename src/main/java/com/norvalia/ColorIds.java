/*
 * Mirrors the single colorPrimary id from R; it is an id, not a color value.
 */
package com.norvalia;

/** The color resource ids this package looks up, as the generated R gives them. */
public final class ColorIds {
    public static final int colorPrimary = R.color.colorPrimary;
}
