/*
 * Mutable bean whose fields describe a complaint: an id, a date, a type, a description, a status
 * and a reply, all as text stored unchanged. Any field that is never set, including the reply,
 * reads back as null.
 */
package com.norvalia.model;

public class ProductItem {
    private String complaintId;
    private String complaintDate;
    private String complaintType;
    private String description;
    private String status;
    /**
     * Independent of status; nothing here requires a reply once a status has been set.
     */
    private String reply;

    public String getComplaintId() {
        return complaintId;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public String getComplaintDate() {
        return complaintDate;
    }

    public void setComplaintDate(String complaintDate) {
        this.complaintDate = complaintDate;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
