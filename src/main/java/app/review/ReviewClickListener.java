/*
 * Click handler for the review screen's buttons. It dispatches on an integer action code to the
 * sharing, email, rating, delete and logging actions of a ShareVideoFragment, and most actions
 * pass along the fragment's current video path.
 */
package app.review;

import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

public final class ReviewClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 10 are handled. Share targets are 0 Messenger, 1 generic share, 2 Instagram, 7
     * YouTube, 8 WhatsApp, 9 Line and 10 Facebook, while 3 opens email, 4 asks for a rating, 5
     * deletes and 6 logs. Any other value throws a NullPointerException.
     */
    public final int action;
    /**
     * Cast to ShareVideoFragment on each use.
     */
    public final Object target;

    public ReviewClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch(action) {
            case 0: {
                ((ShareVideoFragment)target).shareToMessenger(((ShareVideoFragment)target).path);
                return;
            }
            case 1: {
                ((ShareVideoFragment)target).shareVideo(((ShareVideoFragment)target).getContext(), ((ShareVideoFragment)target).path);
                return;
            }
            case 2: {
                ((ShareVideoFragment)target).shareToInstagram(((ShareVideoFragment)target).getContext(), ((ShareVideoFragment)target).path);
                return;
            }
            case 3: {
                ShareVideoFragment.openEmailComposer((ShareVideoFragment)target);
                return;
            }
            case 4: {
                ShareVideoFragment.maybeShowRate((ShareVideoFragment)target, true);
                return;
            }
            case 5: {
                // Playback is paused so the video does not keep running behind the delete dialog.
                ShareVideoFragment.showDeleteDialog((ShareVideoFragment)target);
                final SimpleExoPlayer player = ((ShareVideoFragment)target).player;
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                return;
            }
            case 6: {
                final SimpleExoPlayer player = ((ShareVideoFragment)target).player;
                // Logs the buffered position, or the text null when no player exists, and changes
                // nothing.
                Log.e("updateProgressBar", String.valueOf(player != null ? player.getBufferedPosition() : null));
                return;
            }
            case 7: {
                ((ShareVideoFragment)target).shareToYoutube(((ShareVideoFragment)target).getContext(), ((ShareVideoFragment)target).path);
                return;
            }
            case 8: {
                ((ShareVideoFragment)target).shareToWhatsapp(((ShareVideoFragment)target).getContext(), ((ShareVideoFragment)target).path);
                return;
            }
            case 9: {
                ((ShareVideoFragment)target).shareToLine(((ShareVideoFragment)target).getContext(), ((ShareVideoFragment)target).path);
                return;
            }
            case 10: {
                ((ShareVideoFragment)target).shareToFacebook(((ShareVideoFragment)target).path);
                return;
            }
            default:
                throw null;
        }
    }
}
