/*
 * Mutable bean that pairs an amount with a description. Both are strings, kept exactly as set,
 * with no parsing or validation.
 */
package com.norvalia.model;

public class AmountItem {
    private String amount;
    private String description;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
