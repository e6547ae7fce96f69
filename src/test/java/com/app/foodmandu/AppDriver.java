package com.app.foodmandu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a device would under Robolectric (paused looper): starts the launcher activity, runs steps
 * (tap:ID_OR_TEXT, swipe:TEXT (a list row), type:ID=TEXT, submit:ID (the keyboard's action key), shake, push:KEY=VALUE,..., notification, reopen, web (the web view's page loads), back, wait:SECONDS, permission:grant|deny, location:LAT,LNG), lets the main
 * looper's clock follow the wall clock while the stand-in servers answer, and does the host's part: it starts
 * the activities the app asks for and hands results back. Used by the start (start/StartApp) and the tests.
 */
public class AppDriver {

    /** From the splash to Home as a guest in Kathmandu, the festival notice closed. */
    public static final String TO_HOME = "location:27.7172,85.324;wait:1;permission:grant;wait:5;tap:OK";
    /** From Home, the Account tab's login with the seed's user. */
    public static final String LOG_IN = "tap:Account;wait:1;type:emailEditText=user@example.com;"
            + "type:passwordEditText=secret123;tap:loginButton;wait:4";

    /** From Home, the Account tab's sign-up of a new user (Hari Thapa, no addresses), then that user's login. */
    public static final String SIGN_UP_AND_LOG_IN = "tap:Account;wait:1;tap:singupTextView;wait:1;"
            + "type:firstNameEditText=Hari;type:lastNameEditText=Thapa;type:phoneNumberEditText=9851000000;"
            + "type:emailEditText=hari@example.com;type:passwordEditText=hari1234;type:confirmPasswordEditText=hari1234;"
            + "tap:loginButton;wait:3;tap:Okay;wait:1;type:emailEditText=hari@example.com;type:passwordEditText=hari1234;"
            + "tap:loginButton;wait:4";

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The request code each activity on the stack was started with (-1: no result wanted). */
    private final List<Integer> requests = new ArrayList<>();

    public AppDriver start() throws Exception {
        standin.server.AppServer.reset();
        return restart();
    }

