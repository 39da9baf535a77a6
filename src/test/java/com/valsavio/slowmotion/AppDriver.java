package com.valsavio.slowmotion;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app as Android does and makes the videos and media-store rows the tests use. */
public final class AppDriver {
    private AppDriver() {
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Launcher activity, the 2.5 s splash, then the MainActivity that the splash starts. */
    public static MainActivity startApp() {
        // This runs before the splash, so a FileProvider path built in this test uses this test's
        // storage folder.
        clearFileProviderRoots();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs 2.5 s of the main thread so the splash's delayed start has fired. Then MainActivity
        // is built from the very intent the splash sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(300);
        return main;
    }

    /** Home's video icon, then the picker answers with the file: the Cut screen opens for it. */
    public static app.editor.CutVideoFragment openCut(MainActivity main, File file) {
        main.findViewById(R.id.home_video_ic).performClick();
        // Takes the picker request and answers it with the file's Uri, as if the user had picked
        // it.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> top(main) instanceof app.editor.CutVideoFragment);
        return (app.editor.CutVideoFragment) top(main);
    }

    // FileProvider keeps the storage root it first saw in a static cache; each test has a new storage folder.
    private static void clearFileProviderRoots() {
        try {
            // Reflection on a library field. If the field is missing, the test fails here with an
            // AssertionError.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    public static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_view);
    }

    /** Runs the main thread's queue for the given time, a little at a time. */
    public static void idle(long millis) {
        // Steps of 50 ms, rounded up: 120 runs 150 ms, and 0 runs nothing.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the main thread (and lets background work go on) until the condition holds, at most 60 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time, because background threads run in real
        // time.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass moves the looper 50 ms and sleeps 10 ms of real time, so background work
            // can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The view of one list item, after laying the list out on a phone-sized area. */
    public static View item(RecyclerView list, int position) {
        // Without measure and layout the list has no view holders, and
        // findViewHolderForAdapterPosition returns null. Only positions that fit in 480x1600 can
        // be fetched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** A real mp4 (64x48 test pattern, with a sine tone when audio is asked) made by Debian's ffmpeg. */
    public static File video(String path, double seconds, boolean audio) {
        File file = storage(path);
        file.getParentFile().mkdirs();
        // A 10 fps test pattern. -y overwrites a file left from an earlier call.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error",
                "-f", "lavfi", "-i", "testsrc=size=64x48:rate=10:duration=" + seconds));
        if (audio) {
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "aac"));
        }
        // -g 5 puts a keyframe every 5 frames, that is every 0.5 s at 10 fps.
        cmd.addAll(Arrays.asList("-c:v", "libx264", "-pix_fmt", "yuv420p", "-g", "5", file.getPath()));
        run(cmd);
        return file;
    }

    /** Duration in seconds, read with ffprobe. */
    public static double probeDuration(File file) {
        // csv=p=0 prints the bare number; trim drops the newline.
        return Double.parseDouble(run(Arrays.asList("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", file.getPath())).trim());
    }

    /** Duration in seconds of the audio stream, read with ffprobe. */
    public static double probeAudioDuration(File file) {
        return Double.parseDouble(run(Arrays.asList("ffprobe", "-v", "error", "-select_streams", "a",
                "-show_entries", "stream=duration", "-of", "csv=p=0", file.getPath())).trim());
    }

    public static String probeStreams(File file) {
        return run(Arrays.asList("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0",
                file.getPath()));
    }

    private static String run(List<String> cmd) {
        try {
            // stderr is merged so a failure message shows ffmpeg's errors. The output is read
            // before waitFor so a full pipe cannot block the process.
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String out = new String(process.getInputStream().readAllBytes());
            if (process.waitFor() != 0) {
                throw new AssertionError(cmd + " failed: " + out);
            }
            return out;
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A media-store video row, as the system scanner would write it. */
    public static Uri addVideo(File file, String bucket, long dateAddedSeconds, long durationMs) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("bucket_display_name", bucket);
        values.put("date_added", dateAddedSeconds);
        values.put("date_modified", dateAddedSeconds);
        values.put("duration", durationMs);
        values.put("_display_name", file.getName());
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        assertNotNull(uri);
        return uri;
    }
}
