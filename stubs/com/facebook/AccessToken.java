/*
 * Stand-in for the Facebook SDK's access token (sign-in service). Holds the signed-in user's ID;
 * the current token is set by the stand-in's sign-in and cleared by its logout.
 */
package com.facebook;

public class AccessToken {
    private static AccessToken currentAccessToken = null;

    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Only stores the token, unlike the SDK, which also caches it and broadcasts the change.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }
}
