package com.app.foodmandu;

import com.google.firebase.FirebaseApp;

/**
 * The application as Robolectric hosts it (src/test/resources/robolectric.properties). A device runs the
 * manifest's FirebaseInitProvider before Application.onCreate; Robolectric runs no content provider, so this
 * does the provider's part first.
 */
public class HostApplication extends FoodManduApplication {

    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
