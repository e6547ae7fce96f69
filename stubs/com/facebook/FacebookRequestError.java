// Stand-in for the Facebook SDK's FacebookRequestError (com.facebook.android:facebook-core), written for this project.
package com.facebook;

public final class FacebookRequestError {

    private final FacebookException exception;

    FacebookRequestError(String message) {
        exception = new FacebookException(message);
    }

    public FacebookException getException() {
        return exception;
    }
}
