/*
 * Mutable bean for one offer: an id, a name, an amount and a discount, all as text. No relation
 * between the amount and the discount is computed here, so the caller must work out any net price.
 * Unset fields read as null.
 */
package com.norvalia.model;

public class OfferItem {
    private String offerId;
    private String offerName;
    private String amount;
    private String discount;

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
