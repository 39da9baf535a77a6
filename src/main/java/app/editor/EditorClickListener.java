package app.editor;

import app.ui.ViewIds;
import a.e.b.b.d0;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import e.i.b.h;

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
                PreviewVideoFragment.setLoadingState((PreviewVideoFragment)target, true);
                final d0 player = ((PreviewVideoFragment)target).player;
                if (player != null) {
                    player.b_3.a(false);
                }
                final d0 player2 = ((PreviewVideoFragment)target).player;
                if (player2 != null) {
                    player2.a();
                }
                ((PreviewVideoFragment)target).thumbnailTask.cancel(true);
                ((PreviewVideoFragment)target).fastMode = true;
                PreviewVideoFragment.cutVideo((PreviewVideoFragment)target, ((PreviewVideoFragment)target).videoPath);
                final ConstraintLayout editModeSlow = (ConstraintLayout)((PreviewVideoFragment)target).findViewCached(ViewIds.edit_mode_slow);
                h.a(editModeSlow, "edit_mode_slow");
                editModeSlow.setEnabled(false);
                return;
            }
            case 2: {
                // fast edit mode
                PreviewVideoFragment.setLoadingState((PreviewVideoFragment)target, true);
                final d0 player3 = ((PreviewVideoFragment)target).player;
                if (player3 != null) {
                    player3.b_3.a(false);
                }
                final d0 player4 = ((PreviewVideoFragment)target).player;
                if (player4 != null) {
                    player4.a();
                }
                ((PreviewVideoFragment)target).thumbnailTask.cancel(true);
                ((PreviewVideoFragment)target).fastMode = false;
                PreviewVideoFragment.cutVideo((PreviewVideoFragment)target, ((PreviewVideoFragment)target).videoPath);
                final ConstraintLayout editModeFast = (ConstraintLayout)((PreviewVideoFragment)target).findViewCached(ViewIds.edit_mode_fast);
                h.a(editModeFast, "edit_mode_fast");
                editModeFast.setEnabled(false);
                return;
            }
            default:
                throw null;
        }
    }
}
