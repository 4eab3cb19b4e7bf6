/*
 * Callback for an outcome: completion, or failure with an integer error code.
 */
package com.ixtenex.callback;

public interface OnResultListener {
    void onDone();
    void onFailure(int errorCode);
}
