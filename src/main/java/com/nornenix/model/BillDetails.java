package com.nornenix.model;

public final class BillDetails {

    /**
     * valueO is the field the named amount accessors use.
     */
    public final String getValueO() {
        return this.valueO;
    }

    public final void setValueO(String str) {
        this.valueO = str;
    }

    /**
     * sequence has no named alias.
     */
    public final void setSequence(int n) {
        this.sequence = n;
    }

    public final String getValueM() {
        return this.valueM;
    }

    public final void setValueM(String str) {
        this.valueM = str;
    }

    public final String getValueH() {
        return this.valueH;
    }

    public final void setValueH(String str) {
        this.valueH = str;
    }

    public final String getValueN() {
        return this.valueN;
    }

    public final void setValueN(String str) {
        this.valueN = str;
    }

    public final String getValueI() {
        return this.valueI;
    }

    public final void setValueI(String str) {
        this.valueI = str;
    }

    public final String getValueE() {
        return this.valueE;
    }

    public final void setValueE(String str) {
        this.valueE = str;
    }

    /**
     * valueA is also read and written as the service id.
     */
    public final String getValueA() {
        return this.valueA;
    }

    public final void setValueA(String str) {
        this.valueA = str;
    }

    public final String getValueB() {
        return this.valueB;
    }

    public final void setValueB(String str) {
        this.valueB = str;
    }

    public final String getValueD() {
        return this.valueD;
    }

    public final void setValueD(String str) {
        this.valueD = str;
    }

    public final String getValueG() {
        return this.valueG;
    }

    public final void setValueG(String str) {
        this.valueG = str;
    }

    public final String getValueF() {
        return this.valueF;
    }

    public final void setValueF(String str) {
        this.valueF = str;
    }

    public final String getValueC() {
        return this.valueC;
    }

    public final void setValueC(String str) {
        this.valueC = str;
    }

    public final String getValueP() {
        return this.valueP;
    }

    public final void setValueP(String str) {
        this.valueP = str;
    }

    public final String getValueQ() {
        return this.valueQ;
    }

    public final void setValueQ(String str) {
        this.valueQ = str;
    }

    public final String getValueK() {
        return this.valueK;
    }

    public final void setValueK(String str) {
        this.valueK = str;
    }

    public final String getValueL() {
        return this.valueL;
    }

    public final void setValueL(String str) {
        this.valueL = str;
    }

    /**
     * Every string field starts empty, so a getter returns "" until set, and null only if a setter
     * was given null.
     */
    private String valueA = "";

    private String valueB = "";

    private String valueC = "";

    private String valueD = "";

    private String valueE = "";

    private String valueF = "";

    private String valueG = "";

    private String valueH = "";

    private String valueI = "";

    private String valueK = "";

    private String valueL = "";

    private String valueM = "";

    private String valueN = "";

    private String valueO = "";

    private String valueP = "";

    private String valueQ = "";

    /**
     * Reads 0 until setSequence runs, and nothing here keeps it unique or ordered.
     */
    private int sequence;

    public final int getSequence() {
        return this.sequence;
    }

    // The names the screens and adapters read and write: a service (id, name, type, code, mode,
    // operator, remark) or a report row (transaction id and date, provider, customer, amount,
    // status and message), each kept in one of the letter fields.
    public final String getServiceId() { return valueA; }
    /**
     * Named setters write the letter fields directly, so setServiceId("12") and setValueA("12")
     * have the same effect.
     */
    public final void setServiceId(String str) { valueA = str; }
    public final String getServiceName() { return valueB; }
    public final void setServiceName(String str) { valueB = str; }
    public final String getServiceTypeName() { return valueC; }
    public final void setServiceTypeName(String str) { valueC = str; }
    public final String getServiceTypeId() { return valueD; }
    public final void setServiceTypeId(String str) { valueD = str; }
    public final String getServiceCode() { return valueE; }
    public final void setServiceCode(String str) { valueE = str; }
    public final String getServiceType() { return valueF; }
    public final void setServiceType(String str) { valueF = str; }
    public final String getServiceMode() { return valueG; }
    public final void setServiceMode(String str) { valueG = str; }
    public final String getOperatorId() { return valueH; }
    public final void setOperatorId(String str) { valueH = str; }
    public final String getRemark() { return valueI; }
    public final void setRemark(String str) { valueI = str; }
    public final String getTransactionId() { return valueK; }
    public final void setTransactionId(String str) { valueK = str; }
    public final String getTransactionDate() { return valueL; }
    public final void setTransactionDate(String str) { valueL = str; }
    public final String getProviderId() { return valueM; }
    public final void setProviderId(String str) { valueM = str; }
    public final String getCustomerNo() { return valueN; }
    public final void setCustomerNo(String str) { valueN = str; }
    /**
     * Amount is kept as the string given; nothing here parses or formats it.
     */
    public final String getAmount() { return valueO; }
    public final void setAmount(String str) { valueO = str; }
    /**
     * Status and status message are separate fields, P and Q, so setting one leaves the other
     * unchanged.
     */
    public final String getStatus() { return valueP; }
    public final void setStatus(String str) { valueP = str; }
    public final String getStatusMessage() { return valueQ; }
    public final void setStatusMessage(String str) { valueQ = str; }
}
