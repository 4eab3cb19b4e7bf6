/*
 * Plain holder for one wallet message: its text and its date, both strings stored as given and
 * null until set.
 */
package com.norvalia.data;

public class WalletItem {
    private String messageText;
    private String messageDate;

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }
}
