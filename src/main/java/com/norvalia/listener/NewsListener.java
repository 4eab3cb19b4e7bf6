/*
 * One-method interface; the result is handed over as one unparsed string that the implementer
 * reads.
 */
package com.norvalia.listener;

/**
 * Callback receiving the text result of a server call (a status code, a message or a list as text).
 */
public interface NewsListener {
    void onResult(String result);
}
