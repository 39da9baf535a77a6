/*
 * Static handlers that the rating dialog's views call, one set per layout variant; most V1 and V7
 * handlers just forward to V3, and the V3 rating handler reuses V7's. A star change picks a level
 * from the rating, and that level indexes the title and message string arrays and sets the status
 * image. The rate handlers go through rate(), which ignores zero stars, sends five stars to the
 * store and otherwise swaps the rate layout for the feedback layout. The later, feedback and close
 * handlers each dismiss the dialog before they call the listener.
 */
package app.rate.dialog.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsavio.slowmotion.R;

// Handlers of the rating dialog's layouts (v1, v3, v7). Five stars lead to the store page; fewer
// stars turn the dialog to its feedback part. The listener keeps the app's rating state.
public final class RateDialogs {
    /**
     * Callbacks for the dialog's outcome; rate() calls onRatingSelected before onRateDone, and the
     * feedback and close handlers both report onClose.
     */
    public interface RateListener {
        void onRateDone();

        void onLater();

        void onClose();

        void onRatingSelected(float rating);
    }

    /**
     * Runs the V7 update, then hides the default message so only the level message shows.
     */
    public static void onRatingChangedV3(Button rateButton, ImageView statusImage, TextView messageText, TextView titleText,
            TextView defaultMessageText, RatingBar bar, float rating, boolean fromUser) {
        onRatingChangedV7(rateButton, statusImage, messageText, titleText, bar, rating, fromUser);
        defaultMessageText.setVisibility(View.GONE);
    }

    public static void onRatingChangedV1(Button rateButton, ImageView statusImage, TextView messageText, TextView titleText,
            TextView defaultMessageText, RatingBar bar, float rating, boolean fromUser) {
        onRatingChangedV3(rateButton, statusImage, messageText, titleText, defaultMessageText, bar, rating, fromUser);
    }

    /**
     * Five stars give level 2, 3 up to below 5 give 1, anything lower gives 0; e.g. 3.5 stars
     * picks the second entry of both string arrays and image level 1, so each array needs at least
     * three entries. The button is enabled only above zero, and fromUser is not read.
     */
    public static void onRatingChangedV7(Button rateButton, ImageView statusImage, TextView messageText, TextView titleText,
            RatingBar bar, float rating, boolean fromUser) {
        rateButton.setEnabled(rating > 0);
        int level = rating >= 5 ? 2 : rating >= 3 ? 1 : 0;
        Context context = bar.getContext();
        titleText.setText(context.getResources().getStringArray(R.array.rate_titles)[level]);
        messageText.setText(context.getResources().getStringArray(R.array.rate_messages)[level]);
        messageText.setVisibility(View.VISIBLE);
        statusImage.setImageLevel(level);
    }

    /**
     * Plays the animation and runs rate(); its result is not used, so this variant leaves its
     * buttons shown beside the feedback part.
     */
    public static void onRateClickV3(Button rateButton, Animation animation, RateListener listener, RatingBar ratingBar,
            RelativeLayout rateLayout, RelativeLayout feedbackLayout, Dialog dialog, View v) {
        rateButton.startAnimation(animation);
        rate(listener, ratingBar, rateLayout, feedbackLayout, dialog);
    }

    public static void onRateClickV1(Button rateButton, Animation animation, RateListener listener, RatingBar ratingBar,
            RelativeLayout rateLayout, RelativeLayout feedbackLayout, Dialog dialog, View v) {
        onRateClickV3(rateButton, animation, listener, ratingBar, rateLayout, feedbackLayout, dialog, v);
    }

    /**
     * Hides the rate and later buttons and the star logo only when rate() switched to the feedback
     * part; zero or five stars leave them as they are.
     */
    public static void onRateClickV7(RateListener listener, RatingBar ratingBar, RelativeLayout rateLayout,
            RelativeLayout feedbackLayout, Button rateButton, Button laterButton, ImageView logoStarImage, Dialog dialog, View v) {
        if (rate(listener, ratingBar, rateLayout, feedbackLayout, dialog)) {
            rateButton.setVisibility(View.GONE);
            laterButton.setVisibility(View.GONE);
            logoStarImage.setVisibility(View.GONE);
        }
    }

