/*
 * Runs the app once, follows the commands from -Dsteps one by one, and reports after the start and
 * after every command. The step field numbers both the printed headings and the PNG files, so
 * report runs exactly once per report point.
 */
package com.app.foodmandu.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.StandInRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;


/**
 * The start: runs the app under Robolectric from the manifest's launcher activity, then follows the steps given in
 * -Dsteps (separated by ";"): tap:ID_OR_TEXT, type:ID=TEXT, back, wait:SECONDS, permission:grant|deny,
 * location:LAT,LNG (the device's fix), and prints
 * after each step the activity, its fragments and the visible texts with their view ids, and writes a PNG to
 * -Dshots (default target/start). It does the host's part: it starts the activities the app asks for.
 * Not part of the test run (surefire excludes it); README names the command.
 */
@RunWith(StandInRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    private AppDriver app;
    private File shots;
    private int step;

    @Test
    public void start() throws Exception {
        // Set before the driver starts the app, so the property is already present during
        // start-up.
        System.setProperty("standin.log", "true");
        shots = new File(System.getProperty("shots", "target/start"));
        shots.mkdirs();
        app = new AppDriver().start();
        report("start");
        String steps = System.getProperty("steps", "");
        // An empty -Dsteps splits into one empty entry, which is skipped, so only the start is
        // reported.
        for (String s : steps.split(";")) {
            s = s.trim();
            if (s.isEmpty()) {
                continue;
            }
            app.run(s);
            report(s);
        }
    }

    private void report(String what) throws Exception {
        // Incremented first, so the start report is step 1 and writes 01.png, and the first
        // command writes 02.png.
        step++;
        Activity a = app.top();
        System.out.println("== step " + step + ": " + what);
        System.out.println("activity: " + a.getClass().getName());
        if (a instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                printFragment(f, "  ");
            }
        }
        // Texts are printed for every root the driver returns, but only the last root is drawn; an
        // empty list makes the get below throw.
        List<View> roots = app.roots();
        for (View root : roots) {
            texts(root);
        }
        View root = roots.get(roots.size() - 1);
        // A root not laid out yet has zero size, and createBitmap rejects a zero width or height,
        // so no PNG is written in that case.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // Without the white fill, areas the views leave undrawn would stay transparent in the
            // PNG.
            bitmap.eraseColor(Color.WHITE);
            root.draw(new Canvas(bitmap));
            // %02d keeps file names sorted up to step 99; step 100 gives 100.png.
            File png = new File(shots, String.format("%02d.png", step));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so compress ignores the quality value of 100.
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
        // isShown also requires every ancestor to be visible, so a hidden parent skips its whole
        // subtree.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // A view without an id reports View.NO_ID, which is -1, and is printed as "-".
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
            // Ids made at run time, for example by View.generateViewId, have no resource entry, so
            // getResourceEntryName throws Resources.NotFoundException and the number is printed
            // instead.
            return String.valueOf(v.getId());
        }
    }
}
