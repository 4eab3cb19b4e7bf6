/*
 * Holds a settlement or wallet-transfer record in ten string fields lettered A to J, each with a
 * getter and a setter. The named accessors at the end are aliases over those fields, and several
 * names share one field, so a record holds just one of those values at a time. For example,
 * setMobileNo("98") replaces what getAccountNumber returns, and setBankRefNo overwrites the branch
 * number.
 */
package com.nornenix.model;

public final class CustomerDetails {

    public final String getValueD() {
        return this.valueD;
    }

    public final void setValueD(String str) {
        this.valueD = str;
    }

    public final String getValueE() {
        return this.valueE;
    }

    public final void setValueE(String str) {
        this.valueE = str;
    }

    public final String getValueC() {
        return this.valueC;
    }

    public final void setValueC(String str) {
        this.valueC = str;
    }

    public final String getValueI() {
        return valueI;
    }

    /**
     * Takes a string and discards it; no field changes.
     */
    public final void ignoreString(String str) {
    }

    public final String getValueJ() {
        return valueJ;
    }

    public final void setValueI(String str) {
        valueI = str;
    }

    public final String getValueH() {
        return this.valueH;
    }

    public final void setValueJ(String str) {
        valueJ = str;
    }

    public final String getValueF() {
        return this.valueF;
    }

    public final void setValueH(String str) {
        this.valueH = str;
    }

    public final String getValueG() {
        return this.valueG;
    }

    public final void setValueF(String str) {
        this.valueF = str;
    }

    public final String getValueA() {
        return this.valueA;
    }

    public final void setValueG(String str) {
        this.valueG = str;
    }

    public final String getValueB() {
        return this.valueB;
    }

    public final void setValueA(String str) {
        this.valueA = str;
    }

    public final void setValueB(String str) {
        this.valueB = str;
    }

    /**
     * All ten fields start as "", so a getter returns null only if a setter was given null.
     */
    private String valueA = "";

    private String valueB = "";

    private String valueC = "";

    private String valueD = "";

    private String valueE = "";

    private String valueF = "";

    private String valueG = "";

    private String valueH = "";

    private String valueI = "";

    private String valueJ = "";

    // The names the settlement and wallet reports write and their adapters read, each kept in one
    // of the letter fields (a settlement's or a wallet transfer's id, date, account or mobile,
    // amount, bank reference, status, message, mode, charge and IFSC).
    public final String getSettlementId() { return valueA; }
    /**
     * Settlement id and transaction id are both valueA, so setting either one replaces the other.
     */
    public final void setSettlementId(String str) { valueA = str; }
    public final String getTransactionId() { return valueA; }
    public final void setTransactionId(String str) { valueA = str; }
    /**
     * Transaction date and date are both valueB.
     */
    public final String getTransactionDate() { return valueB; }
    public final void setTransactionDate(String str) { valueB = str; }
    public final String getDate() { return valueB; }
    public final void setDate(String str) { valueB = str; }
    /**
     * Account number, customer mobile and mobile number all live in valueC.
     */
    public final String getAccountNumber() { return valueC; }
    public final void setAccountNumber(String str) { valueC = str; }
    public final String getCustomerMobile() { return valueC; }
    public final void setCustomerMobile(String str) { valueC = str; }
    public final String getMobileNo() { return valueC; }
    public final void setMobileNo(String str) { valueC = str; }
    /**
     * Amount in D is a plain string and is not parsed here.
     */
    public final String getAmount() { return valueD; }
    public final void setAmount(String str) { valueD = str; }
    /**
     * Branch number, brNo and bank reference share valueE, and the last write wins: setBrNo("7")
     * followed by setBankRefNo("R1") leaves getBranchNumber returning "R1".
     */
    public final String getBranchNumber() { return valueE; }
    public final void setBranchNumber(String str) { valueE = str; }
    public final String getBrNo() { return valueE; }
    public final void setBrNo(String str) { valueE = str; }
    public final String getBankRefNo() { return valueE; }
    public final void setBankRefNo(String str) { valueE = str; }
    public final String getStatus() { return valueF; }
    public final void setStatus(String str) { valueF = str; }
    public final String getStatusMessage() { return valueG; }
    public final void setStatusMessage(String str) { valueG = str; }
    public final String getTransactionMode() { return valueH; }
    public final void setTransactionMode(String str) { valueH = str; }
    public final String getCharge() { return valueI; }
    public final void setCharge(String str) { valueI = str; }
    public final String getIfsc() { return valueJ; }
    public final void setIfsc(String str) { valueJ = str; }
}
