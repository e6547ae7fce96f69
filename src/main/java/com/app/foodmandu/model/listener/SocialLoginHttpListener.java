/*
 * socialLoginType says which provider's exchange finished, so one listener can serve both sign-in
 * buttons.
 */
package com.app.foodmandu.model.listener;

import com.app.foodmandu.enums.SocialLoginType;

/** Result of exchanging a Facebook or Google token for an app token. */
public interface SocialLoginHttpListener {
    void setSocialLoginStatus(boolean isSuccess, SocialLoginType socialLoginType);

    void onServiceUnavailable(String message);
}
