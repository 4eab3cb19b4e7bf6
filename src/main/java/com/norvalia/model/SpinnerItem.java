package com.norvalia.model;

public class SpinnerItem {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
