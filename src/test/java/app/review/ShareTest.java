/*
 * Tests the share screen's buttons on one saved video opened from the home grid. The helper shared
 * clicks a button and returns the next activity the screen started, which the Robolectric shadow
 * removes from its queue. The helper install registers a package with the shadow package manager,
 * so the app-specific buttons can be checked both before and after their target app is present.
 * Further tests cover the two-step delete, a file the player cannot decode, and the home button
 * skipping the rate dialog when there are few videos.
 */
package app.review;

import static com.valsavio.slowmotion.AppDriver.addVideo;
import static com.valsavio.slowmotion.AppDriver.grantStorage;
import static com.valsavio.slowmotion.AppDriver.idle;
import static com.valsavio.slowmotion.AppDriver.item;
import static com.valsavio.slowmotion.AppDriver.startApp;
import static com.valsavio.slowmotion.AppDriver.storage;
import static com.valsavio.slowmotion.AppDriver.top;
import static com.valsavio.slowmotion.AppDriver.video;
import static com.valsavio.slowmotion.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewIds;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.valsavio.slowmotion.FakeMediaStore;
import com.valsavio.slowmotion.MainActivity;
import com.valsavio.slowmotion.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private MainActivity main;
    private File saved;

    @Before
    public void openShareFromHome() {
        FakeMediaStore.install();
        grantStorage();
        // Kept so the delete test can check that this exact file is gone.
        saved = video("SlowMotion/Video/slow_fast_1.mp4", 1, false);
        addVideo(saved, "Video", 1700000000L, 1000);
        main = startApp();
        RecyclerView grid = main.findViewById(R.id.home_list_gallery);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        item(grid, 0).performClick();
        waitFor(() -> top(main) instanceof ShareVideoFragment);
        idle(600);
    }

    /**
     * Returns null when the click started nothing.
     */
    private Intent shared(int button) {
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Only the package name is filled in, which is enough for the app's lookups of installed apps
     * to find it.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(main.getPackageManager()).installPackage(info);
    }

    @Test
    public void moreSharesTheFileThroughTheFileProvider() {
        Intent send = shared(ViewIds.share_more);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // No package means the system chooses the receiving app.
        assertNull(send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The file goes out as a content URI whose authority is the app's package name, not as a
        // raw file path.
        assertEquals(main.getPackageName(), stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/SlowMotion/Video/slow_fast_1.mp4"));
    }

    @Test
    public void eachAppButtonTargetsItsAppOrFallsBackToTheGenericShare() {
        // The two arrays run in parallel: index i pairs a button with the package it targets.
        int[] buttons = {ViewIds.share_message, ViewIds.share_whatsapp, ViewIds.share_line, ViewIds.share_insta,
                ViewIds.share_youtube};
        String[] packages = {"com.facebook.orca", "com.whatsapp", "jp.naver.line.android", "com.instagram.android",
                "com.google.android.youtube"};
        for (int i = 0; i < buttons.length; i++) {
            Intent generic = shared(buttons[i]);
            assertEquals(Intent.ACTION_SEND, generic.getAction());
            // Before install the button falls back to a generic send, and the assertion message
            // names the package being checked.
            assertNull(packages[i], generic.getPackage());
            install(packages[i]);
            Intent direct = shared(buttons[i]);
            // Once installed, the same button addresses that package directly, still as video.
            assertEquals(packages[i], direct.getPackage());
            assertEquals("video/*", direct.getType());
        }
    }

    @Test
    public void facebookAndMailShare() {
        assertNull(shared(ViewIds.share_facebook).getPackage());
        install("com.facebook.katana");
        Intent facebook = shared(ViewIds.share_facebook);
        assertEquals(Intent.ACTION_SEND, facebook.getAction());
        // Mail differs from the rest: a chooser wrapping a SENDTO intent with mailto data.
        Intent mail = shared(ViewIds.share_mail);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent inner = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, inner.getAction());
        assertEquals("mailto", inner.getData().getScheme());
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndRestartsMain() {
        // The first delete dialog is cancelled; the file stays and no activity is started.
        main.findViewById(ViewIds.share_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(ViewIds.delete_cancel).performClick();
        assertFalse(ask.isShowing());
        assertTrue(saved.exists());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(ViewIds.share_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // A second press builds a new dialog rather than reusing the cancelled one.
        assertTrue(confirm != ask && confirm.isShowing());
        confirm.findViewById(ViewIds.delete_done_btn).performClick();
        assertFalse(saved.exists());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // After deleting, MainActivity restarts with CLEAR_TASK, so the old screens do not stay on
        // the back stack.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aFileThatCannotPlayIsNotRetriedForever() throws IOException {
        File broken = storage("SlowMotion/Video/broken.mp4");
        // A few bytes of plain text under a .mp4 name, which the player cannot decode.
        Files.write(broken.toPath(), "not a video".getBytes());
        // Loads the share screen directly for this path, bypassing the gallery.
        main.loadFragment(new ShareVideoFragment().newInstance(broken.getPath(), false), ShareVideoFragment.class.getName());
        // Waits until the fragment has a player and that player reports an error.
        waitFor(() -> top(main) instanceof ShareVideoFragment && ((ShareVideoFragment) top(main)).player != null
                && ((ShareVideoFragment) top(main)).player.getPlayerError() != null);
        ShareVideoFragment share = (ShareVideoFragment) top(main);
        SimpleExoPlayer failed = share.player;
        idle(1500);
        // After 1.5 s the same player is still in place, so no new player was made to retry the
        // file.
        assertSame(failed, share.player);
    }

    @Test
    public void homeWithFewVideosGoesToMainWithoutAsking() {
        // With only one video the home button starts MainActivity at once.
        Intent home = shared(ViewIds.share_back_home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // No dialog of any kind was created during the whole test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
