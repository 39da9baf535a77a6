/*
 * Walks one launch from the splash to the home screen and out through the exit dialog. The splash
 * counts a use as it is created and, after a little over 2.4 s, starts MainActivity and finishes.
 * MainActivity opens with HomeFragment on top; the back button then shows an exit dialog, whose no
 * button keeps the activity running and whose confirm area finishes it.
 */
package com.valsavio.slowmotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.home.HomeFragment;
import app.ui.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashCountsTheUseThenHomeOpensAndBackAsksBeforeExit() {
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Loading....", ((TextView) splash.findViewById(ViewIds.txt_loading)).getText().toString());
        // Creating the splash alone raises the use count from 0 to 1.
        assertEquals(1, app.getPreferences().getInt("rate_use_time", 0));

        // At 2400 ms the splash is still up; 200 ms more, 2600 in all, passes the moment it hands
        // over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.main_view);
        assertTrue(top instanceof HomeFragment);

        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The no button closes the dialog and leaves the activity running.
        exit.findViewById(ViewIds.btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        // A second back press builds a new exit dialog.
        main.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        // A click on the confirm area closes the dialog and finishes the activity.
        again.findViewById(ViewIds.confirm_root).performClick();
        assertFalse(again.isShowing());
        assertTrue(main.isFinishing());
    }
}
