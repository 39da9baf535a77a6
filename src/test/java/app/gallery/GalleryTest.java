/*
 * Checks the studio gallery reached from the home screen's gallery link. Setup seeds three
 * Video-bucket clips whose dates run out of file order, plus one Camera clip, then waits until the
 * grid's adapter has rows. The tests cover listing order and duration labels, tap-to-share, the
 * select button with per-item picking and delete, and long-press select mode with select all and
 * cancel. check reads a row's checkbox, whose visibility shows whether select mode is on.
 */
package app.gallery;

import static com.valsavio.slowmotion.AppDriver.addVideo;
import static com.valsavio.slowmotion.AppDriver.grantStorage;
import static com.valsavio.slowmotion.AppDriver.item;
import static com.valsavio.slowmotion.AppDriver.startApp;
import static com.valsavio.slowmotion.AppDriver.text;
import static com.valsavio.slowmotion.AppDriver.top;
import static com.valsavio.slowmotion.AppDriver.video;
import static com.valsavio.slowmotion.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewIds;

import com.valsavio.slowmotion.FakeMediaStore;
import com.valsavio.slowmotion.MainActivity;
import com.valsavio.slowmotion.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private MainActivity main;
    private File oldest;
    private File middle;
    private File newest;

    @Before
    public void openGalleryFromHome() {
        FakeMediaStore.install();
        grantStorage();
        oldest = video("SlowMotion/Video/a.mp4", 1, false);
        // Files are created as a, b and c, but dated so that c is the middle one. Only the dates
        // decide the listed order.
        newest = video("SlowMotion/Video/b.mp4", 1, false);
        middle = video("SlowMotion/Video/c.mp4", 1, false);
        addVideo(oldest, "Video", 1700000001L, 5000);
        addVideo(newest, "Video", 1700000300L, 3723000);
        // This Camera-bucket clip is the newest of all, yet the gallery shows just three rows, so
        // it is excluded.
        addVideo(video("DCIM/Camera/other.mp4", 1, false), "Camera", 1700000500L, 1000);
        addVideo(middle, "Video", 1700000200L, 65000);
        main = startApp();
        main.findViewById(R.id.home_more_gallery).performClick();
        // The wait requires a non-null adapter that already holds rows, so no test reads the grid
        // while it is still empty.
        waitFor(() -> top(main) instanceof GalleryFragment && list().getAdapter() != null
                && list().getAdapter().getItemCount() > 0);
    }

    private RecyclerView list() {
        return main.findViewById(ViewIds.gallery_galleryGridView);
    }

    private CheckBox check(int position) {
        return item(list(), position).findViewById(ViewIds.gallery_check_box);
    }

    @Test
    public void listsStudioVideosNewestFirstWithDurationsAndOpensShare() {
        assertEquals(3, list().getAdapter().getItemCount());
        // Newest first: 3723000 ms is 1 h 2 min 3 s, 65000 ms is 1 min 5 s, and 5000 ms is 5 s.
        String[] times = {"01:02:03", "00:01:05", "00:00:05"};
        for (int i = 0; i < 3; i++) {
            assertEquals(times[i], ((TextView) item(list(), i).findViewById(ViewIds.album_item_tv_time)).getText().toString());
            // Outside select mode each checkbox is INVISIBLE, not GONE, so it keeps its space in
            // the row.
            assertEquals(View.INVISIBLE, check(i).getVisibility());
        }
        // Position 1 holds the middle-dated clip, so its path is what the share screen must
        // receive.
        item(list(), 1).performClick();
        waitFor(() -> top(main) instanceof app.review.ShareVideoFragment);
        assertEquals(middle.getPath(), top(main).getArguments().getString("key_path"));
    }

    @Test
    public void selectButtonPicksCountAndDeleteRemovesExactlyThePicked() {
        main.findViewById(ViewIds.gallery_select_btn).performClick();
        assertEquals("Selected (0)", text(main, ViewIds.gallery_header_tittle));
        assertEquals(View.VISIBLE, check(0).getVisibility());
        // In select mode a tap toggles the pick instead of opening share. Positions 0 and 2 are
        // the newest and oldest clips.
        item(list(), 0).performClick();
        item(list(), 2).performClick();
        assertEquals("Selected (2)", text(main, ViewIds.gallery_header_tittle));
        // Rebinding the rows makes the checkboxes show the adapter's current picks before they are
        // read.
        list().getAdapter().notifyDataSetChanged();
        assertTrue(check(0).isChecked() && check(2).isChecked());
        assertFalse(check(1).isChecked());

        // Delete removes the files of exactly the picked rows and shrinks the list to one. It also
        // leaves select mode, restoring the title, the hidden checkboxes and the select button.
        main.findViewById(ViewIds.gallery_delete).performClick();
        assertFalse(newest.exists());
        assertFalse(oldest.exists());
        assertTrue(middle.exists());
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("Gallery", text(main, ViewIds.gallery_header_tittle));
        assertEquals(View.INVISIBLE, check(0).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.gallery_select_btn).getVisibility());
    }

    @Test
    public void longPressSelectAllTogglesAndCancelLeavesSelectMode() {
        // A long press enters select mode, as shown by the cancel button appearing.
        item(list(), 1).performLongClick();
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.gallery_cancel).getVisibility());
        main.findViewById(ViewIds.gallery_select_all).performClick();
        assertEquals("Selected (3)", text(main, ViewIds.gallery_header_tittle));
        assertTrue(check(0).isChecked() && check(1).isChecked() && check(2).isChecked());
        // A second select all clears every pick instead of selecting again.
        main.findViewById(ViewIds.gallery_select_all).performClick();
        assertEquals("Selected (0)", text(main, ViewIds.gallery_header_tittle));
        assertFalse(check(0).isChecked());

        main.findViewById(ViewIds.gallery_cancel).performClick();
        assertEquals("Gallery", text(main, ViewIds.gallery_header_tittle));
        assertEquals(View.GONE, main.findViewById(ViewIds.gallery_cancel).getVisibility());
        assertEquals(View.INVISIBLE, check(0).getVisibility());
        // After cancel, a tap opens share again, which shows that select mode has been fully left.
        item(list(), 0).performClick();
        waitFor(() -> top(main) instanceof app.review.ShareVideoFragment);
    }
}
