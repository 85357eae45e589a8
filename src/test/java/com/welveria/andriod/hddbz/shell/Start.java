/*
 * Runs one Robolectric test as a program: main hands Start to JUnitCore, prints each failure's
 * trace and exits with 0 on success and 1 otherwise. The test walks the decor view, and the
 * dialog's view if shown, printing visible texts, then draws the screen into a bitmap. NATIVE
 * graphics mode makes that Canvas drawing produce real pixels for the PNG.
 */
package com.welveria.andriod.hddbz.shell;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here: launches MainActivity, prints the texts that
 * its screen and the privacy dialog show, and writes target/screenshot.png.
 * Run with: mvn test-compile exec:java@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit status lets a calling script tell whether the run passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Robolectric's clock starts 100 ms after boot; a device has run longer than that.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Main screen:");
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The check covers both a launch with no dialog and a dialog already dismissed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Privacy dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        // The bitmap takes the decor view's laid-out size. The dialog has its own window, so it is
        // not in the image.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, since FileOutputStream does not create
        // directories.
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    /** Prints each text that is on screen, in layout order. */
    private static void printTexts(View view) {
        // getGlobalVisibleRect is false for views with no visible area on screen, so only texts
        // that can be seen are printed, and empty texts are skipped.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children of a hidden group are not visited, since isShown is false when the group or any
        // ancestor is not visible.
        if (view instanceof ViewGroup && view.isShown()) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
