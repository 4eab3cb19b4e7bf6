/*
 * Plain holder for one chat message: its text, its sender as a MessageSender and a long timestamp,
 * each set and read through accessors.
 */
package com.norvalia.message;

public class ChatMessage {

        private String text;
        private MessageSender sender;
        private long timestamp;

        public String getText() {
                return text;
        }
        public void setTimestamp(long timestamp){this.timestamp = timestamp;}
        public void setStatus(MessageStatus status){}
        public void setSender(MessageSender sender){this.sender = sender;}
        public void setText(String text){this.text = text ;}
        public long getTimestamp() {
                return timestamp;
        }
        public MessageSender getSender() {
                return sender;
        }
}
