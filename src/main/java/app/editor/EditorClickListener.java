package app.editor;

import app.ui.ViewIds;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class EditorClickListener implements View.OnClickListener {
    public final int action;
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
                final ComponentActivity activity = ((PreviewVideoFragment)target).getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                return;
            }
            case 1: {
                // slow edit mode
                PreviewVideoFragment.setLoading((PreviewVideoFragment)target, true);
                final SimpleExoPlayer player = ((PreviewVideoFragment)target).player;
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                final SimpleExoPlayer player2 = ((PreviewVideoFragment)target).player;
                if (player2 != null) {
                    player2.release();
                }
                ((PreviewVideoFragment)target).thumbnailTask.cancel(true);
                ((PreviewVideoFragment)target).fastMode = true;
                PreviewVideoFragment.startCut((PreviewVideoFragment)target, ((PreviewVideoFragment)target).videoPath);
                final ConstraintLayout editModeSlow = (ConstraintLayout)((PreviewVideoFragment)target).findViewCached(ViewIds.edit_mode_slow);
                Intrinsics.checkExpressionValueIsNotNull(editModeSlow, "edit_mode_slow");
                editModeSlow.setEnabled(false);
                return;
            }
            case 2: {
                // fast edit mode
                PreviewVideoFragment.setLoading((PreviewVideoFragment)target, true);
                final SimpleExoPlayer player3 = ((PreviewVideoFragment)target).player;
                if (player3 != null) {
                    player3.setPlayWhenReady(false);
                }
                final SimpleExoPlayer player4 = ((PreviewVideoFragment)target).player;
                if (player4 != null) {
                    player4.release();
                }
                ((PreviewVideoFragment)target).thumbnailTask.cancel(true);
                ((PreviewVideoFragment)target).fastMode = false;
                PreviewVideoFragment.startCut((PreviewVideoFragment)target, ((PreviewVideoFragment)target).videoPath);
                final ConstraintLayout editModeFast = (ConstraintLayout)((PreviewVideoFragment)target).findViewCached(ViewIds.edit_mode_fast);
                Intrinsics.checkExpressionValueIsNotNull(editModeFast, "edit_mode_fast");
                editModeFast.setEnabled(false);
                return;
            }
            default:
                throw null;
        }
    }
}
