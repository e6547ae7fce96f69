// Stand-in for the Facebook SDK's AccessToken (com.facebook.android:facebook-core), written for this project.
package com.facebook;

public final class AccessToken {

    /**
     * Kept in memory only; the SDK also persists the current token and restores it when the app
     * starts again.
     */
    private static AccessToken current;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }
}
