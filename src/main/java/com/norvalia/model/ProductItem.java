package com.norvalia.model;

public class ProductItem {
    private String complaintDate;
    private String complaintId;
    private String complaintType;
    private String description;
    private String reply;
    private String status;
    private String code;
    private String detail;
    private String extra;
    private String id;
    private String label;

    public String getComplaintDate() {
        return complaintDate;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public String getDescription() {
        return description;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
