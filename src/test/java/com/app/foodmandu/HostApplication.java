/*
 * Prepares the Robolectric process before the app's own setup runs. Firebase is initialized,
 * Picasso's provider is attached, DeviceMediaStore is registered, and Retrofit's platform is
 * chosen while the VM name reads as Dalvik. Everything here must happen before super.onCreate,
 * which is called last.
 */
package com.app.foodmandu;

import com.google.firebase.FirebaseApp;

/**
 * The application as Robolectric hosts it (src/test/resources/robolectric.properties). A device runs the
 * manifest's FirebaseInitProvider and the libraries' PicassoProvider (and has the system's media store) before Application.onCreate; Robolectric
 * runs no content provider, so this does their part first. Retrofit picks its Android platform (answers delivered on the main looper)
 * only on a Dalvik VM; the host lets it see one while its platform is chosen, after OkHttp has chosen the JVM's.
 */
public class HostApplication extends FoodManduApplication {

    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        new com.squareup.picasso.PicassoProvider().attachInfo(this, new android.content.pm.ProviderInfo());
        org.robolectric.Robolectric.setupContentProvider(DeviceMediaStore.class, android.provider.MediaStore.AUTHORITY);
        String vm = System.getProperty("java.vm.name");
        try {
            // Loading OkHttp's Platform class first lets it pick its platform while the real VM
            // name is still in place.
            Class.forName("okhttp3.internal.platform.Platform");
            System.setProperty("java.vm.name", "Dalvik");
            // forName initializes retrofit2.Platform, so the faked VM name only has to hold for
            // this one call.
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            // Either class missing from the classpath stops the start.
            throw new IllegalStateException(e);
        } finally {
            // The real name is restored even on failure, so nothing loaded later sees Dalvik.
            System.setProperty("java.vm.name", vm);
        }
        super.onCreate();
    }
}
