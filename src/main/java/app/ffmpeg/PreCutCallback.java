/*
 * Forwards events from an FFmpeg binary run to the ExportCallback stored on a VideoEditState,
 * tagging each event with "pre_cut". Progress lines go to onPathReady, success reports the output
 * file through onFileSaved, failure deletes any partial output before onError, and finish calls
 * onDone. Each handler throws a NullPointerException when the session's callback is null, so the
 * callback must be set before the command starts.
 */
package app.ffmpeg;

import app.editor.ExportCallback;
import app.editor.StorageNames;

import kotlin.jvm.internal.Intrinsics;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

import java.io.File;
import java.io.IOException;

public final class PreCutCallback extends ExecuteBinaryResponseHandler {
    public final VideoEditState session;
    public final File outputFile;

    public PreCutCallback(VideoEditState videoEditState, File file) {
        this.session = videoEditState;
        this.outputFile = file;
    }

    @Override
    public void onFinish() {
        ExportCallback exportCallback = this.session.callback;
        if (exportCallback != null) {
            exportCallback.onDone();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onFailure(String message) {
        // Removes whatever the failed run wrote, so no half-written pre-cut file is left at the
        // output path.
        if (this.outputFile.exists()) {
            this.outputFile.delete();
        }
        ExportCallback exportCallback = this.session.callback;
        if (exportCallback != null) {
            // The FFmpeg output message becomes the IOException text, so the listener sees why the
            // run failed.
            exportCallback.onError(new IOException(message));
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public void onSuccess(String message) {
        ExportCallback exportCallback = this.session.callback;
        if (exportCallback != null) {
            File file = this.outputFile;
            StorageNames.Companion.getPreCutFolder();
            exportCallback.onFileSaved(file, "pre_cut");
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public void onProgress(String message) {
        ExportCallback exportCallback = this.session.callback;
        if (exportCallback != null) {
            // A null progress line throws instead of reaching the callback.
            if (message != null) {
                StorageNames.Companion.getPreCutFolder();
                exportCallback.onPathReady(message, "pre_cut");
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public void onStart() {
    }
}
