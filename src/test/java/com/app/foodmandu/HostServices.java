/*
 * A Robolectric shadow of ContextImpl for binds to the app's own services. It creates the service
 * once, calls onBind and registers the binder with the application's shadow, so the
 * ShadowContextImpl bind that follows delivers that binder to the connection. Created services are
 * cached in a static map keyed by component.
 */
package com.app.foodmandu;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part in binding the app's own services, as the tests and the start host it (robolectric.properties):
 * a bound service is created once and its onBind answer is handed to the connection, as Android would do.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class HostServices extends ShadowContextImpl {

    /**
     * Shared by every context and by every test in the JVM; an entry is only reused while it
     * belongs to the current Application.
     */
    private static final Map<ComponentName, Service> RUNNING = new HashMap<>();

    @Override
    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName component = intent.getComponent();
        // Intents without an explicit component, or aimed at another package, go straight to the
        // default binding.
        if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            try {
                Service service = RUNNING.get(component);
                // Each test has a new Application, so an entry left from an earlier test is stale;
                // the service is built again and replaces it.
                if (service == null || service.getApplication() != RuntimeEnvironment.getApplication()) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(component.getClassName());
                    // create() runs the service's onCreate before its first bind.
                    service = Robolectric.buildService(cls, intent).create().get();
                    RUNNING.put(component, service);
                }
                // onBind runs on every bind, whether the service was cached or just created.
                IBinder binder = service.onBind(intent);
                // This registration is what lets the super call below hand the binder to the
                // connection.
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return super.bindService(intent, connection, flags);
    }
}
