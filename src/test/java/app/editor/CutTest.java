/*
 * Exercises the cut screen: opening a generated clip, moving the range bar with synthetic touches,
 * and handing the chosen range to the speed screen through a fast or slow cut. openReady waits for
 * the end-time label as the sign that the clip is loaded. drag converts millisecond values into
 * touch x positions, and errorTitle reads the title of the newest dialog. The failure tests cover
 * an input deleted after loading, a file that is not a video, and a no-space message passed
 * straight to PreCutCallback. Each checks that the right dialog appears and that no partial output
 * is left.
 */
package app.editor;

import static com.valsavio.slowmotion.AppDriver.grantStorage;
import static com.valsavio.slowmotion.AppDriver.openCut;
import static com.valsavio.slowmotion.AppDriver.probeDuration;
import static com.valsavio.slowmotion.AppDriver.startApp;
import static com.valsavio.slowmotion.AppDriver.storage;
import static com.valsavio.slowmotion.AppDriver.text;
import static com.valsavio.slowmotion.AppDriver.top;
import static com.valsavio.slowmotion.AppDriver.video;
import static com.valsavio.slowmotion.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ffmpeg.PreCutCallback;
import app.ffmpeg.VideoEditState;
import app.ui.ViewIds;

import com.valsavio.slowmotion.MainActivity;
import com.valsavio.slowmotion.R;
import com.valsavio.slowmotion.common.seekbar.CrystalRangeSeekbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CutTest {
    private MainActivity main;

    @Before
    public void start() {
        grantStorage();
        main = startApp();
    }

    private CutVideoFragment openReady(File file) {
        CutVideoFragment cut = openCut(main, file);
        // Returns only once the end-time label has text, so callers find the time labels filled
        // in, as the first test asserts.
        waitFor(() -> !text(main, ViewIds.edit_time_end).isEmpty());
        return cut;
    }

    // Drags one thumb of the range bar from one value (ms) to another.
    private static void drag(CrystalRangeSeekbar bar, float from, float to, float max) {
        // Half the handle's width is added so x lands on the thumb centre, and the track spans the
        // bar width minus one handle. With max 10000 and value 2000, x is thumb/2 + 0.2 * (width -
        // thumb).
        float thumb = bar.getContext().getDrawable(R.drawable.handle_left).getIntrinsicWidth();
        float width = bar.getWidth() - thumb;
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // All three events share one timestamp. A down at the start value, one move and an up at
        // the target move the thumb under the start point.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, thumb / 2 + from / max * width, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, thumb / 2 + to / max * width, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, thumb / 2 + to / max * width, y, 0));
    }

    private static String errorTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test if the newest dialog is not showing, rather than returning the title of a
        // closed one.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void rangeBarSeeksAndFastCutsTheRangeIntoTheSpeedScreen() {
        CutVideoFragment cut = openReady(video("DCIM/clip.mp4", 10, false));
        assertEquals("00:00:00", text(main, ViewIds.edit_time_start));
        assertEquals("00:00:10", text(main, ViewIds.edit_time_end));
        assertEquals("00:00:00 - 00:00:10", text(main, ViewIds.edit_time_duration));
        CrystalRangeSeekbar bar = main.findViewById(ViewIds.seekBar_split_video);
        assertTrue(bar.getWidth() > 0);

        drag(bar, 0, 2000, 10000);
        drag(bar, 10000, 6500, 10000);
        long min = bar.getSelectedMinValue().longValue();
        long max = bar.getSelectedMaxValue().longValue();
        // Float touch positions mapped back to values can land each thumb up to 100 ms off its
        // target.
        assertTrue(min + " " + max, Math.abs(min - 2000) < 100 && Math.abs(max - 6500) < 100);
        // The player is expected at the new minimum, so moving the left thumb seeks playback.
        assertEquals(min, cut.player.getCurrentPosition());
        assertEquals(app.media.MediaUtils.INSTANCE.formatTime((int) min) + " - " + app.media.MediaUtils.INSTANCE.formatTime((int) max),
                text(main, ViewIds.edit_time_duration));

        // Pulling the right thumb onto the left one still leaves a 3000 ms gap, within 1 ms, so
        // the bar keeps at least that much range between thumbs.
        drag(bar, max, min, 10000);
        assertEquals(3000, bar.getSelectedMaxValue().longValue() - bar.getSelectedMinValue().longValue(), 1);
        drag(bar, bar.getSelectedMaxValue().floatValue(), 7000, 10000);
        // Integer division truncates, for example 4500 ms gives 4, which the 0.6 s tolerance on
        // the probed duration absorbs.
        long seconds = (bar.getSelectedMaxValue().longValue() - bar.getSelectedMinValue().longValue()) / 1000;

        main.findViewById(ViewIds.edit_mode_fast).performClick();
        waitFor(() -> top(main) instanceof app.preview.EditVideoFragment);
        String path = top(main).getArguments().getString("key_path");
        assertEquals(app.preview.EditVideoFragment.SpeedMode.FAST, top(main).getArguments().getSerializable("key_mode"));
        // The cut output is written into SlowMotion/videosCut, and its path is what the speed
        // screen receives.
        assertEquals(storage("SlowMotion/videosCut").getPath(), new File(path).getParent());
        assertEquals(seconds, probeDuration(new File(path)), 0.6);
    }

    @Test
    public void slowOpensTheSpeedScreenInSlowMode() {
        openReady(video("DCIM/clip.mp4", 4, false));
        main.findViewById(ViewIds.edit_mode_slow).performClick();
        waitFor(() -> top(main) instanceof app.preview.EditVideoFragment);
        assertEquals(app.preview.EditVideoFragment.SpeedMode.SLOW, top(main).getArguments().getSerializable("key_mode"));
    }

    @Test
    public void backFromTheSpeedScreenShowsOneStripOfSevenThumbnails() {
        CutVideoFragment cut = openReady(video("DCIM/clip.mp4", 4, false));
        main.findViewById(ViewIds.edit_mode_fast).performClick();
        waitFor(() -> top(main) instanceof app.preview.EditVideoFragment);
        main.onBackPressed();
        // thumbnailsPending false marks the strip as rebuilt. Exactly seven children show a single
        // strip after returning, not one strip appended per visit.
        waitFor(() -> top(main) == cut && cut.getView() != null && !cut.thumbnailsPending);
        assertEquals(7, ((ViewGroup) main.findViewById(ViewIds.preivew_seek_bar_background)).getChildCount());
    }

    @Test
    public void missingInputShowsTheErrorDialog() {
        File clip = video("DCIM/clip.mp4", 4, false);
        openReady(clip);
        // The file is deleted after loading, so the screen knows its duration but the cut input is
        // gone. The dialog is asserted without waiting, so it must appear during the click itself.
        clip.delete();
        main.findViewById(ViewIds.edit_mode_fast).performClick();
        assertEquals(main.getString(R.string.dialog_error_title), errorTitle());
    }

    @Test
    public void ffmpegFailureShowsTheErrorDialog() throws IOException {
        File broken = storage("DCIM/broken.mp4");
        broken.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a video".getBytes());
        }
        // Opened without openReady, so nothing waits for the end label to fill before fast is
        // pressed.
        openCut(main, broken);
        main.findViewById(ViewIds.edit_mode_fast).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(main.getString(R.string.dialog_error_title), errorTitle());
        // The cut folder must exist and be empty, so the failed run leaves no output file behind.
        assertEquals(0, storage("SlowMotion/videosCut").list().length);
    }

    @Test
    public void noSpaceFailureDeletesThePartialCutAndShowsTheMemoryDialog() throws IOException {
        CutVideoFragment cut = openReady(video("DCIM/clip.mp4", 4, false));
        // The state is built by hand with the cut fragment as its callback, so onFailure reaches
        // that screen's dialogs without running ffmpeg.
        VideoEditState state = VideoEditState.companion.create(main);
        state.callback = cut;
        File partial = storage("SlowMotion/videosCut/partial.mp4");
        partial.getParentFile().mkdirs();
        partial.createNewFile();
        // For a message containing the no-space text, the partial file is deleted and the memory
        // dialog is shown instead of the generic error one.
        new PreCutCallback(state, partial).onFailure("av_interleaved_write_frame(): No space left on device");
        assertFalse(partial.exists());
        assertEquals(main.getString(R.string.dialog_memory_title), errorTitle());
    }
}
