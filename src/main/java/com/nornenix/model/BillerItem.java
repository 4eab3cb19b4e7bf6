/*
 * A biller with a Long value and a description; BillerSearchAdapter prefix-matches and displays
 * the description.
 */
package com.nornenix.model;

public class BillerItem {

    public long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }

    Long value;
    String description;

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

}
