/*
 * Holds one transaction record as twelve string fields lettered A to L, each set through its
 * letter setter. The named getters at the end read those same fields, so a value written with a
 * letter setter is what the receipt names return. For example, setValueG("500") makes getAmount
 * return "500".
 */
package com.nornenix.model;

public final class AccountInfo {
    /**
     * Each letter pair reads and writes its own field, and none of them checks or converts the
     * value.
     */
    public String getValueC() {
        return valueC;
    }

    public void setValueC(String str) {
        valueC = str;
    }

    public String getValueL() {
        return valueL;
    }

    public void setValueL(String str) {
        valueL = str;
    }

    public String getValueG() {
        return valueG;
    }

    public void setValueG(String str) {
        valueG = str;
    }

    public String getValueI() {
        return valueI;
    }

    public void setValueI(String str) {
        valueI = str;
    }

    public String getValueB() {
        return valueB;
    }

    public void setValueB(String str) {
        valueB = str;
    }

    public String getValueK() {
        return valueK;
    }

    public void setValueK(String str) {
        valueK = str;
    }

    public String getValueJ() {
        return valueJ;
    }

    public void setValueJ(String str) {
        valueJ = str;
    }

    public String getValueH() {
        return valueH;
    }

    public void setValueH(String str) {
        valueH = str;
    }

    /**
     * Every field starts as the empty string, so a getter returns "" until set, and null only if a
     * setter was given null.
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
    private String valueK = "";
    private String valueL = "";

    public String getValueA() {
        return valueA;
    }

    public void setValueA(String str) {
        valueA = str;
    }

    public String getValueD() {
        return valueD;
    }

    public void setValueD(String str) {
        valueD = str;
    }

    public String getValueE() {
        return valueE;
    }

    public void setValueE(String str) {
        valueE = str;
    }

    public String getValueF() {
        return valueF;
    }

    public void setValueF(String str) {
        valueF = str;
    }

    // The names the receipt adapter reads: an AEPS or mini-ATM transaction's status, bank
    // reference, Aadhaar/VID, id, date, type, amount, mobile, bank, member, charge and balance.
    public final String getStatus() { return valueA; }
    /**
     * There are no named setters; writers use the letter setters, for example setValueB for the
     * bank reference read here.
     */
    public final String getBankRefNo() { return valueB; }
    public final String getUidNo() { return valueC; }
    public final String getTransactionId() { return valueD; }
    public final String getTransactionDate() { return valueE; }
    public final String getTransactionType() { return valueF; }
    /**
     * Amount and balance stay as strings; nothing here parses them as numbers.
     */
    public final String getAmount() { return valueG; }
    public final String getMobileNo() { return valueH; }
    public final String getBankName() { return valueI; }
    public final String getMemberName() { return valueJ; }
    public final String getServiceCharge() { return valueK; }
    public final String getBalance() { return valueL; }
}
