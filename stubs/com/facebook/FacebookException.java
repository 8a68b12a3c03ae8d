/*
 * Stand-in for the Facebook SDK's exception (sign-in service): a failed sign-in, dialog or graph request.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
