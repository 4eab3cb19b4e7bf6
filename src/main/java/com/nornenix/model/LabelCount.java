/*
 * A count and a label; unlike CountLabel and CountedLabel, the label starts null, so getLabel
 * returns null until setLabel runs.
 */
package com.nornenix.model;

public final class LabelCount {

    private int count;

    private String label;


    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String str) {
        this.label = str;
    }
}
