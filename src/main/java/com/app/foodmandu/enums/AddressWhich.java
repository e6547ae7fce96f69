/*
 * Two plain address slot constants, ADDRESS1 and ADDRESS2, with no data.
 */
package com.app.foodmandu.enums;

public enum AddressWhich {
  ADDRESS1,
  ADDRESS2
}
