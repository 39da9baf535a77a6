package app.review;

import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

public final class ReviewClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ReviewClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch(action) {
            case 0: {
                ((PreviewVideoFragment)target).shareToMessenger(((PreviewVideoFragment)target).path);
                return;
            }
            case 1: {
                ((PreviewVideoFragment)target).shareVideo(((PreviewVideoFragment)target).getContext(), ((PreviewVideoFragment)target).path);
                return;
            }
            case 2: {
                ((PreviewVideoFragment)target).shareToInstagram(((PreviewVideoFragment)target).getContext(), ((PreviewVideoFragment)target).path);
                return;
            }
            case 3: {
                PreviewVideoFragment.openEmailComposer((PreviewVideoFragment)target);
                return;
            }
            case 4: {
                PreviewVideoFragment.maybeShowRate((PreviewVideoFragment)target, true);
                return;
            }
            case 5: {
                PreviewVideoFragment.showDeleteDialog((PreviewVideoFragment)target);
                final SimpleExoPlayer player2 = ((PreviewVideoFragment)target).player;
                if (player2 != null) {
                    player2.setPlayWhenReady(false);
                }
                return;
            }
            case 6: {
                final SimpleExoPlayer player = ((PreviewVideoFragment)target).player;
                Log.e("updateProgressBar", String.valueOf(player != null ? player.getBufferedPosition() : null));
                return;
            }
            case 7: {
                ((PreviewVideoFragment)target).shareToYoutube(((PreviewVideoFragment)target).getContext(), ((PreviewVideoFragment)target).path);
                return;
            }
            case 8: {
                ((PreviewVideoFragment)target).shareToWhatsapp(((PreviewVideoFragment)target).getContext(), ((PreviewVideoFragment)target).path);
                return;
            }
            case 9: {
                ((PreviewVideoFragment)target).shareToLine(((PreviewVideoFragment)target).getContext(), ((PreviewVideoFragment)target).path);
                return;
            }
            case 10: {
                ((PreviewVideoFragment)target).shareToFacebook(((PreviewVideoFragment)target).path);
                return;
            }
            default:
                throw null;
        }
    }
}
