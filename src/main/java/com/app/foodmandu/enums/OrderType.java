/*
 * Three constants in declaration order: HOMEDELIVERY, mOrderType and PICKUP.
 */
package com.app.foodmandu.enums;

public enum OrderType {
  HOMEDELIVERY,
  mOrderType,
  PICKUP
}
