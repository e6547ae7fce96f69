/*
 * Four order-state constants; ALL sits beside PENDING, COMPLETED and CANCELLED.
 */
package com.app.foodmandu.enums;

public enum OrderStatus {
  ALL,
  PENDING,
  COMPLETED,
  CANCELLED
}
