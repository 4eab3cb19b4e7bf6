/*
 * Mutable bean for one transaction row. It holds a number, a date, a mobile number, an amount, a
 * status, a service code and type, an operator id, a logo URL, a discount given both as a
 * percentage and as an amount, a description and an int image id. Each setter stores its argument
 * unchanged. Nothing here parses the text values or keeps the two discount fields consistent.
 * Unset Strings read back as null and the int reads 0.
 */
package com.norvalia.model;

public class OnlineItem {
    private String trnNo;
    private String trnDate;
    private String mobileNo;
    private String amount;
    private String status;
    private String serviceCode;
    private String serviceType;
    private String operatorId;
    /**
     * Held as a plain string; nothing here loads it or checks it as a URL.
     */
    private String logoUrl;
    /**
     * Percentage and amount are set separately: if the amount is 100 and the percentage is 2,
     * nothing here fills discountAmount with 2, so each value must be set by the caller.
     */
    private String discountPercent;
    private String discountAmount;
    private String description;
    /**
     * An int, unlike logoUrl; it defaults to 0 when never set.
     */
    private int imageResId;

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

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
