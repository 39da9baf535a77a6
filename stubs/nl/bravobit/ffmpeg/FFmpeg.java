// Stand-in for nl.bravobit's Android FFmpeg (not served here): runs Debian's ffmpeg binary with the
// caller's arguments, reports each output line as progress, then success or failure by exit code,
// all on the main thread.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static final String BINARY = "ffmpeg";
    private static FFmpeg instance;
    private Boolean supported;

    /**
     * The context is ignored here; the library uses it to reach the binary shipped with the app,
     * while this stub starts whatever ffmpeg the system path finds.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Decides by running ffmpeg -version once and caching whether it exited with 0; the library
     * checks the device CPU and its own binary instead.
     */
    public synchronized boolean isSupported() {
        if (supported == null) {
            try {
                Process process = new ProcessBuilder(BINARY, "-version").redirectErrorStream(true)
                        .redirectOutput(new File("/dev/null")).start();
                supported = process.waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                supported = false;
            }
        }
        return supported;
    }

    public FFtask execute(String[] cmd, FFcommandExecuteResponseHandler handler) {
        List<String> command = new ArrayList<>();
        command.add(BINARY);
        command.addAll(Arrays.asList(cmd));
        Task task = new Task(command, handler);
        handler.onStart();
        task.thread.start();
        return task;
    }

    public boolean killRunningProcesses(FFtask task) {
        return task != null && task.killRunningProcess();
    }

    static final class Task implements FFtask {
        final Handler main = new Handler(Looper.getMainLooper());
        final Thread thread;
        volatile Process process;
        volatile boolean completed;
        volatile boolean killed;

        Task(List<String> command, FFcommandExecuteResponseHandler handler) {
            thread = new Thread(() -> {
                StringBuilder output = new StringBuilder();
                int exitCode;
                try {
                    process = new ProcessBuilder(command).redirectErrorStream(true)
                            .redirectInput(new File("/dev/null")).start();
                    if (killed) {
                        process.destroy();
                    }
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                        for (String line; (line = reader.readLine()) != null; ) {
                            output.append(line).append('\n');
                            String message = line;
                            main.post(() -> handler.onProgress(message));
                        }
                    }
                    exitCode = process.waitFor();
                } catch (IOException | InterruptedException e) {
                    output.append(e.getMessage());
                    exitCode = -1;
                }
                completed = true;
                String result = output.toString();
                boolean success = exitCode == 0 && !killed;
                main.post(() -> {
                    if (success) {
                        handler.onSuccess(result);
                    } else {
                        handler.onFailure(result);
                    }
                    handler.onFinish();
                });
            }, "ffmpeg");
        }

        @Override
        public boolean isProcessCompleted() {
            return completed;
        }

        @Override
        public boolean killRunningProcess() {
            killed = true;
            Process running = process;
            if (running != null) {
                running.destroy();
            }
            return true;
        }
    }
}
