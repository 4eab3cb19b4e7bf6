/*
 * Mutable bean holding a group and a pattern, each with an id and a name, plus a scheme id and a
 * free-text description. All values are Strings, stored and returned unchanged; unset ones are
 * null.
 */
package com.norvalia.model;

public class ContactEntry {
    private String groupId;
    private String groupName;
    /**
     * The ids are text, so comparing entries by id must use equals rather than ==.
     */
    private String patternId;
    private String patternName;
    private String schemeId;
    private String description;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPatternId() {
        return patternId;
    }

    public void setPatternId(String patternId) {
        this.patternId = patternId;
    }

    public String getPatternName() {
        return patternName;
    }

    public void setPatternName(String patternName) {
        this.patternName = patternName;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
