package com.norvalia.data;

public class WalletItem {
    private String messageDate;
    private String messageText;
    private String chatText;

    public String getMessageDate() {
        return messageDate;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setChatText(String chatText) {
        this.chatText = chatText;
    }
}
