/*
 * Stand-in for Audience Network's load error (com.facebook.ads.AdError): a code and a message.
 */
package com.facebook.ads;

public class AdError {
    private final int errorCode;

    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
