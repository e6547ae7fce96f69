// Stand-in for Google Play services auth's GoogleAuthException (com.google.android.gms:play-services-auth-base),
// written for this project.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
