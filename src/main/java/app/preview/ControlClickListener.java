/*
 * Handles clicks for the edit screen's controls, with the branch chosen by an action code. Code 0
 * sends a back press to the fragment's activity. Code 1 re-times the fragment's video with FFmpeg
 * at the speed picked on the seek bar: it shows loading, derives the speed and the expected
 * duration, stops and releases the player, and writes the output under external storage at
 * SlowMotion/Video. Errors go to the fragment through its callback, and the running task is handed
 * to MainActivity.
 */
package app.preview;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.activity.ComponentActivity;

import app.ui.ViewIds;
import app.ffmpeg.AudioSession;
import app.ffmpeg.VideoCutCallback;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.valsavio.slowmotion.MainActivity;
import com.xw.repo.BubbleSeekBar;

import androidx.fragment.app.FragmentActivity;

import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFtask;

import java.io.File;
import java.io.IOException;

/**
 * Both branches cast target to EditVideoFragment, so it must be one.
 */
public final class ControlClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ControlClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        float speed;
        switch (action) {
            case 0:
                ComponentActivity act = ((EditVideoFragment) target).getActivity();
                if (act != null) {
                    act.onBackPressed();
                }
            return;
            case 1:
                FFtask task = null;
                EditVideoFragment.setLoadingVisible((EditVideoFragment) target, true);
                BubbleSeekBar bubbleSeekBar = (BubbleSeekBar) ((EditVideoFragment) target).getCachedView(ViewIds.seekbar_control_speed);
                // The seek bar value is the chosen multiplier, and its section labels run from 1x
                // to 4x.
                float speedProgress = bubbleSeekBar.getProgressFloat();
                SimpleExoPlayer player = ((EditVideoFragment) target).player;
                // With no player the duration is 0, so totalDuration also becomes 0.
                long duration = player != null ? player.getDuration() : 0;
                EditVideoFragment.SpeedMode speedMode = ((EditVideoFragment) target).speedMode;
                if (speedMode != null) {
                    switch (speedMode) {
                        case FAST:
                            ((EditVideoFragment) target).totalDuration = 1 / speedProgress * duration;
                            speed = speedProgress;
                            break;
                        case SLOW:
                            ((EditVideoFragment) target).totalDuration = duration * speedProgress;
                            speed = 1 / speedProgress;
                            break;
                        default:
                            speed = 1;
                            ((EditVideoFragment) target).totalDuration = duration;
                            break;
                    }
                } else {
                    // With no speed mode the clip keeps its normal speed and length.
                    speed = 1;
                    ((EditVideoFragment) target).totalDuration = duration;
                }
                EditVideoFragment fragment = (EditVideoFragment) target;
                // Audio presence is judged from the player's audio format, which is read before
                // the player is stopped and released.
                boolean takeAudio = (player != null ? player.getAudioFormat() : null) != null;
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                if (player != null) {
                    player.release();
                }
                String videoPath = fragment.videoPath;
                // Any earlier FFmpeg task on the fragment is cancelled before a new one starts.
                fragment.cancelFfmpegTask();
                File outputFile = new File(videoPath);
                Context context = fragment.getContext();
                if (context != null) {
                    FragmentActivity activity = fragment.getActivity();
                    MainActivity activity2 = (MainActivity) (activity instanceof MainActivity ? activity : null);
                    // The export only goes ahead when the fragment is hosted by MainActivity with
                    // a live context; otherwise the click does nothing more.
                    if (activity2 != null) {
                        AudioSession session = AudioSession.companion.create(context);
                        session.inputFile = outputFile;
                        String baseFolder = Environment.getExternalStorageDirectory().toString() + File.separator + "SlowMotion"
                                + File.separator;
                        File baseDir = new File(baseFolder);
                        if (!baseDir.exists()) {
                            baseDir.mkdirs();
                        }
                        session.outputFolder = baseFolder + "Video";
                        session.hasAudio = takeAudio;
                        // A millisecond timestamp keeps each output name distinct between exports.
                        session.outputName = "slow_fast_" + System.currentTimeMillis() + ".mp4";
                        session.callback = fragment;
                        float one = 1;
                        // session.speed is the setpts factor, the inverse of the playback speed:
                        // fast at 2 gives 0.5, halving timestamps, and slow at 2 gives 2, doubling
                        // them.
                        session.speed = one / speed;
                        if (session.inputFile != null && session.inputFile.exists()) {
                            // An existing but unreadable input is reported as an IOException, and
                            // no task is started.
                            if (!session.inputFile.canRead()) {
                                session.callback.onError(new IOException("Can't read the file. Missing permission?"));
                            } else {
                                String folder = session.outputFolder;
                                String fileName = session.outputName;
                                File folderDir = new File(folder);
                                if (!folderDir.exists()) {
                                    folderDir.mkdirs();
                                }
                                File outFile = new File(folderDir.getPath() + File.separator + fileName);
                                // The audio tempo follows the video; atempo takes 0.5 to 2, so rates past that are chained.
                                float playbackRate = one / session.speed;
                                // Worked values: a rate of 4 becomes "2,atempo=2" and 0.25 becomes
                                // "0.5,atempo=0.5". Only one extra stage is added, so the covered
                                // range is 0.25 to 4.
                                String audioTempo = playbackRate < 0.5f ? "0.5,atempo=" + playbackRate * 2 : playbackRate > 2 ? "2,atempo=" + playbackRate / 2 : String.valueOf(playbackRate);
                                String videoFilter = "[0:v]setpts=" + session.speed + "*PTS[v]";
                                String audioVideoFilter = "[0:v]setpts=" + session.speed + "*PTS[v];[0:a]atempo=" + audioTempo + "[a]";
                                String[] videoOnlyCommand = new String[] {
                                        "-i", session.inputFile.getPath(),
                                        "-filter_complex", videoFilter,
                                        "-map", "[v]",
                                        "-c:v", "libx264",
                                        "-preset", "ultrafast",
                                        "-shortest",
                                        outFile.getPath()
                                };
                                // -shortest ends the output with the shorter stream, and the
                                // larger muxing queue gives the muxer more room while both streams
                                // are encoded.
                                String[] command = new String[] {
                                        "-i", session.inputFile.getPath(),
                                        "-filter_complex", audioVideoFilter,
                                        "-map", "[v]",
                                        "-map", "[a]",
                                        "-c:v", "libx264",
                                        "-preset", "ultrafast",
                                        "-shortest",
                                        "-max_muxing_queue_size", "1024",
                                        outFile.getPath()
                                };
                                // Without an audio track only the video stream is re-timed.
                                if (!session.hasAudio) {
                                    command = videoOnlyCommand;
                                }
                                // Each argument is logged on its own line.
                                for (String arg : command) {
                                    Log.e("CMD", arg);
                                }
                                try {
                                    // FFmpeg runs the command in the background, and
                                    // VideoCutCallback gets the session and output file to report
                                    // the result; any exception thrown while starting it goes to
                                    // the fragment.
                                    task = FFmpeg.getInstance(session.context).execute(command, new VideoCutCallback(session, outFile));
                                } catch (Exception error) {
                                    session.callback.onError(error);
                                    task = null;
                                }
                            }
                        } else {
                            session.callback.onError(new IOException("File not exists"));
                            task = null;
                        }
                        // MainActivity receives the task, or null when the export could not start.
                        activity2.setHelper(task);
                    }
                }
            return;
            default:
                // Any other action code throws a NullPointerException.
                throw null;
        }
    }
}
