/*
 * Three constants for start, end and interval times.
 */
package com.app.foodmandu.enums;

public enum TimeType {
  STARTTIME,
  ENDTIME,
  INTERVALTIME
}
