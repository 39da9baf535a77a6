package app.ffmpeg;

import app.editor.ExportCallback;
import app.editor.StorageNames;

import e.i.b.h;

import java.io.File;
import java.io.IOException;

public final class PreCutCallback extends g.a.a.c_2 {
    public final VideoEditState session;
    public final File outputFile;

    public PreCutCallback(VideoEditState videoEditState, File file) {
        this.session = videoEditState;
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
            return;
        }
        h.a();
        throw null;
    }

    @Override
    public void c(String str) {
        ExportCallback exportCallback = this.session.callback;
        if (exportCallback != null) {
            File file = this.outputFile;
            StorageNames.Companion.getPreCutFolder();
            exportCallback.onFileSaved(file, "pre_cut");
            return;
        }
        h.a();
        throw null;
    }

    @Override
    public void b(String str) {
        ExportCallback exportCallback = this.session.callback;
        if (exportCallback != null) {
            if (str != null) {
                StorageNames.Companion.getPreCutFolder();
                exportCallback.onPathReady(str, "pre_cut");
                return;
            }
            h.a();
            throw null;
        }
        h.a();
        throw null;
    }

    @Override
    public void l() {
    }
}
