// Stand-in for the Facebook SDK's HttpMethod (com.facebook.android:facebook-core), written for this project.
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
