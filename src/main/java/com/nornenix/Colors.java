/*
 * Mirrors R's color ids under the same names, including the three dialog background colors for
 * error, info and success. Each constant is an id to resolve through resources, not a color value.
 */
package com.nornenix;

/** The color resource ids this package looks up, as the generated R gives them. */
public final class Colors {
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int dialogErrorBackgroundColor = R.color.dialogErrorBackgroundColor;
    public static final int dialogInfoBackgroundColor = R.color.dialogInfoBackgroundColor;
    public static final int dialogSuccessBackgroundColor = R.color.dialogSuccessBackgroundColor;
    public static final int npblack = R.color.npblack;
    public static final int white = R.color.white;
}
