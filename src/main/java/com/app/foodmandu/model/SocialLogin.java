/*
 * Carries the identity returned by a social sign-in provider as an immutable value: every field is
 * final and set once in the constructor. socialLoginType says which provider issued token and
 * providerId, so those two are read together with it. There is no validation, so any argument may
 * be null.
 */
package com.app.foodmandu.model;

import com.app.foodmandu.enums.SocialLoginType;

/**
 * An identity from Facebook or Google sign-in, with the provider's token.
 */
public class SocialLogin {

    private final String userName;
    private final String email;
    private final String fullName;
    private final SocialLoginType socialLoginType;
    /**
     * The provider's token, kept as text exactly as passed.
     */
    private final String token;
    private final String providerId;

    public SocialLogin(String userName, String email, String fullName, SocialLoginType socialLoginType, String token,
                       String providerId) {
        this.userName = userName;
        this.email = email;
        this.fullName = fullName;
        this.socialLoginType = socialLoginType;
        this.token = token;
        this.providerId = providerId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public SocialLoginType getSocialLoginType() {
        return socialLoginType;
    }

    public String getToken() {
        return token;
    }

    public String getProviderId() {
        return providerId;
    }
}
