/*
 * Relays events from an FFmpeg run for an AudioSession to that session's ExportCallback, tagging
 * each one with "video". On success it first asks the media scanner to index the output file and
 * then calls onFileSaved. On failure it deletes any partial output, reports an IOException
 * carrying the FFmpeg message, and logs the message under "CMD". Progress lines go to onPathReady
 * and finish calls onDone. A null callback or context throws a NullPointerException, so both must
 * be set before the command runs.
 */
package app.ffmpeg;

import app.editor.ExportCallback;
import app.editor.StorageNames;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

import java.io.File;
import java.io.IOException;

public final class VideoCutCallback extends ExecuteBinaryResponseHandler {
    public final AudioSession session;
    public final File outputFile;

    public VideoCutCallback(AudioSession audioSession, File file) {
        this.session = audioSession;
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
        // Deletes the partial file first, so the listener is told of the error only after the
        // broken output is gone.
        if (this.outputFile.exists()) {
            this.outputFile.delete();
        }
        ExportCallback exportCallback = this.session.callback;
        if (exportCallback != null) {
            exportCallback.onError(new IOException(message));
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
        // The log call runs only after onError returns, because a null callback throws before
        // reaching this line.
        Log.e("CMD", message);
    }

    @Override
    public void onProgress(String message) {
        ExportCallback exportCallback = this.session.callback;
        if (exportCallback != null) {
            if (message != null) {
                StorageNames.Companion.getVideoFolder();
                exportCallback.onPathReady(message, "video");

            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onSuccess(String message) {
        String path = this.outputFile.getPath();
        Intrinsics.checkExpressionValueIsNotNull(path, "outputLocation.path");
        Context context = this.session.context;
        if (context != null) {
            File file = new File(path);
            // Let the media scanner index the new video.
            try {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ExportCallback exportCallback = this.session.callback;
            if (exportCallback != null) {
                File file2 = this.outputFile;
                StorageNames.Companion.getVideoFolder();
                exportCallback.onFileSaved(file2, "video");
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe("context");
            throw null;
        }
    }

    @Override
    public void onStart() {
    }
}
