package com.norvalia.model;

public class BalanceItem {
    private String firmName;
    private String orderAmount;
    private String orderDate;
    private String paymentMode;
    private String transferAmount;
    private String transferBy;
    private String transferDate;
    private String transferStatus;
    private String transferWallet;
    private String additionalValue;
    private String fifthValue;
    private String firstExtraValue;
    private String firstValue;
    private String fourthValue;
    private String secondExtraValue;
    private String secondValue;
    private String sixthValue;
    private String thirdValue;
    private String wtn;

    public String getFirmName() {
        return firmName;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public String getTransferBy() {
        return transferBy;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public String getTransferStatus() {
        return transferStatus;
    }

    public String getTransferWallet() {
        return transferWallet;
    }

    public void setAdditionalValue(String additionalValue) {
        this.additionalValue = additionalValue;
    }

    public void setFifthValue(String fifthValue) {
        this.fifthValue = fifthValue;
    }

    public void setFirstExtraValue(String firstExtraValue) {
        this.firstExtraValue = firstExtraValue;
    }

    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public void setFourthValue(String fourthValue) {
        this.fourthValue = fourthValue;
    }

    public void setSecondExtraValue(String secondExtraValue) {
        this.secondExtraValue = secondExtraValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public void setSixthValue(String sixthValue) {
        this.sixthValue = sixthValue;
    }

    public void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }

    public void setWtn(String wtn) {
        this.wtn = wtn;
    }
}
