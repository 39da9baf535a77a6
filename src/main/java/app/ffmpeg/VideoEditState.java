/*
 * Holds the settings for one trim job: context, input and output names and files, output folder
 * and file name, start and end times, a duration string, and the ExportCallback that
 * PreCutCallback reports to. Instances come from Factory.create, which throws on a null context.
 */
package app.ffmpeg;

import app.editor.ExportCallback;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.File;

public final class VideoEditState {
    public static final Factory companion = new Factory(null);
    public ExportCallback callback;
    public final Context context;
    public File outputFile;

    public VideoEditState(Context context, DefaultConstructorMarker marker) {
        this.context = context;
        this.inputName = "";
        this.outputName = "";
        // Start and end default to "00:00:00", the same form that MediaUtils.formatTime produces.
        // Every other field except the names stays null until set.
        this.startTime = "00:00:00";
        this.endTime = "00:00:00";
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
        }

        public final VideoEditState create(Context context) {
            if (context != null) {
                return new VideoEditState(context, null);
            }
            Intrinsics.throwNpe("context");
            throw null;
        }
    }

    public String inputName;
    public String outputName;
    public String startTime;
    public String endTime;
    public File inputFile;
    public String outputFolder;
    public String outputFileName;
    public String duration;

}
