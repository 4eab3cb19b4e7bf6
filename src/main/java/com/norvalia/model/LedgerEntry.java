/*
 * Mutable bean for one ledger line, with the date, particulars, credit, debit and balance all as
 * text. It also holds a static list slot, reached through setEntries and getEntries, that the
 * whole process shares.
 */
package com.norvalia.model;

import java.util.ArrayList;

public class LedgerEntry {
    private String transactionDate;
    private String particulars;
    private String credit;
    private String debit;
    private String balance;
    /**
     * Static, so there is one list for all instances. It is null until setEntries is first called,
     * and getEntries returns the same list object that was passed in.
     */
    private static ArrayList<LedgerEntry> entries;

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getDebit() {
        return debit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public static ArrayList<LedgerEntry> getEntries() {
        return entries;
    }

    public static void setEntries(ArrayList<LedgerEntry> entries) {
        LedgerEntry.entries = entries;
    }
}
