/*
 * Mirrors R's four anim ids under the same names; each constant holds the same id as its R field.
 */
package com.nornenix;

/** The anim resource ids this package looks up, as the generated R gives them. */
public final class AnimRes {
    public static final int pull_in_left = R.anim.pull_in_left;
    public static final int pull_in_right = R.anim.pull_in_right;
    public static final int push_out_left = R.anim.push_out_left;
    public static final int push_out_right = R.anim.push_out_right;
}