    // Returns true when the dialog turned to its feedback part.
    private static boolean rate(RateListener listener, RatingBar ratingBar, RelativeLayout rateLayout,
            RelativeLayout feedbackLayout, Dialog dialog) {
        float rating = ratingBar.getRating();
        if (rating <= 0) {
            return false;
        }
        // Five stars dismiss the dialog and return false, so the V7 caller hides nothing.
        if (rating >= 5) {
            dialog.dismiss();
            Context context = dialog.getContext();
            // The market scheme opens the store app; when no activity takes it, the catch opens
            // the same package's page over https. NEW_TASK lets startActivity work from a context
            // that is not an activity.
            Uri store = Uri.parse("market://details?id=" + context.getPackageName());
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, store).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                // If this fails too, the exception leaves the method and the listener calls below
                // are skipped.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            listener.onRatingSelected(rating);
            listener.onRateDone();
            return false;
        }
        // Below five stars the dialog stays open; only the layouts swap, and onRateDone is not
        // called.
        rateLayout.setVisibility(View.GONE);
        feedbackLayout.setVisibility(View.VISIBLE);
        listener.onRatingSelected(rating);
        return true;
    }

    /**
     * Shared by every later and later-from-feedback handler; it dismisses before reporting
     * onLater, and v is not read.
     */
    public static void onLaterClickV3(Button laterButton, Animation animation, RateListener listener, Dialog dialog, View v) {
        laterButton.startAnimation(animation);
        dialog.dismiss();
        listener.onLater();
    }

    public static void onLaterClickV1(Button laterButton, Animation animation, RateListener listener, Dialog dialog, View v) {
        onLaterClickV3(laterButton, animation, listener, dialog, v);
    }

    public static void onLaterClickV7(Button laterButton, Animation animation, RateListener listener, Dialog dialog, View v) {
        onLaterClickV3(laterButton, animation, listener, dialog, v);
    }

    public static void onLaterFeedbackClickV3(Button laterFeedbackButton, Animation animation, RateListener listener, Dialog dialog,
            View v) {
        onLaterClickV3(laterFeedbackButton, animation, listener, dialog, v);
    }

    public static void onLaterFeedbackClickV1(Button laterFeedbackButton, Animation animation, RateListener listener, Dialog dialog,
            View v) {
        onLaterClickV3(laterFeedbackButton, animation, listener, dialog, v);
    }

    public static void onLaterFeedbackClickV7(Button laterFeedbackButton, Animation animation, RateListener listener, Dialog dialog,
            View v) {
        onLaterClickV3(laterFeedbackButton, animation, listener, dialog, v);
    }

    // Feedback goes by mail to the developer.
    public static void onFeedbackClickV3(Button feedbackButton, Animation animation, RateListener listener, Dialog dialog, View v) {
        feedbackButton.startAnimation(animation);
        dialog.dismiss();
        Context context = dialog.getContext();
        // SENDTO with a mailto URI offers only apps that handle mail links; the address comes from
        // feedback_email, the subject is the app name and the chooser title is rate_feedback.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", context.getString(R.string.feedback_email), null));
        mail.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(Intent.createChooser(mail, context.getString(R.string.rate_feedback)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Reports onClose, the same as the close button, rather than onRateDone.
        listener.onClose();
    }

    public static void onFeedbackClickV1(Button feedbackButton, Animation animation, RateListener listener, Dialog dialog, View v) {
        onFeedbackClickV3(feedbackButton, animation, listener, dialog, v);
    }

    public static void onFeedbackClickV7(Button feedbackButton, Animation animation, RateListener listener, Dialog dialog, View v) {
        onFeedbackClickV3(feedbackButton, animation, listener, dialog, v);
    }

    public static void onCloseClickV3(Dialog dialog, RateListener listener, View v) {
        dialog.dismiss();
        listener.onClose();
    }
}
