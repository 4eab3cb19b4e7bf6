/*
 * Groups a firm name and an amount with TopupRequestItem children. The getter returns the very
 * list that was set, so changes through either reference show in both. The list is null until set.
 */
package com.norvalia.data;

import com.norvalia.beans.TopupRequestItem;

import java.util.ArrayList;

public class TransactionItem {
    private String firmName;
    private String amount;
    private ArrayList<TopupRequestItem> children;

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public ArrayList<TopupRequestItem> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<TopupRequestItem> children) {
        this.children = children;
    }
}
