/*
 * A count paired with a label, starting at 0 and an empty string, so getLabel returns "" until it
 * is set.
 */
package com.nornenix.model;

public final class CountLabel {
    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int i) {
        count = i;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String str) {
        label = str;
    }

    private String label = "";
}
