package com.norvalia.model;

public class OnlineItem {
    private String amount;
    private String discountAmount;
    private String discountPercent;
    private String logoUrl;
    private String mobileNo;
    private String operatorId;
    private String serviceCode;
    private String serviceType;
    private String status;
    private String trnDate;
    private String trnNo;
    private String category;
    private String code;
    private String description;
    private String id;
    private int imageResId;
    private String imageSource;
    private String name;
    private String priority;
    private String rate;
    private String reply;
    private String rtdp;
    private String rtdr;
    private String type;

    public String getAmount() {
        return amount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getStatus() {
        return status;
    }

    public String getTrnDate() {
        return trnDate;
    }

    public String getTrnNo() {
        return trnNo;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setRtdp(String rtdp) {
        this.rtdp = rtdp;
    }

    public void setRtdr(String rtdr) {
        this.rtdr = rtdr;
    }

    public void setType(String type) {
        this.type = type;
    }
}
