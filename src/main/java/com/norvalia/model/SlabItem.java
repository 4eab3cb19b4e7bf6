package com.norvalia.model;

public class SlabItem {
    private String amount;
    private String firmName;
    private String refNo;
    private String remarks;
    private String voucherDate;
    private String voucherNo;
    private String issuer;
    private String operator;
    private String remark;
    private String voucherAmount;
    private String voucherStatus;

    public String getAmount() {
        return amount;
    }

    public String getFirmName() {
        return firmName;
    }

    public String getRefNo() {
        return refNo;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getVoucherDate() {
        return voucherDate;
    }

    public void setVoucherDate(String voucherDate) {
        this.voucherDate = voucherDate;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setVoucherAmount(String voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    public void setVoucherStatus(String voucherStatus) {
        this.voucherStatus = voucherStatus;
    }
}
