/*
 * Drives the album picker through the real main activity under Robolectric, backed by a fake media
 * store seeded with three one-second clips in the Camera, Video and Download buckets. Setup fixes
 * each row's date and duration so the tests can check order and the hh:mm:ss labels, and shown
 * waits for loading to finish before the grid is read. One test enters from the home camera icon
 * and expects the non-Video buckets. The other passes key_mode false and expects only the Video
 * bucket. Each ends by tapping a row and checking which screen receives its path as key_path.
 */
package app.album;

import static com.valsavio.slowmotion.AppDriver.addVideo;
import static com.valsavio.slowmotion.AppDriver.grantStorage;
import static com.valsavio.slowmotion.AppDriver.item;
import static com.valsavio.slowmotion.AppDriver.startApp;
import static com.valsavio.slowmotion.AppDriver.top;
import static com.valsavio.slowmotion.AppDriver.video;
import static com.valsavio.slowmotion.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewIds;

import com.valsavio.slowmotion.FakeMediaStore;
import com.valsavio.slowmotion.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    private File studio;
    private File camera;
    private File download;

    @Before
    public void videos() {
        FakeMediaStore.install();
        grantStorage();
        studio = video("SlowMotion/Video/studio.mp4", 1, false);
        camera = video("DCIM/Camera/camera.mp4", 1, false);
        download = video("Download/download.mp4", 1, false);
        // Dates rank studio (…300) above download (…200) above camera (…100). The last argument is
        // the duration in ms, read back as 00:00:02, 00:00:03 and 00:01:01.
        addVideo(camera, "Camera", 1700000100L, 2000);
        addVideo(studio, "Video", 1700000300L, 3000);
        addVideo(download, "Download", 1700000200L, 61000);
    }

    private static RecyclerView shown(MainActivity main) {
        // The cast to AlbumFragment runs only after the instanceof check passes, and loading must
        // be false before the grid is returned.
        waitFor(() -> top(main) instanceof AlbumFragment && !((AlbumFragment) top(main)).loading);
        return main.findViewById(ViewIds.galleryGridView);
    }

    private static String time(RecyclerView list, int position) {
        return ((TextView) item(list, position).findViewById(ViewIds.album_item_tv_time)).getText().toString();
    }

    @Test
    public void homeCameraIconListsOtherBucketsNewestFirstSkipsIncompleteRowsAndOpensCut() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        // Each pass inserts a copy of the download row with one column removed. Dated …400, these
        // rows would sort first if listed, so the count of 2 and the first label 00:01:01 show
        // that both are skipped.
        for (String missing : new String[] {"bucket_display_name", "date_added"}) {
            ContentValues row = new ContentValues();
            row.put("_data", download.getPath());
            row.put("bucket_display_name", "Download");
            row.put("date_added", 1700000400L);
            row.remove(missing);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        }
        MainActivity main = startApp();
        main.findViewById(ViewIds.home_camera_ic).performClick();
        RecyclerView list = shown(main);
        assertEquals(2, list.getAdapter().getItemCount());
        // Download (…200) sorts above Camera (…100), and the Video-bucket studio clip is absent in
        // this mode.
        assertEquals("00:01:01", time(list, 0));
        assertEquals("00:00:02", time(list, 1));
        item(list, 1).performClick();
        waitFor(() -> top(main) instanceof app.editor.CutVideoFragment);
        assertEquals(camera.getPath(), top(main).getArguments().getString("key_path"));
    }

    @Test
    public void studioModeListsVideoBucketAndOpensShare() {
        MainActivity main = startApp();
        AlbumFragment album = new AlbumFragment();
        Bundle arguments = new Bundle();
        // With key_mode false the album lists only the Video bucket, so one of the three seeded
        // rows remains, and a tap opens share instead of cut.
        arguments.putBoolean("key_mode", false);
        album.setArguments(arguments);
        main.loadFragment(album, AlbumFragment.class.getName());
        RecyclerView list = shown(main);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("00:00:03", time(list, 0));
        item(list, 0).performClick();
        waitFor(() -> top(main) instanceof app.review.ShareVideoFragment);
        assertEquals(studio.getPath(), top(main).getArguments().getString("key_path"));
    }
}
