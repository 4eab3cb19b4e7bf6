/*
 * A bill's name and amount strings, both null until set; checking a bill in BillCheckAdapter needs
 * a non-null amount.
 */
package com.nornenix.model;

public final class BillItem {

    public final String getName() {
        return this.name;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final void setAmount(String str) {
        this.amount = str;
    }

    private String name;

    private String amount;
}
