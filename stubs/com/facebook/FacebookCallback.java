/*
 * Stand-in for the Facebook SDK's result callback (sign-in service): how a sign-in or dialog ends.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
