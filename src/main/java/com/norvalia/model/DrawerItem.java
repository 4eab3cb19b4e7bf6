/*
 * Mutable pair of an int icon and a title; the icon defaults to 0 when never set.
 */
package com.norvalia.model;

public class DrawerItem {
    private int icon;
    private String title;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
