/*
 * Delivery states a chat message can carry: sent or delivered.
 */
package com.norvalia.message;

public enum MessageStatus {
    SENT, DELIVERED
}
