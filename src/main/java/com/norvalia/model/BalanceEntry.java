package com.norvalia.model;

public class BalanceEntry {
    private String balance;
    private String debit;
    private String firmName;
    private String memberCode;
    private String outstanding;
    private String received;
    private String refill;
    private String itemAmount;
    private String itemBalance;
    private String itemBalanceType;
    private String itemDate;
    private String itemName;
    private String itemNo;
    private String itemRef;
    private String itemType;

    public String getBalance() {
        return balance;
    }

    public String getDebit() {
        return debit;
    }

    public String getFirmName() {
        return firmName;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public String getOutstanding() {
        return outstanding;
    }

    public String getReceived() {
        return received;
    }

    public String getRefill() {
        return refill;
    }

    public void setItemAmount(String itemAmount) {
        this.itemAmount = itemAmount;
    }

    public void setItemBalance(String itemBalance) {
        this.itemBalance = itemBalance;
    }

    public void setItemBalanceType(String itemBalanceType) {
        this.itemBalanceType = itemBalanceType;
    }

    public void setItemDate(String itemDate) {
        this.itemDate = itemDate;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public void setItemRef(String itemRef) {
        this.itemRef = itemRef;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
