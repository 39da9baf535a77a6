/*
 * Holds the settings for one audio export job: context, input and output names and files, output
 * folder, volume, speed, an enabled flag, whether the input has audio, and the ExportCallback that
 * VideoCutCallback reports to. Instances are built through Factory.create, which throws on a null
 * context.
 */
package app.ffmpeg;

import app.editor.ExportCallback;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.File;

public final class AudioSession {
    public static final Factory companion = new Factory(null);
    public ExportCallback callback;
    public final Context context;
    public boolean enabled;
    public File outputFile;
    public float volume;

    /**
     * Names start empty, volume at 1.0 and enabled true. Speed stays 0 and hasAudio false, and the
     * files and callback stay null until the caller sets them.
     */
    public AudioSession(Context context, DefaultConstructorMarker marker) {
        this.context = context;
        this.inputName = "";
        this.outputName = "";
        this.volume = 1.0f;
        this.enabled = true;
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
        }

        public final AudioSession create(Context context) {
            if (context != null) {
                return new AudioSession(context, null);
            }
            Intrinsics.throwNpe("context");
            throw null;
        }
    }

    public String inputName;
    public String outputName;
    public File inputFile;
    public String outputFolder;
    public boolean hasAudio;
    public float speed;
}
