/*
 * Deferred task for the review screen that either shows a native ad (action 0) or starts the video
 * player (action 1) on its ShareVideoFragment; other codes throw a NullPointerException.
 */
package app.review;

public final class ReviewRunnable implements Runnable {
    public final int action;
    public final Object target;

    public ReviewRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void run() {
        switch(action) {
            case 0: {
                ShareVideoFragment.showNativeAd((ShareVideoFragment)target);
                return;
            }
            case 1: {
                ShareVideoFragment.startPlayer((ShareVideoFragment)target);
                return;
            }
            default:
                throw null;
        }
    }
}
