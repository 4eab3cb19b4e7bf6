package com.norvalia.model;

public class ListItem {
    private String boxTypeId;
    private String connectionTypeId;
    private String description;
    private String languageId;
    private String name;
    private String bankId;
    private String bankName;
    private String cityId;
    private String cityName;
    private String locationId;
    private String locationName;

    public String getBoxTypeId() {
        return boxTypeId;
    }

    public String getConnectionTypeId() {
        return connectionTypeId;
    }

    public String getDescription() {
        return description;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getName() {
        return name;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
