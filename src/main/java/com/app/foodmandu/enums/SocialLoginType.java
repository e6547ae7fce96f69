/*
 * Three login source constants: FACEBOOK, GOOGLE and FOODMANDU.
 */
package com.app.foodmandu.enums;

public enum SocialLoginType {
  FACEBOOK,
  GOOGLE,
  FOODMANDU
}
