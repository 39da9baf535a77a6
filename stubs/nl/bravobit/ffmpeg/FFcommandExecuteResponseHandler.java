// Stand-in for nl.bravobit's Android FFmpeg (not served here): the callbacks of one FFmpeg run.
package nl.bravobit.ffmpeg;

public interface FFcommandExecuteResponseHandler {
    void onStart();

    void onProgress(String message);

    void onSuccess(String message);

    void onFailure(String message);

    void onFinish();
}
