/*
 * Marks whether a chat message came from this side or another.
 */
package com.norvalia.message;

public enum MessageSender {
    OTHER, SELF
}
