package com.norvalia.model;

import java.util.ArrayList;

public class LedgerEntry {
    private String balance;
    private String credit;
    private String debit;
    private static ArrayList<LedgerEntry> entries;
    private String particulars;
    private String transactionDate;
    private String crAmount;
    private String drAmount;
    private String entryAmount;
    private String entryBalance;
    private String entryDate;
    private String entryDetail;
    private String entryTitle;
    private String trnDate;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCredit() {
        return credit;
    }

    public String getDebit() {
        return debit;
    }

    public static ArrayList<LedgerEntry> getEntries() {
        return entries;
    }

    public static void setEntries(ArrayList<LedgerEntry> entries) {
        LedgerEntry.entries = entries;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setCrAmount(String crAmount) {
        this.crAmount = crAmount;
    }

    public void setDrAmount(String drAmount) {
        this.drAmount = drAmount;
    }

    public void setEntryAmount(String entryAmount) {
        this.entryAmount = entryAmount;
    }

    public void setEntryBalance(String entryBalance) {
        this.entryBalance = entryBalance;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public void setEntryDetail(String entryDetail) {
        this.entryDetail = entryDetail;
    }

    public void setEntryTitle(String entryTitle) {
        this.entryTitle = entryTitle;
    }

    public void setTrnDate(String trnDate) {
        this.trnDate = trnDate;
    }
}
