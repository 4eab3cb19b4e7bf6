/*
 * One-method interface that hands the receipt over as a java.io.File rather than as raw bytes.
 */
package com.norvalia.listener;

import java.io.File;

/**
 * Callback receiving a downloaded receipt image.
 */
public interface ReceiptCallback {
    void onReceiptReady(File file);
}
