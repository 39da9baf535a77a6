/*
 * Reacts to the editor's range selector by seeking the player to the range start and showing the
 * start and end times as a label.
 */
package app.editor;

import app.media.MediaUtils;
import app.media.callback.Callback;
import app.ui.ViewIds;

import android.util.Log;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class TimeRangeListener implements Callback {
    public final CutVideoFragment editor;
    /**
     * Zero disables all updates; otherwise it is the upper bound for seeking.
     */
    public final long durationMs;
    public TimeRangeListener(CutVideoFragment editor, long durationMs) {
        this.editor = editor;
        this.durationMs = durationMs;
    }

    @Override
    public void onRangeChanged(Number min, Number max) {
        long position = min.longValue();
        try {
            if (durationMs != 0L) {
                // Clamps the seek target: with min 12000 and duration 10000 the player seeks to
                // 10000.
                if (position > durationMs) {
                    position = durationMs;
                }
                if (editor.player != null) {
                    editor.player.seekTo(position);
                }
                final TextView edit_time_duration = (TextView) editor.findViewCached(ViewIds.edit_time_duration);
                Intrinsics.checkExpressionValueIsNotNull(edit_time_duration, "edit_time_duration");
                // The label uses the unclamped min and max, each converted to int.
                edit_time_duration.setText(MediaUtils.INSTANCE.formatTime(min.intValue()) + " - " + MediaUtils.INSTANCE.formatTime(max.intValue()));
            }
        } catch (Exception e) {
            // Failures inside the block are only logged under the vlc-time tag and are not
            // rethrown.
            Log.d("vlc-time", e.toString());
        }
    }
}
