/*
 * Mutable bean for one transaction row: an id, a date, the customer's mobile, number and name, an
 * amount, a status, a service name, a bill number and an int receipt flag. The strings are kept as
 * given with no parsing, and unset ones read back as null.
 */
package com.norvalia.model;

public class DmrItem {
    /**
     * The transaction id is text, and nothing here enforces uniqueness, so two items may carry the
     * same id.
     */
    private String trnId;
    private String trnDate;
    private String customerMobile;
    private String amount;
    private String status;
    private String serviceName;
    private String customerNo;
    private String customerName;
    private String billNo;
    /**
     * The only primitive field, so it defaults to 0 rather than null when never set; the code that
     * reads it decides what its values mean.
     */
    private int receiptFlag;

    public String getTrnId() {
        return trnId;
    }

    public void setTrnId(String trnId) {
        this.trnId = trnId;
    }

    public String getTrnDate() {
        return trnDate;
    }

    public void setTrnDate(String trnDate) {
        this.trnDate = trnDate;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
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

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public int getReceiptFlag() {
        return receiptFlag;
    }

    public void setReceiptFlag(int receiptFlag) {
        this.receiptFlag = receiptFlag;
    }
}
