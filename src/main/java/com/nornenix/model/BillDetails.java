package com.nornenix.model;

/**
 * Holds sixteen string fields named valueA to valueQ, with no valueJ, plus an integer sequence.
 */
public final class BillDetails {

    public final String getValueO() {
        return this.valueO;
    }

    public final void setValueO(String str) {
        this.valueO = str;
    }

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
     * Each string starts as an empty string, so an unset getter returns "" rather than null.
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
     * sequence starts at zero. Nothing here orders or checks it.
     */
    private int sequence;

    public final int getSequence() {
        return this.sequence;
    }
}
