package app.ffmpeg;

import app.editor.ExportCallback;
import app.editor.StorageNames;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import e.i.b.h;

import java.io.File;
import java.io.IOException;

public final class VideoCutCallback extends g.a.a.c_2 {
    public final AudioSession session;
    public final File outputFile;

    public VideoCutCallback(AudioSession audioSession, File file) {
        this.session = audioSession;
        this.outputFile = file;
    }

    @Override
    public void d() {
        ExportCallback exportCallback = this.session.callback;
        if (exportCallback != null) {
            exportCallback.onDone();
        } else {
            h.a();
            throw null;
        }
    }

    @Override
    public void a(String str) {
        if (this.outputFile.exists()) {
            this.outputFile.delete();
        }
        ExportCallback exportCallback = this.session.callback;
        if (exportCallback != null) {
            exportCallback.onError(new IOException(str));
        } else {
            h.a();
            throw null;
        }
        Log.e("CMD", str);
    }

    @Override
    public void b(String str) {
        ExportCallback exportCallback = this.session.callback;
        if (exportCallback != null) {
            if (str != null) {
                StorageNames.Companion.getVideoFolder();
                exportCallback.onPathReady(str, "video");

            } else {
                h.a();
                throw null;
            }
        } else {
            h.a();
            throw null;
        }
    }

    @Override
    public void c(String str) {
        String path = this.outputFile.getPath();
        h.a(path, "outputLocation.path");
        Context context = this.session.context;
        if (context != null) {
            File file = new File(path);
            // Let the media scanner index the new video.
            try {
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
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
                h.a();
                throw null;
            }
        } else {
            h.a("context");
            throw null;
        }
    }

    @Override
    public void l() {
    }
}
