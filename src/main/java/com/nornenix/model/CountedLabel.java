/*
 * Holds a count and a label that start at 0 and the empty string; the setters replace each value
 * without any check.
 */
package com.nornenix.model;

public final class CountedLabel {

    private int count;
    private String label = "";

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int n2) {
        this.count = n2;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String string) {
        this.label = string;
    }
}
