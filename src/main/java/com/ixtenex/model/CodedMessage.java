/*
 * Pairs an integer code with a message string in public fields.
 */
package com.ixtenex.model;

public class CodedMessage {
    public String message;
    public int code;

    public CodedMessage(int code, String message) {
        this.message = message;
        this.code = code;
    }
}
