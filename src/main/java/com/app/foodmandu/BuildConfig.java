package com.app.foodmandu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.app.foodmandu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = 153;
  public static final String VERSION_NAME = "3.7.7";
  public static final String IME_RU = "https://dev.vendor.example/checkout/fonepay-complete";
  public static final String BASE_URL_V1 = "https://app.example/webapi/api/";
  public static final String BASE_URL_V2 = "https://app.example/webapi/api/v2/";
  public static final String BASE_URL_LOGIN = "https://app.example/webapi/";
  public static final String BASE_URL_HOME = "https://app.example/Home/";
  public static final String ESEWA_PK = "YOUR_ESEWA_PK";
  public static final String GEO_TRACK_LOCATION_KEY = "YOUR_GEO_TRACK_LOCATION_KEY";
  public static final String GEO_TRACK_DISTANCE_KEY = "YOUR_GEO_TRACK_DISTANCE_KEY";
}
