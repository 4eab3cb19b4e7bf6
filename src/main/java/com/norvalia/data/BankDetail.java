/*
 * Plain holder for one bank: its id, name and account number, all strings stored as given and null
 * until set.
 */
package com.norvalia.data;

public class BankDetail {
    private String bankId;
    private String bankName;
    /**
     * Kept as a string, so leading zeros in an account number survive.
     */
    private String accountNo;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }
}
