/*
 * Holds one voucher row as plain text fields, each read and written only through its getter and
 * setter. No value is parsed or checked, so the amount and date keep whatever string a caller
 * sets, and every field stays null until it is set.
 */
package com.norvalia.model;

public class SlabItem {
    private String voucherNo;
    private String memberCode;
    private String firmName;
    private String voucherDate;
    private String refNo;
    /**
     * Kept as text rather than a number, so callers that do arithmetic must parse it themselves
     * and deal with null or malformed values.
     */
    private String amount;
    private String remarks;

    public String getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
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

    public String getVoucherDate() {
        return voucherDate;
    }

    public void setVoucherDate(String voucherDate) {
        this.voucherDate = voucherDate;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
