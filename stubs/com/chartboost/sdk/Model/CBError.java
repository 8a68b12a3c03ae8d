/*
 * Stand-in for Chartboost's errors (com.chartboost.sdk.Model.CBError): why an impression failed.
 */
package com.chartboost.sdk.Model;

public final class CBError {
    private CBError() {
    }

    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
