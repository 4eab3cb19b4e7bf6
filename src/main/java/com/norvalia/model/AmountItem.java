package com.norvalia.model;

public class AmountItem {
    private String amount;
    private String description;

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }
}
