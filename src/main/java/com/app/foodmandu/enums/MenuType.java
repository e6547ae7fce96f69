/*
 * Seven menu content constants, two of them variants of URL.
 */
package com.app.foodmandu.enums;

public enum MenuType {
  ABOUTUS,
  FAQS,
  TERMSANDCONDITION,
  DISCLAIMER,
  URL,
  URL_CUS_TITLE,
  PRIVACYPOLICY,
}
