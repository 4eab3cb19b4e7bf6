/*
 * Mutable bean for one member's row of money figures: identifiers, a firm name, and the refill,
 * received, debit, outstanding and balance amounts. Every field is a String stored as given, so
 * this class computes and checks no totals. Any relation between the figures is left to the code
 * that fills or reads the bean. A field that is never set stays null.
 */
package com.norvalia.model;

public class BalanceEntry {
    private String memberId;
    private String memberCode;
    private String firmName;
    /**
     * The five amount fields from here down are text, so callers must parse them before any
     * arithmetic and may find null when a field was never set.
     */
    private String refill;
    private String received;
    private String debit;
    private String outstanding;
    private String balance;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getRefill() {
        return refill;
    }

    public void setRefill(String refill) {
        this.refill = refill;
    }

    public String getReceived() {
        return received;
    }

    public void setReceived(String received) {
        this.received = received;
    }

    public String getDebit() {
        return debit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public String getOutstanding() {
        return outstanding;
    }

    public void setOutstanding(String outstanding) {
        this.outstanding = outstanding;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
