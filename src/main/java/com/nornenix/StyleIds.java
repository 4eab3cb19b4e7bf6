/*
 * Mirrors R's two dialog style ids under the same names; each holds the style's resource id.
 */
package com.nornenix;

/** The style resource ids this package looks up, as the generated R gives them. */
public final class StyleIds {
    public static final int NPDialogAnimation = R.style.NPDialogAnimation;
    public static final int NPDialogSlideAnim = R.style.NPDialogSlideAnim;
}
