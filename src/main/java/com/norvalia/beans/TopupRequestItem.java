/*
 * Holds one top-up request as it sits in a TransactionItem's children list. The order, amount,
 * member, top-up, bank, payment mode, discount, date, wallet and detail are all kept as strings
 * exactly as set, plus an int receipt flag. It is a plain bean: nothing is parsed, checked or
 * derived. An unset field reads as null, or as 0 for the flag.
 */
package com.norvalia.beans;

public class TopupRequestItem {
    private String orderId;
    /**
     * Amount and discount values are strings, so any sum or comparison must parse them first, and
     * parsing can fail on blank or malformed text.
     */
    private String amount;
    private String memberCode;
    private String topup;
    private String bankName;
    private String paymentMode;
    /**
     * discountPercent and discountAmount are stored separately; neither is computed from the other
     * or from amount.
     */
    private String discountPercent;
    private String discountAmount;
    private String requestDate;
    private String wallet;
    private String topupDetail;
    /**
     * The only non-string field; it stays 0 until setReceiptFlag is called.
     */
    private int receiptFlag;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getTopup() {
        return topup;
    }

    public void setTopup(String topup) {
        this.topup = topup;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getTopupDetail() {
        return topupDetail;
    }

    public void setTopupDetail(String topupDetail) {
        this.topupDetail = topupDetail;
    }

    public int getReceiptFlag() {
        return receiptFlag;
    }

    public void setReceiptFlag(int receiptFlag) {
        this.receiptFlag = receiptFlag;
    }
}
