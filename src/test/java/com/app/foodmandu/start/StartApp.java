package com.app.foodmandu.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.app.foodmandu.StandInRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric from the manifest's launcher activity, then follows the steps given in
 * -Dsteps (separated by ";"): tap:ID_OR_TEXT, type:ID=TEXT, back, wait:SECONDS, permission:grant|deny, and prints
 * after each step the activity, its fragments and the visible texts with their view ids, and writes a PNG to
 * -Dshots (default target/start). It does the host's part: it starts the activities the app asks for.
 * Not part of the test run (surefire excludes it); README names the command.
 */
@RunWith(StandInRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The request code each activity on the stack was started with (-1: no result wanted). */
    private final List<Integer> requests = new ArrayList<>();
    private File shots;
    private int step;

    @Test
    public void start() throws Exception {
        shots = new File(System.getProperty("shots", "target/start"));
        shots.mkdirs();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        launch(launcher, -1);
        report("start");
        String steps = System.getProperty("steps", "");
        for (String s : steps.split(";")) {
            s = s.trim();
            if (s.isEmpty()) {
                continue;
            }
            run(s);
            report(s);
        }
    }

    private void run(String s) throws Exception {
        String verb = s.contains(":") ? s.substring(0, s.indexOf(':')) : s;
        String arg = s.contains(":") ? s.substring(s.indexOf(':') + 1) : "";
        switch (verb) {
            case "tap":
                View v = find(arg);
                if (v == null) {
                    System.out.println("!! no view " + arg);
                    return;
                }
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                break;
            case "type":
                String[] kv = arg.split("=", 2);
                View e = find(kv[0]);
                if (e instanceof EditText) {
                    ((EditText) e).setText(kv.length > 1 ? kv[1] : "");
                } else {
                    System.out.println("!! no text field " + kv[0]);
                }
                break;
            case "back":
                ((androidx.activity.ComponentActivity) top()).getOnBackPressedDispatcher().onBackPressed();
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
            default:
                System.out.println("!! unknown step " + s);
        }
        settle(300);
    }

    /** Idles the main looper while background work finishes, starting the activities the app asked for. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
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
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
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

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View root = wm.getRootView(name);
            if (root != null && root.isShown()) {
                roots.add(root);
            }
        }
        if (roots.isEmpty()) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    private View find(String idOrText) {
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

    private void report(String what) throws Exception {
        step++;
        Activity a = top();
        System.out.println("== step " + step + ": " + what);
        System.out.println("activity: " + a.getClass().getName());
        if (a instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                printFragment(f, "  ");
            }
        }
        List<View> roots = roots();
        for (View root : roots) {
            texts(root);
        }
        View root = roots.get(roots.size() - 1);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            root.draw(new Canvas(bitmap));
            File png = new File(shots, String.format("%02d.png", step));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png.getPath());
        }
    }

    private void printFragment(Fragment f, String indent) {
        System.out.println(indent + "fragment: " + f.getClass().getName());
        for (Fragment child : f.getChildFragmentManager().getFragments()) {
            printFragment(child, indent + "  ");
        }
    }

    private void texts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = v.getId() > 0 ? safeName(v) : "-";
            System.out.println("  [" + id + "] " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private String safeName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }
}
