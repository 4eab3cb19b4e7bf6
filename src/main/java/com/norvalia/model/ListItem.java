/*
 * Mutable bean holding a display name and three id strings (box type, connection type, language).
 * Each is set independently, so any field left unset reads back as null.
 */
package com.norvalia.model;

public class ListItem {
    private String boxTypeId;
    private String connectionTypeId;
    private String languageId;
    private String name;

    public String getBoxTypeId() {
        return boxTypeId;
    }

    public void setBoxTypeId(String boxTypeId) {
        this.boxTypeId = boxTypeId;
    }

    public String getConnectionTypeId() {
        return connectionTypeId;
    }

    public void setConnectionTypeId(String connectionTypeId) {
        this.connectionTypeId = connectionTypeId;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
