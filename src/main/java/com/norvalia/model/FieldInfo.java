/*
 * Mutable bean describing one input field: its id, name and type, a maximum length and a mandatory
 * flag. Values are stored exactly as set. Nothing here applies the length or mandatory rule to any
 * input, so that is left to callers.
 */
package com.norvalia.model;

public class FieldInfo {
    private int af;
    private String fieldId;
    private String fieldName;
    /**
     * Defaults to 0 when unset, and no check rejects negative values.
     */
    private int maxLength;
    private boolean mandatory;
    private String fieldType;
    private int pf;

    public int getAf() {
        return af;
    }

    public void setAf(int af) {
        this.af = af;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getFieldType() {
        return fieldType;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setPf(int pf) {
        this.pf = pf;
    }
}
