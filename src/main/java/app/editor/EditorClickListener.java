/*
 * Click handler for the editor's back button and its two edit-mode buttons, choosing what to do by
 * an integer action code fixed at construction. Switching mode shows the loading state, then stops
 * and releases the current player and cancels thumbnail generation. It then records the chosen
 * mode on the fragment and restarts cutting of the same video path.
 */
package app.editor;

import app.ui.ViewIds;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class EditorClickListener implements View.OnClickListener {
    /**
     * 0 is back, 1 is fast edit mode and 2 is slow edit mode; any other value makes onClick throw
     * a NullPointerException.
     */
    public final int action;
    /**
     * Cast to CutVideoFragment in every handled case.
     */
    public final Object target;

    public EditorClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch(action) {
            case 0: {
                // back
                final ComponentActivity activity = ((CutVideoFragment)target).getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                return;
            }
            case 1: {
                // fast edit mode
                CutVideoFragment.setLoading((CutVideoFragment)target, true);
                // Playback is paused before release; both steps are skipped when no player exists.
                final SimpleExoPlayer player = ((CutVideoFragment)target).player;
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                if (player != null) {
                    player.release();
                }
                ((CutVideoFragment)target).thumbnailTask.cancel(true);
                ((CutVideoFragment)target).fastMode = true;
                CutVideoFragment.startCut((CutVideoFragment)target, ((CutVideoFragment)target).videoPath);
                // The other mode's button is disabled so it cannot be started while this one
                // restarts; the Kotlin check throws if the view lookup returned null.
                final ConstraintLayout editModeSlow = (ConstraintLayout)((CutVideoFragment)target).findViewCached(ViewIds.edit_mode_slow);
                Intrinsics.checkExpressionValueIsNotNull(editModeSlow, "edit_mode_slow");
                editModeSlow.setEnabled(false);
                return;
            }
            case 2: {
                // slow edit mode
                CutVideoFragment.setLoading((CutVideoFragment)target, true);
                final SimpleExoPlayer player = ((CutVideoFragment)target).player;
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                if (player != null) {
                    player.release();
                }
                ((CutVideoFragment)target).thumbnailTask.cancel(true);
                ((CutVideoFragment)target).fastMode = false;
                CutVideoFragment.startCut((CutVideoFragment)target, ((CutVideoFragment)target).videoPath);
                final ConstraintLayout editModeFast = (ConstraintLayout)((CutVideoFragment)target).findViewCached(ViewIds.edit_mode_fast);
                Intrinsics.checkExpressionValueIsNotNull(editModeFast, "edit_mode_fast");
                editModeFast.setEnabled(false);
                return;
            }
            default:
                throw null;
        }
    }
}
