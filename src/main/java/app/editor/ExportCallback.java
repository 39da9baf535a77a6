/*
 * Callback for export results: output and pre-cut paths, saved file, completion, or failure.
 */
package app.editor;

import java.io.File;

public interface ExportCallback {
    void onDone();
    void onError(Exception e);

    void onPathReady(String outputPath, String preCutPath);

    void onFileSaved(File file, String preCutPath);
}
