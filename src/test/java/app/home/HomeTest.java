/*
 * Drives the home screen from app start under Robolectric, with a fake media store installed
 * before each test. It covers the saved-videos grid and its empty placeholder, picking a video
 * through three kinds of URI, and the gallery link. It also covers two startup paths that close
 * the app: a low-memory warning and a denied storage permission. Most tests grant storage first;
 * the denied test does not, so startup shows the rationale dialog.
 */
package app.home;

import static com.valsavio.slowmotion.AppDriver.addVideo;
import static com.valsavio.slowmotion.AppDriver.grantStorage;
import static com.valsavio.slowmotion.AppDriver.item;
import static com.valsavio.slowmotion.AppDriver.startApp;
import static com.valsavio.slowmotion.AppDriver.top;
import static com.valsavio.slowmotion.AppDriver.video;
import static com.valsavio.slowmotion.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.GalleryFragment;
import app.ui.ViewIds;

import com.valsavio.slowmotion.FakeMediaStore;
import com.valsavio.slowmotion.MainActivity;
import com.valsavio.slowmotion.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() {
        FakeMediaStore.install();
    }

    private static RecyclerView grid(MainActivity main) {
        return main.findViewById(R.id.home_list_gallery);
    }

    @Test
    public void listsSixSavedVideosDropsUnlistedFilesAndOpensShare() {
        grantStorage();
        // Seven saved clips get media rows in the Video bucket, dated 1000 to 1006, one more than
        // the grid shows.
        File[] saved = new File[7];
        for (int i = 0; i < saved.length; i++) {
            saved[i] = video("SlowMotion/Video/saved" + i + ".mp4", 1, false);
            addVideo(saved[i], "Video", 1000 + i, 1000);
        }
        // Also seeded are a Camera clip, a file in SlowMotion/Video with no media row, and a file
        // in videosCut. Together they check what the home screen lists and what it deletes.
        addVideo(video("DCIM/Camera/camera.mp4", 1, false), "Camera", 2000, 1000);
        File orphan = video("SlowMotion/Video/orphan.mp4", 1, false);
        File cut = video("SlowMotion/videosCut/slow_fast_1.mp4", 1, false);

        MainActivity main = startApp();
        waitFor(() -> grid(main).getAdapter().getItemCount() > 0);

        // Only six rows show, and the placeholder is hidden once the grid has rows.
        assertEquals(6, grid(main).getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.home_gallery_background).getVisibility());
        // Startup deletes the unlisted file in SlowMotion/Video and the file in videosCut.
        // saved[6] survives even though only six rows are shown.
        assertFalse(orphan.exists());
        assertTrue(saved[6].exists());
        assertFalse(cut.exists());

        item(grid(main), 2).performClick();
        waitFor(() -> top(main) instanceof app.review.ShareVideoFragment);
        // Tapping position 2 hands saved[2]'s path to the share screen as key_path.
        assertEquals(saved[2].getPath(), top(main).getArguments().getString("key_path"));
    }

    @Test
    public void withNoSavedVideosShowsThePlaceholder() {
        grantStorage();
        MainActivity main = startApp();
        // With no rows the placeholder becomes visible and the grid stays empty.
        waitFor(() -> main.findViewById(R.id.home_gallery_background).getVisibility() == View.VISIBLE);
        assertEquals(0, grid(main).getAdapter().getItemCount());
    }

    @Test
    public void pickedFileContentAndDownloadsDocumentUrisOpenTheCutScreen() {
        grantStorage();
        File picked = video("DCIM/picked.mp4", 1, false);
        Uri row = addVideo(picked, "DCIM", 1000, 1000);
        // Registers a provider under the downloads documents authority that answers
        // DocumentsContract.PROVIDER_INTERFACE, so a document URI with that authority has a
        // provider behind it.
        String downloads = "com.android.providers.downloads.documents";
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = downloads;
        provider.providerInfo.packageName = "com.android.providers.downloads";
        provider.providerInfo.name = "DownloadStorageProvider";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        // The document id is raw: followed by the file path, so this URI names the same file as
        // the other two.
        Uri document = DocumentsContract.buildDocumentUri(downloads, "raw:" + picked.getPath());
        MainActivity main = startApp();
        ShadowActivity shadow = shadowOf(main);

        // The same file comes back as a file URI, as its media-store row and as a downloads
        // document. Each must resolve to the same path.
        for (Uri uri : new Uri[] {Uri.fromFile(picked), row, document}) {
            main.findViewById(R.id.home_video_ic).performClick();
            // The home video icon must start ACTION_PICK on the external video collection as a
            // request for a result.
            ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, request.intent.getAction());
            assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, request.intent.getData());
            shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
            waitFor(() -> top(main) instanceof app.editor.CutVideoFragment);
            assertEquals(picked.getPath(), top(main).getArguments().getString("key_path"));
            // Popping the cut screen returns to home, so the next pass clicks the icon again from
            // there.
            main.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void galleryLinkOpensTheStudioGallery() {
        grantStorage();
        MainActivity main = startApp();
        main.findViewById(R.id.home_more_gallery).performClick();
        waitFor(() -> top(main) instanceof GalleryFragment);
    }

    @Test
    public void lowMemoryMessageClosesTheAppOnOk() {
        grantStorage();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.lowMemory = true;
        // The activity manager reports low memory before start, so launch shows the low_memory
        // message.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(info);
        MainActivity main = startApp();
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.low_memory), shadowOf(message).getMessage().toString());
        message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing OK on that message finishes the activity.
        waitFor(main::isFinishing);
    }

    @Test
    public void deniedStoragePermissionClosesTheApp() {
        // Storage is not granted here, so startup shows a rationale dialog whose positive button
        // requests the permissions.
        MainActivity main = startApp();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Two denials are passed back. The app answers with a second, different dialog whose
        // negative button finishes the activity.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(denied != rationale && denied.isShowing());
        denied.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(main::isFinishing);
    }
}
