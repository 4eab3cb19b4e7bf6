package com.norvalia.model;

public class DmrItem {
    private String amount;
    private String billNo;
    private String customerMobile;
    private String customerName;
    private String customerNo;
    private String receiptFlag;
    private String serviceName;
    private String status;
    private String trnDate;
    private String trnId;
    private String statusText;
    private String transactionDate;
    private String transactionId;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public String getReceiptFlag() {
        return receiptFlag;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getStatus() {
        return status;
    }

    public String getTrnDate() {
        return trnDate;
    }

    public String getTrnId() {
        return trnId;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
