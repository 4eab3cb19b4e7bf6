/*
 * Mutable bean for one row that pairs an order (date, amount, payment mode) with the transfer made
 * against it (date, amount, who made it, status, wallet), plus a firm name. Each setter stores its
 * argument unchanged and each getter returns it. Dates and amounts therefore stay as text in
 * whatever format the supplier used, and nothing is parsed, compared or validated. Unset fields
 * read back as null.
 */
package com.norvalia.model;

public class BalanceItem {
    private String orderDate;
    private String orderAmount;
    private String paymentMode;
    /**
     * The transfer fields are independent of the order fields; no code here ties the transfer
     * amount to the order amount.
     */
    private String transferDate;
    private String transferAmount;
    private String transferBy;
    private String transferStatus;
    private String transferWallet;
    private String firmName;

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }

    public String getTransferBy() {
        return transferBy;
    }

    public void setTransferBy(String transferBy) {
        this.transferBy = transferBy;
    }

    public String getTransferStatus() {
        return transferStatus;
    }

    public void setTransferStatus(String transferStatus) {
        this.transferStatus = transferStatus;
    }

    public String getTransferWallet() {
        return transferWallet;
    }

    public void setTransferWallet(String transferWallet) {
        this.transferWallet = transferWallet;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }
}
