/*
 * No-argument callback signalling that some operation has completed.
 */
package com.norvalia.listener;

public interface CompletionListener {
    public void onComplete();
}
