/*
 * A list entry with a title, primary and secondary text, a count, a level and an enabled flag,
 * each with a getter and a setter.
 */
package com.nornenix.model;

public final class TransactionInfo {
    /**
     * Takes an int and does nothing; no field changes.
     */
    public final void ignoreInt(int i) {
    }

    public void setTitle(String str) {
        title = str;
    }

    private String title;
    private String primaryText;
    private String secondaryText;
    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int i) {
        count = i;
    }

    public final void setPrimaryText(String str) {
        primaryText = str;
    }

    public final String getPrimaryText() {
        return primaryText;
    }

    public final void setSecondaryText(String str) {
        secondaryText = str;
    }

    public final String getSecondaryText() {
        return secondaryText;
    }

    /**
     * Until set, enabled is false, level and count are 0, and the three strings are null.
     */
    private boolean enabled;
    private int level;

    public final String getTitle() {
        return title;
    }

    public final void setLevel(int i) {
        level = i;
    }

    public final int getLevel() {
        return level;
    }

    public final void setEnabled(boolean z) {
        enabled = z;
    }

    public final boolean getEnabled() {
        return enabled;
    }
}
