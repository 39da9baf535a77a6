/*
 * Tests the speed screen as reached from the cut screen's fast or slow button, with real export
 * runs whose output is probed for duration and streams. openSpeed waits until the fragment has its
 * player, and touch maps a speed onto the bar's x axis. The tests cover setting playback speed
 * from the bar, slow export with audio and visible progress, and fast export of a silent clip.
 * They also cover a deleted input and how ffmpeg log lines become the progress percentage.
 */
package app.preview;

import static com.valsavio.slowmotion.AppDriver.grantStorage;
import static com.valsavio.slowmotion.AppDriver.openCut;
import static com.valsavio.slowmotion.AppDriver.probeAudioDuration;
import static com.valsavio.slowmotion.AppDriver.probeDuration;
import static com.valsavio.slowmotion.AppDriver.probeStreams;
import static com.valsavio.slowmotion.AppDriver.startApp;
import static com.valsavio.slowmotion.AppDriver.storage;
import static com.valsavio.slowmotion.AppDriver.text;
import static com.valsavio.slowmotion.AppDriver.top;
import static com.valsavio.slowmotion.AppDriver.video;
import static com.valsavio.slowmotion.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import app.ui.ViewIds;

import com.valsavio.slowmotion.MainActivity;
import com.valsavio.slowmotion.R;
import com.xw.repo.BubbleSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SpeedTest {
    private MainActivity main;

    @Before
    public void start() {
        grantStorage();
        main = startApp();
    }

    // The Speed screen, opened as the Cut screen opens it.
    private EditVideoFragment openSpeed(File clip, int modeButton) {
        openCut(main, clip);
        // This is the same readiness check as in the cut tests: the end-time label fills once the
        // clip is loaded.
        waitFor(() -> !text(main, ViewIds.edit_time_end).isEmpty());
        main.findViewById(modeButton).performClick();
        // Waiting for player as well lets tests read its playback parameters straight away.
        waitFor(() -> top(main) instanceof EditVideoFragment && ((EditVideoFragment) top(main)).player != null);
        return (EditVideoFragment) top(main);
    }

    private static void touch(BubbleSeekBar bar, float speed) {
        long now = SystemClock.uptimeMillis();
        // The bar spans speeds 1 to 4, so speed 3 maps to x at 2/3 of the width and speed 1 to the
        // left edge.
        float x = (speed - 1) / 3 * bar.getWidth();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void fastTitleAndSpeedBarSetsThePlaybackSpeed() {
        EditVideoFragment speed = openSpeed(video("DCIM/clip.mp4", 4, false), ViewIds.edit_mode_fast);
        assertEquals(main.getString(R.string.speed_up), text(main, ViewIds.edit_control_title));
        BubbleSeekBar bar = main.findViewById(ViewIds.seekbar_control_speed);
        // In fast mode the bar value becomes the playback speed directly.
        touch(bar, 3f);
        assertEquals(3f, bar.getProgressFloat(), 0.001);
        assertEquals(3f, speed.player.getPlaybackParameters().speed, 0.001);
    }

    @Test
    public void slowExportKeepsTheAudioShowsProgressAndOpensShare() {
        MediaFormat aac = new MediaFormat();
        aac.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        // A fake AAC decoder is added to the codec list and as a pass-through codec, so the player
        // can decode the clip's AAC track. The later wait for an audio format depends on this.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.aac.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).build())
                .build());
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
        // The true flag gives the clip an audio track, which the export must keep.
        EditVideoFragment speed = openSpeed(video("DCIM/clip.mp4", 2, true), ViewIds.edit_mode_slow);
        assertEquals(main.getString(R.string.slow_down), text(main, ViewIds.edit_control_title));
        waitFor(() -> speed.player.getAudioFormat() != null);
        BubbleSeekBar bar = main.findViewById(ViewIds.seekbar_control_speed);
        touch(bar, 3f);
        // In slow mode the same bar value of 3 becomes speed 1/3.
        assertEquals(1 / 3f, speed.player.getPlaybackParameters().speed, 0.001);

        main.findViewById(ViewIds.btn_export).performClick();
        Set<String> shown = new HashSet<>();
        // Polls the progress label until share opens, collecting every text it showed along the
        // way.
        waitFor(() -> {
            if (top(main) instanceof app.review.ShareVideoFragment) {
                return true;
            }
            shown.add(text(main, ViewIds.progress_running));
            return false;
        });
        // At least one sampled text must be a whole percentage such as 42%.
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.matches("\\d+%")));
        File exported = new File(top(main).getArguments().getString("key_path"));
        assertEquals(storage("SlowMotion/Video").getPath(), exported.getParent());
        // Exports land in SlowMotion/Video, named slow_fast_ plus digits.
        assertTrue(exported.getName().matches("slow_fast_\\d+\\.mp4"));
        // A 2 s clip at 1/3 speed lasts 6 s, and the audio must be stretched to the same 6 s.
        assertEquals(6.0, probeDuration(exported), 0.3);
        assertEquals(6.0, probeAudioDuration(exported), 0.3);
        assertEquals("video\naudio\n", probeStreams(exported));
    }

    @Test
    public void exportWithoutAudioTrackWritesVideoOnly() {
        openSpeed(video("DCIM/clip.mp4", 2, false), ViewIds.edit_mode_fast);
        main.findViewById(ViewIds.btn_export).performClick();
        waitFor(() -> top(main) instanceof app.review.ShareVideoFragment);
        File exported = new File(top(main).getArguments().getString("key_path"));
        // The bar is left untouched, and 2 s divided by 1.5 gives about 1.33 s, the duration
        // expected from a fast export at its starting speed. Only a video stream is written.
        assertEquals(2.0 / 1.5, probeDuration(exported), 0.3);
        assertEquals("video\n", probeStreams(exported));
    }

    @Test
    public void missingInputShowsTheErrorDialog() {
        EditVideoFragment speed = openSpeed(video("DCIM/clip.mp4", 2, false), ViewIds.edit_mode_fast);
        // videoPath is the file the export reads. Deleting it makes export show the error dialog
        // at once, and the share screen never opens.
        new File(speed.videoPath).delete();
        main.findViewById(ViewIds.btn_export).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.dialog_error_title),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(top(main) instanceof app.review.ShareVideoFragment);
    }

    @Test
    public void progressReadsFfmpegTimeAndStopsAtOneHundredPercent() {
        EditVideoFragment speed = openSpeed(video("DCIM/clip.mp4", 2, false), ViewIds.edit_mode_fast);
        // totalDuration is in ms, so time=00:00:02.50 is 2500 of 10000, giving 25%.
        speed.totalDuration = 10000;
        speed.onPathReady("frame=  20 fps=0.0 q=28.0 size=  1kB time=00:00:02.50 bitrate=  4.1kbits/s speed=5x", "video");
        // A line with time=N/A leaves the label at 25%.
        speed.onPathReady("frame=   0 fps=0.0 q=0.0 size=  0kB time=N/A bitrate=N/A speed=N/A", "video");
        assertEquals("25%", text(main, ViewIds.progress_running));
        // 12 s exceeds the 10 s total, and the label is capped at 100%.
        speed.onPathReady("frame=  99 fps=0.0 q=28.0 size=  9kB time=00:00:12.00 bitrate=  4.1kbits/s speed=5x", "video");
        assertEquals("100%", text(main, ViewIds.progress_running));
        // Neither a line without time= nor a pre_cut-tagged line at 1 s moves the label off 100%.
        speed.onPathReady("Stream mapping:", "video");
        speed.onPathReady("frame=  20 time=00:00:01.00 bitrate=  4.1kbits/s", "pre_cut");
        assertEquals("100%", text(main, ViewIds.progress_running));
    }
}
