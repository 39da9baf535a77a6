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
                PreviewVideoFragment.showNativeAd((PreviewVideoFragment)target);
                return;
            }
            case 1: {
                PreviewVideoFragment.startPlayer((PreviewVideoFragment)target);
                return;
            }
            default:
                throw null;
        }
    }
}
