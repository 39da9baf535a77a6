/*
 * Starts the app from its launch intent under Robolectric, with storage granted, and follows each
 * activity it starts until none is left. Every started intent after the splash is built as a
 * MainActivity, and each step is given 2.5 s to settle. It then prints the final activity, the
 * fragment in main_view, and a tree of the visible views that have an app id or text. Last, it
 * tries to draw the window into target/screen.png.
 */
package com.valsavio.slowmotion;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/** README's start command: runs the app from its launcher under Robolectric and prints the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The user answers yes to the storage permission, as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The same intent a launcher would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        settle();
        // Each start is read from the previous activity's shadow; the loop ends when an activity
        // starts nothing.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            settle();
        }
        System.out.println("Activity: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            Fragment top = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.main_view);
            System.out.println("Fragment on top: " + (top == null ? "none" : top.getClass().getName()));
        }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // Any drawing failure is only printed, so the text printout above still stands.
        try {
            // A window with zero width or height makes createBitmap throw, which ends up in the
            // catch below.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screen.png");
        } catch (Throwable e) {
            System.out.println("No screenshot: " + e);
        }
    }

    // Lets the main thread's timers and the background tasks they start run for 2.5 s.
    private static void settle() throws InterruptedException {
        // 25 steps of 100 ms is 2.5 s of looper time; the 20 ms real sleeps give background
        // threads time to post their results.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own package in Android resource ids, are
        // named; framework ids and views without an id get none.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (id != null || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "")
                    + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are indented one step further only under a named view.
                print(((ViewGroup) view).getChildAt(i), id != null ? indent + "  " : indent);
            }
        }
    }
}
