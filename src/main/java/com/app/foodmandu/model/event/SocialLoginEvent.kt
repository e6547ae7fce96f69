package com.app.foodmandu.model.event

import com.app.foodmandu.model.SocialLogin

/**
 * Outcome of a Facebook or Google sign-in, with the identity it gave.
 */
class SocialLoginEvent(val isSuccess: Boolean, val socialLogin: SocialLogin?)
