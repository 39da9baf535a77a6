/*
 * Tests the rating dialog that the share screen shows when the user goes home. Setup puts five
 * videos in the media store, starts the app and opens the first one from the home grid, which
 * lands on ShareVideoFragment. Three tests press the home button, pick a star count and check
 * which panel follows and what goes into the app's preferences under rate_star, rate_use_time,
 * rate_time and rate_show. The helper asks sets the fragment's rating fields directly and calls
 * the static maybeShowRate, so the timing rules can be checked one case after another without the
 * UI.
 */
package app.review;

import static com.valsavio.slowmotion.AppDriver.addVideo;
import static com.valsavio.slowmotion.AppDriver.grantStorage;
import static com.valsavio.slowmotion.AppDriver.idle;
import static com.valsavio.slowmotion.AppDriver.item;
import static com.valsavio.slowmotion.AppDriver.startApp;
import static com.valsavio.slowmotion.AppDriver.top;
import static com.valsavio.slowmotion.AppDriver.video;
import static com.valsavio.slowmotion.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewIds;

import com.valsavio.slowmotion.App;
import com.valsavio.slowmotion.FakeMediaStore;
import com.valsavio.slowmotion.MainActivity;
import com.valsavio.slowmotion.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateTest {
    private MainActivity main;
    private ShareVideoFragment share;
    private SharedPreferences prefs;

    /**
     * Five rows matter: the last check of maybeShowRateFollowsTheTimingRules shows that with four
     * videos the share screen does not ask.
     */
    @Before
    public void openShareWithFiveSavedVideos() {
        FakeMediaStore.install();
        grantStorage();
        for (int i = 0; i < 5; i++) {
            // Each row gets a date_added one second later than the one before, and a duration of
            // 1000 ms.
            addVideo(video("SlowMotion/Video/slow_fast_" + i + ".mp4", 1, false), "Video", 1700000000L + i, 1000);
        }
        main = startApp();
        // The test reads the same preferences object the fragment writes, so writes made by clicks
        // are visible here at once.
        prefs = ((App) main.getApplication()).getPreferences();
        RecyclerView grid = main.findViewById(R.id.home_list_gallery);
        // The gallery fills in the background, so the test runs the main looper until all five
        // items are bound before clicking one.
        waitFor(() -> grid.getAdapter().getItemCount() == 5);
        item(grid, 0).performClick();
        waitFor(() -> top(main) instanceof ShareVideoFragment);
        share = (ShareVideoFragment) top(main);
        // Lets the share screen's queued main-thread work run before any test acts on it.
        idle(600);
    }

    /**
     * Precondition for every rating test: the home press must show a dialog whose rate panel is
     * visible.
     */
    private Dialog askFromHomeButton() {
        main.findViewById(ViewIds.share_back_home).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(ViewIds.rlRate).getVisibility());
        return dialog;
    }

    @Test
    public void threeStarsTurnToFeedbackAndLaterWritesTheTime() {
        Dialog dialog = askFromHomeButton();
        ((RatingBar) dialog.findViewById(ViewIds.ratingBar)).setRating(3f);
        // Setting three stars alone changes the title and hides the default message, before the
        // rate button is pressed.
        assertEquals("Thank you", ((TextView) dialog.findViewById(ViewIds.tvTitle)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(ViewIds.tvMessageDefault).getVisibility());
        // Lower bound for the time stamp that the rate press writes.
        long before = System.currentTimeMillis();
        dialog.findViewById(ViewIds.btnRate).performClick();
        // Three stars keep rate_show true so the app may ask again, and reset the use count to 0
        // so later asks count uses afresh.
        assertEquals(3f, prefs.getFloat("rate_star", 0), 0);
        assertEquals(0, prefs.getInt("rate_use_time", -1));
        assertTrue(prefs.getLong("rate_time", 0) >= before);
        assertTrue(prefs.getBoolean("rate_show", true));
        assertEquals(View.VISIBLE, dialog.findViewById(ViewIds.rlFeedback).getVisibility());
        // The home press has already queued a start of MainActivity alongside the dialog.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Zeroing rate_time proves that the Later button writes the time itself, rather than the
        // value from the rate press surviving.
        prefs.edit().putLong("rate_time", 0).apply();
        dialog.findViewById(ViewIds.btnLaterFeedback).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getLong("rate_time", 0) >= before);
    }

    @Test
    public void fiveStarsOpenTheStoreAndStopAsking() {
        Dialog dialog = askFromHomeButton();
        ((RatingBar) dialog.findViewById(ViewIds.ratingBar)).setRating(5f);
        dialog.findViewById(ViewIds.btnRate).performClick();
        assertFalse(dialog.isShowing());
        // The first queued start is MainActivity from the home press; the store intent comes
        // second.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link ends with id= and the app's own package name.
        assertTrue(store.getDataString().endsWith("id=" + main.getPackageName()));
        assertEquals(5f, prefs.getFloat("rate_star", 0), 0);
        // Five stars stop all future asking, both in preferences and in the App's rated flag.
        assertFalse(prefs.getBoolean("rate_show", true));
        assertTrue(((App) main.getApplication()).rated);
    }

    @Test
    public void oneStarStopsAskingAndCloseWritesTheTime() {
        Dialog dialog = askFromHomeButton();
        ((RatingBar) dialog.findViewById(ViewIds.ratingBar)).setRating(1f);
        dialog.findViewById(ViewIds.btnRate).performClick();
        assertFalse(prefs.getBoolean("rate_show", true));
        // One star stops asking but does not stamp the time; only the close button does.
        assertEquals(0, prefs.getLong("rate_time", 0));
        dialog.findViewById(ViewIds.imageClose).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getLong("rate_time", 0) > 0);
    }

    // Whether maybeShowRate asks, for a saved rating, the age of the last answer and the uses since.
    private boolean asks(float star, long ageMillis, int uses) {
        // These fields are the fragment's inputs to maybeShowRate; each call overwrites all of
        // them, so earlier calls do not leak into later ones.
        share.fromGallery = false;
        share.showRate = true;
        share.videoCount = 5;
        share.rateStar = star;
        // A negative age means never answered and maps to a time of 0; otherwise the answer is
        // dated ageMillis before now.
        share.rateTime = ageMillis < 0 ? 0 : System.currentTimeMillis() - ageMillis;
        share.rateUseTime = uses;
        // A dialog counts as shown only if the latest dialog changed identity across the call.
        Dialog before = ShadowDialog.getLatestDialog();
        ShareVideoFragment.maybeShowRate(share, false);
        Dialog after = ShadowDialog.getLatestDialog();
        if (after != before) {
            // Dismissing keeps the next call's comparison clean.
            after.dismiss();
            return true;
        }
        // When it does not ask, the fragment goes straight to MainActivity; reading the start also
        // clears it from the queue for the next call.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        return false;
    }

    @Test
    public void maybeShowRateFollowsTheTimingRules() {
        // Worked cases: with no star, 3 h after the last answer it stays quiet and at 5 h it asks;
        // one star never asks again; two stars stay quiet even after 30 days and 50 uses; four
        // stars after 8 days need 10 uses, 9 are not enough; three stars after 6 days and 20 uses
        // stay quiet; five and six stars follow the same 3 h versus 5 h gap as no star.
        long hour = 3600000L;
        long day = 24 * hour;
        assertTrue(asks(0, -1, 0));
        assertFalse(asks(0, 3 * hour, 0));
        assertTrue(asks(0, 5 * hour, 0));
        assertFalse(asks(1, -1, 0));
        assertFalse(asks(2, 30 * day, 50));
        assertTrue(asks(3, -1, 0));
        assertFalse(asks(4, 8 * day, 9));
        assertTrue(asks(4, 8 * day, 10));
        assertFalse(asks(3, 6 * day, 20));
        assertTrue(asks(5, -1, 0));
        assertFalse(asks(5, 3 * hour, 0));
        assertTrue(asks(5, 5 * hour, 0));
        // The five-star dialog, though dismissed, is still the latest one, and it opened on its
        // feedback panel.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(ViewIds.rlFeedback).getVisibility());
        assertFalse(asks(6, 3 * hour, 0));
        assertTrue(asks(6, 5 * hour, 0));

        // Even in the never-answered state that asked above, four videos keep the dialog away.
        share.videoCount = 4;
        share.rateStar = 0;
        share.rateTime = 0;
        Dialog before = ShadowDialog.getLatestDialog();
        ShareVideoFragment.maybeShowRate(share, false);
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
