/*
 * Mutable bean for one recharge transaction. It holds a number, a date, a mobile number, an
 * amount, a status and a separate status message, an operator id, a discount as a percentage and
 * as an amount, a service type and id, a priority and an int operator image. All String fields are
 * stored exactly as given, with no parsing. Unset Strings read as null and the int reads 0.
 */
package com.norvalia.model;

public class RechargeItem {
    private String trnNo;
    private String trnDate;
    private String mobileNo;
    private String amount;
    private String status;
    /**
     * Held apart from status, so a caller may set one without the other; neither is derived from
     * the other.
     */
    private String statusMessage;
    private String operatorId;
    /**
     * The percentage and the amount are two independent strings; nothing computes one from the
     * other or from the amount.
     */
    private String discountPercent;
    private String discountAmount;
    private String serviceType;
    private String serviceId;
    /**
     * Text, not a number: compared as strings, "10" orders before "2", so a caller that ranks
     * items by priority must parse it first.
     */
    private String priority;
    private int operatorImage;

    public String getTrnNo() {
        return trnNo;
    }

    public void setTrnNo(String trnNo) {
        this.trnNo = trnNo;
    }

    public String getTrnDate() {
        return trnDate;
    }

    public void setTrnDate(String trnDate) {
        this.trnDate = trnDate;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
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

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public int getOperatorImage() {
        return operatorImage;
    }

    public void setOperatorImage(int operatorImage) {
        this.operatorImage = operatorImage;
    }
}
