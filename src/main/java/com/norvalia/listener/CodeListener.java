/*
 * Callback carrying a single integer code back to its caller.
 */
package com.norvalia.listener;

public interface CodeListener {
      void onCodeReceived(int code);
}
