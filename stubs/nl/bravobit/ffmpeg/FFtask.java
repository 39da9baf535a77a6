// Stand-in for nl.bravobit's Android FFmpeg (not served here): one running FFmpeg process.
package nl.bravobit.ffmpeg;

public interface FFtask {
    boolean isProcessCompleted();

    boolean killRunningProcess();
}