    /** The app's process ends and the launcher starts it again: its stored data stays, the server keeps its state. */
    public AppDriver restart() throws Exception {
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            requests.remove(requests.size() - 1);
        }
        // a new process: the location the last run kept in static fields is gone (Robolectric keeps classes)
        com.app.foodmandu.util.LocationPreference.preferredAddress = null;
        com.app.foodmandu.util.LocationPreference.pref_lat = com.app.foodmandu.util.LocationPreference.DEFAULT_VALUE;
        com.app.foodmandu.util.LocationPreference.pref_lang = com.app.foodmandu.util.LocationPreference.DEFAULT_VALUE;
        com.app.foodmandu.util.LocationPreference.isFirstLaunch = true;
        com.app.foodmandu.util.LocationPreference.position = -1;
        // the device has an accelerometer
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.SENSOR_SERVICE);
        if (sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        }
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        launch(launcher, -1);
        return this;
    }

    /** Runs the steps separated by ";". */
    public AppDriver steps(String steps) throws Exception {
        for (String s : steps.split(";")) {
            s = s.trim();
            if (!s.isEmpty()) {
                run(s);
            }
        }
        return this;
    }

    public void run(String s) throws Exception {
        String verb = s.contains(":") ? s.substring(0, s.indexOf(':')) : s;
        String arg = s.contains(":") ? s.substring(s.indexOf(':') + 1) : "";
        switch (verb) {
            case "tap":
                View v = await(arg);
                if (v == null) {
                    System.out.println("!! no view " + arg);
                    return;
                }
                while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView)) {
                    v = (View) v.getParent();
                }
                if (!v.isClickable() && v.getParent() instanceof android.widget.AdapterView) {
                    // a row of a list (a spinner's drop-down) is chosen through its list, as a touch on it is
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    int row = list.getPositionForView(v);
                    list.performItemClick(v, row, list.getItemIdAtPosition(row));
                } else {
                    v.performClick();
                }
                break;
            case "type":
                String[] kv = arg.split("=", 2);
                View e = await(kv[0]);
                if (e instanceof EditText) {
                    ((EditText) e).setText(kv.length > 1 ? kv[1] : "");
                } else {
                    System.out.println("!! no text field " + kv[0]);
                }
                break;
            case "submit":
                View field = find(arg);
                int action = ((TextView) field).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
                ((TextView) field).onEditorAction(action);
                break;
            case "swipe":
                // a finger drags the list row that shows this text sideways across the list
                View row = await(arg);
                while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                    row = (View) row.getParent();
                }
                ViewGroup rows = (ViewGroup) row.getParent();
                float y = row.getTop() + row.getHeight() / 2f;
                long down = android.os.SystemClock.uptimeMillis();
                for (int i = 0; i <= 11; i++) {
                    int motion = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                            : i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
                    rows.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 16L * i, motion,
                            1 + (rows.getWidth() - 2) * Math.min(i, 10) / 10f, y, 0));
                }
                break;
            case "shake":
                // the device is shaken hard for a second: strong readings from its accelerometer
                android.hardware.SensorManager sensors = (android.hardware.SensorManager) top()
                        .getSystemService(android.content.Context.SENSOR_SERVICE);
                android.hardware.Sensor accelerometer = sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
                for (int i = 0; i < 50; i++) {
                    shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                            .setSensor(accelerometer).setValues(new float[]{i % 2 == 0 ? 25f : -25f, 15f, 20f})
                            .setTimestamp(System.nanoTime()).build());
                    Thread.sleep(20);
                }
                break;
            case "push":
                // Firebase delivers a data message (push:key=value,key=value) to the app's messaging service
                android.os.Bundle data = new android.os.Bundle();
                for (String pair : arg.split(",")) {
                    String[] p = pair.split("=", 2);
                    data.putString(p[0], p.length > 1 ? p[1] : "");
                }
                Robolectric.buildService(com.app.foodmandu.util.gcm.MyFirebaseMessagingService.class).create().get()
                        .onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));
                break;
            case "notification":
                // the user taps the latest notification
                List<android.app.Notification> shown = shadowOf((android.app.NotificationManager) RuntimeEnvironment
                        .getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
                Intent[] opened = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntents();
                launch(opened[opened.length - 1], -1);
                break;
            case "turn":
                // the device turns: the top activity is made again from its saved state
                stack.get(stack.size() - 1).recreate();
                settle(300);
                break;
            case "reopen":
                // the user leaves the app with the home key and comes back to it
                stack.get(stack.size() - 1).pause().stop();
                settle(300);
                stack.get(stack.size() - 1).restart().start().resume();
                break;
            case "web":
                // the web view's page loads: a redirect from the server goes through the app's WebViewClient
                android.webkit.WebView web = findWebView(top().getWindow().getDecorView());
                String location;
                try (okhttp3.Response page = new okhttp3.OkHttpClient.Builder().followRedirects(false).build()
                        .newCall(new okhttp3.Request.Builder().url(shadowOf(web).getLastLoadedUrl()).build()).execute()) {
                    location = page.isRedirect() ? page.header("Location") : null;
                }
                if (location != null) {
                    android.net.Uri to = android.net.Uri.parse(location);
                    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new android.webkit.WebResourceRequest() {
                        public android.net.Uri getUrl() { return to; }
                        public boolean isForMainFrame() { return true; }
                        public boolean isRedirect() { return true; }
                        public boolean hasGesture() { return false; }
                        public String getMethod() { return "GET"; }
                        public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
                    });
                }
                break;
            case "back":
                // the back key reaches the activity's onBackPressed, as the device's key handling does
                top().onBackPressed();
                break;
            case "wait":
                settle((long) (Double.parseDouble(arg.isEmpty() ? "1" : arg) * 1000));
                break;
            case "permission":
                Activity a = top();
                boolean grant = !"deny".equals(arg);
                String[] asked = shadowOf(a).getLastRequestedPermission() == null ? new String[0]
                        : shadowOf(a).getLastRequestedPermission().requestedPermissions;
                if (grant) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                }
                int[] results = new int[asked.length];
                java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (shadowOf(a).getLastRequestedPermission() != null) {
                    a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, asked, results);
                }
                break;
            case "location":
                String[] ll = arg.split(",");
                android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(ll[0].trim()));
                fix.setLongitude(Double.parseDouble(ll[1].trim()));
                fix.setAccuracy(10f);
                fix.setTime(System.currentTimeMillis());
                com.google.android.gms.location.LocationServices.setTestLocation(fix);
                shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                        .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
                break;
            default:
                System.out.println("!! unknown step " + s);
        }
        settle(300);
    }

    /** Idles the main looper while background work finishes, starting the activities the app asked for. */
    public void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        do {
            // the app's clock keeps up with the wall clock, so its delayed work comes due on a slow machine too
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(50, now - last)));
            last = now;
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                launch(next.intent, next.requestCode);
            }
            for (int i = stack.size() - 1; i > 0; i--) {
                Activity finishing = stack.get(i).get();
                if (finishing.isFinishing()) {
                    stack.remove(i).pause().stop().destroy();
                    int request = requests.remove(i);
                    if (request >= 0) {
                        shadowOf(stack.get(i - 1).get()).receiveResult(finishing.getIntent(),
                                shadowOf(finishing).getResultCode(), shadowOf(finishing).getResultIntent());
                    }
                    if (i == stack.size()) {
                        stack.get(i - 1).resume();
                    }
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Another app starts one of this app's activities with its intent. */
    public AppDriver open(Intent intent) throws Exception {
        launch(intent, -1);
        return this;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int request) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        requests.add(request);
        settle(0);
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View root = wm.getRootView(name);
            // the windows of the top activity and its dialogs: the activities below it are covered
            if (root != null && root.isShown()
                    && (root == top().getWindow().getDecorView() || activity(root.getContext()) == top())) {
                roots.add(root);
            }
        }
        if (roots.isEmpty()) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    private static android.webkit.WebView findWebView(View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView hit = findWebView(((ViewGroup) v).getChildAt(i));
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    private static Activity activity(android.content.Context c) {
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The view once it shows, as a user waits for a screen that is still loading (up to 10 s). */
    private View await(String idOrText) throws Exception {
        View v = find(idOrText);
        for (int i = 0; v == null && i < 40; i++) {
            settle(250);
            v = find(idOrText);
        }
        return v;
    }

    public View find(String idOrText) {
        int id = top().getResources().getIdentifier(idOrText, "id", top().getPackageName());
        for (int r = roots().size() - 1; r >= 0; r--) {
            View hit = find(roots().get(r), id, idOrText);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private View find(View v, int id, String text) {
        if (!v.isShown()) {
            return null;
        }
        if ((id != 0 && v.getId() == id) || (v instanceof TextView && text.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), id, text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The visible texts of every window, top window last. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        for (View root : roots()) {
            texts(root, out);
        }
        return out.toString();
    }

    private void texts(View v, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
