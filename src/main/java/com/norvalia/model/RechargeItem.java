package com.norvalia.model;

public class RechargeItem {
    private String amount;
    private String discountAmount;
    private String discountPercent;
    private String mobileNo;
    private String operatorId;
    private int operatorImage;
    private String status;
    private String statusMessage;
    private String trnDate;
    private String trnNo;
    private String date;
    private String description;
    private int icon;
    private int imageId;
    private String priority;
    private String reference;
    private String reportField1;
    private String reportField2;
    private String reportField3;
    private String reportField4;
    private String reportField5;
    private String reportField6;
    private String reportField7;
    private String rtdp;
    private String rtdr;
    private String serviceId;
    private String serviceName;
    private String serviceType;
    private String transactionId;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public int getOperatorImage() {
        return operatorImage;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getTrnDate() {
        return trnDate;
    }

    public String getTrnNo() {
        return trnNo;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setReportField1(String reportField1) {
        this.reportField1 = reportField1;
    }

    public void setReportField2(String reportField2) {
        this.reportField2 = reportField2;
    }

    public void setReportField3(String reportField3) {
        this.reportField3 = reportField3;
    }

    public void setReportField4(String reportField4) {
        this.reportField4 = reportField4;
    }

    public void setReportField5(String reportField5) {
        this.reportField5 = reportField5;
    }

    public void setReportField6(String reportField6) {
        this.reportField6 = reportField6;
    }

    public void setReportField7(String reportField7) {
        this.reportField7 = reportField7;
    }

    public void setRtdp(String rtdp) {
        this.rtdp = rtdp;
    }

    public void setRtdr(String rtdr) {
        this.rtdr = rtdr;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
