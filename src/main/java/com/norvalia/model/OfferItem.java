package com.norvalia.model;

public class OfferItem {
    private String amount;
    private String description;
    private String discount;
    private String offerId;
    private String offerName;
    private String rtd;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscount() {
        return discount;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getOfferName() {
        return offerName;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public void setRtd(String rtd) {
        this.rtd = rtd;
    }
}
