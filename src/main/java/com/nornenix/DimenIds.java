/*
 * Mirrors the one dimen id from R; it must be resolved through resources to get a size.
 */
package com.nornenix;

/** The dimen resource ids this package looks up, as the generated R gives them. */
public final class DimenIds {
    public static final int npactivity_horizontal_margin = R.dimen.npactivity_horizontal_margin;
}
