/*
 * One-method interface that a lambda can implement; the messages arrive together as one list.
 */
package com.norvalia.listener;

import java.util.ArrayList;

/**
 * Callback receiving a list of messages.
 */
public interface OtpListener {
    void onMessagesLoaded(ArrayList<String> messages);
}
