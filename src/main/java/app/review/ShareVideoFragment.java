/*
 * Shows a finished video for preview and sharing. onCreateView reads the video path and gallery
 * flag from the fragment arguments. onViewCreated wires the controls, counts the saved videos and
 * loads the rating state from preferences. Each share handler checks whether its target package is
 * installed and sends the file through a FileProvider content URI, otherwise falling back to a
 * generic send. Leaving by the back key or a control goes through maybeShowRate, which may open a
 * rating dialog whose listener writes rate_star, rate_show, rate_time and rate_use_time before
 * navigateToMain runs. The player built in preparePlayer is rebuilt once after an error if it had
 * reached the ready state.
 */
package app.review;

import app.ui.DismissDialogListener;
import app.rate.dialog.ui.RateDialogs;
import app.ui.ViewIds;
import app.media.MediaUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.valsavio.slowmotion.App;
import com.valsavio.slowmotion.MainActivity;
import com.valsavio.slowmotion.R;
import com.library.greensoft.rate.RatingBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements Player.EventListener so the player built in preparePlayer reports its state changes
 * and errors back to this fragment, which drives the rewind at the end and the rebuild after an
 * error.
 */
public final class ShareVideoFragment extends Fragment implements Player.EventListener {

    /**
     * Set from the key_galery argument in onCreateView. When true and goHome is false,
     * navigateToMain presses back instead of restarting MainActivity.
     */
    public boolean fromGallery;

    /**
     * Path of the video being previewed and shared, read from key_path; it becomes an empty string
     * when the argument is absent. The fallbacks for a missing package share this value, not their
     * filePath argument.
     */
    public String path = new String();

    /**
     * Created by preparePlayer and replaced on each rebuild. It stays null if building fails,
     * which is why each use checks it first.
     */
    public SimpleExoPlayer player;
    /**
     * Cleared when the player first reaches STATE_READY. onPlayerError schedules a rebuild only
     * while this is false, and sets it back to true, so a player that fails again before becoming
     * ready is not rebuilt a second time.
     */
    public boolean isFirstPlayback = true;
    /**
     * Gate for the rating dialog, loaded from rate_show in onViewCreated. showRateDialog clears
     * it, so later maybeShowRate calls on the same fragment navigate without reopening the dialog.
     */
    public boolean showRate = true;

    /**
     * Number of entries in the SlowMotion/Video folder, counted in onViewCreated. maybeShowRate
     * needs at least 5 before it considers the dialog.
     */
    public int videoCount;
    /**
     * Stored rating from rate_star, 0 when nothing is stored. The value 6 is written by onLater
     * for a user whose stored rating was 3, 4 or 6, and maybeShowRate gives it its own interval.
     */
    public float rateStar;
    /**
     * Epoch milliseconds from rate_time, stamped by later, close and 3 or 4 star choices; 0 means
     * no timestamp was stored.
     */
    public long rateTime;
    /**
     * Value of rate_use_time. maybeShowRate compares it with 10 for 3 and 4 star users, and
     * onRatingSelected resets it to 0.
     */
    public int rateUseTime;
    /**
     * Preferences taken from App in onViewCreated. It is null when the application is not an App,
     * and then no rating choice is saved.
     */
    public SharedPreferences prefs;
    /**
     * Backing map for getCachedView: raw keys are boxed view ids and values are the views found,
     * possibly null. It is cleared in onDestroyView.
     */
    public HashMap viewCache;

    /**
     * Exit path for the back key and, through the click listeners, the screen's controls. It
     * either opens the rating dialog or calls navigateToMain directly. Every branch that shows the
     * dialog returns at once, leaving navigation to the dialog's listener callbacks.
     */
    public static final void maybeShowRate(ShareVideoFragment fragment, boolean goHome) {
        // Playback is paused and the player released before any decision, because both the dialog
        // and navigation leave the preview behind.
        if (fragment.player != null) {
            fragment.player.setPlayWhenReady(false);
        }
        if (fragment.player != null) {
            fragment.player.release();
        }
        // Both gates must hold. With videoCount 4, or showRate false, every branch below is
        // skipped and the method navigates. showRate holds rate_show as loaded in onViewCreated,
        // or false once showRateDialog has run on this fragment.
        if (fragment.videoCount >= 5 && fragment.showRate) {
            float star = fragment.rateStar;
            // Re-ask after 4 hours, or after a week (and 10 uses) for a 3-4 star rating
            if (star == 0.0f) {
                long time = fragment.rateTime;
                // With rateTime 1,000,000 the dialog returns once the clock reaches 1,000,000 +
                // 14,400,000 = 15,400,000. A rateTime of 0 means no later or close was stamped, so
                // the dialog opens at once.
                if (time == 0 || time + 14400000 <= System.currentTimeMillis()) {
                    fragment.showRateDialog(true, goHome);
                    return;
                }
            } else if (star != 1.0f && star != 2.0f) {
                if (star == 3.0f || star == 4.0f) {
                    long time = fragment.rateTime;
                    // The && binds tighter than ||, so a zero time asks at once. Otherwise both
                    // the 604,800,000 ms interval and a rateUseTime of at least 10 are required.
                    // For example, a time more than a week old with rateUseTime 9 still navigates
                    // away.
                    if (time == 0 || time + 604800000 <= System.currentTimeMillis() && fragment.rateUseTime >= 10) {
                        fragment.showRateDialog(true, goHome);
                        return;
                    }
                } else if (star == 5.0f) {
                    long time = fragment.rateTime;
                    // A 5 star rating with no stored time opens the rating view. Once 14,400,000
                    // ms have passed since the stamp, the dialog opens with askRating false, which
                    // shows the feedback panel in place of the stars.
                    if (time == 0) {
                        fragment.showRateDialog(true, goHome);
                        return;
                    }
                    if (time + 14400000 <= System.currentTimeMillis()) {
                        fragment.showRateDialog(false, goHome);
                        return;
                    }
                } else {
                    if (star != 6.0f) {
                        return;
                    }
                    // 6 is the marker onLater stores. It uses the shorter 14,400,000 ms interval
                    // and, unlike 3 or 4, needs no use count.
                    long time = fragment.rateTime;
                    if (time == 0 || time + 14400000 <= System.currentTimeMillis()) {
                        fragment.showRateDialog(true, goHome);
                        return;
                    }
                }
            }
        }
        // Reached when a gate failed, when the stored rating is 1 or 2, or when the interval for
        // the stored rating has not yet elapsed.
        fragment.navigateToMain(goHome);
    }

    /**
     * Binds the native ad held by App to the template view and makes it visible. With no App or no
     * ad, the template is left as the layout defined it.
     */
    public static final void showNativeAd(ShareVideoFragment fragment) {
        Activity activity = fragment.getActivity();
        UnifiedNativeAd nativeAd = null;
        Application application;
        if (activity != null) {
            application = activity.getApplication();
        } else {
            application = null;
        }
        // The cast happens only when the application is an App, so any other Application subclass
        // yields null instead of a ClassCastException.
        App app = (App) (!(application instanceof App) ? null : application);
        if (app != null) {
            nativeAd = app.getNativeAd();
        }
        if (nativeAd != null) {
            TemplateView templateView = (TemplateView) (fragment.getCachedView(ViewIds.preview_my_template_share));
            if (templateView != null) {
                templateView.setNativeAd(nativeAd);
            }
            // The second lookup is served from viewCache and returns the same view as the first.
            TemplateView templateView2 = (TemplateView) (fragment.getCachedView(ViewIds.preview_my_template_share));
            if (templateView2 != null) {
                templateView2.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // super runs first and release after, both inside a try whose exceptions are discarded, so
        // a failing release cannot break teardown.
        try {
            super.onDestroy();
            if (this.player != null) {
                this.player.release();
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onDestroyView() {
        // Cached views belong to the destroyed hierarchy. Clearing the map makes getCachedView
        // search again in a recreated view instead of returning detached ones.
        super.onDestroyView();
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onPause() {
        try {
            // Pausing before super.onPause stops the preview while the fragment is hidden. The
            // player is not released here, so it keeps its prepared media and position.
            if (this.player != null) {
                this.player.setPlayWhenReady(false);
            }
            super.onPause();
        } catch (Exception unused) {
        }
    }

    @Override
    public void onResume() {
        try {
            // Exceptions from the base lifecycle call are swallowed; onStop below does the same.
            super.onResume();
        } catch (Exception unused) {
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
        } catch (Exception unused) {
        }
    }

    /**
     * Builds a new player for path each time it is called. A progressive media source reads the
     * file through a data source factory carrying a user agent and bandwidth meter. The player is
     * prepared, attached to the preview view, left paused and given this fragment as listener. Any
     * exception is logged, leaving player as it was at the point of failure.
     */
    public final void preparePlayer() {
        try {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), "VideoEditor"), bandwidthMeter);
            Uri uri = Uri.parse(this.path);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(uri));
            // The track selector goes to the player builder, while the bandwidth meter was given
            // only to the data source factory above.
            this.player = new SimpleExoPlayer.Builder(getContext()).setTrackSelector(trackSelector).build();
            if (this.player != null) {
                this.player.prepare(mediaSource);
            }
            // Focus is requested on the preview before the player is attached; both lookups go
            // through viewCache and get the same view.
            PlayerView playerView = (PlayerView) (getCachedView(ViewIds.share_video_preview));
            if (playerView != null) {
                playerView.requestFocus();
            }
            PlayerView playerView2 = (PlayerView) (getCachedView(ViewIds.share_video_preview));
            if (playerView2 != null) {
                playerView2.setPlayer(this.player);
            }
            if (this.player != null) {
                // The player stays paused after preparing until something calls
                // setPlayWhenReady(true).
                this.player.setPlayWhenReady(false);
            }
            if (this.player != null) {
                // Registering the fragment routes STATE_READY, STATE_ENDED and errors to the
                // callbacks below, which mark the first ready state, rewind at the end and drive
                // the rebuild.
                this.player.addListener(this);
            }
        } catch (Exception e) {
            Log.d("VideoPlayer", e.toString());
        }
    }

    /**
     * Sends the file to the package named below when it is installed, and otherwise falls back to
     * shareVideo with path. It takes its context from getContext(), unlike the other targets. With
     * the package installed, a null filePath does nothing.
     */
    public final void shareToMessenger(String filePath) {
        try {
            Context context = getContext();
            if (context != null) {
                boolean installed = false;
                try {
                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed. The empty catch then leaves installed false.
                    context.getPackageManager().getPackageInfo("com.facebook.orca", 0);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (!installed) {
                    shareVideo(getContext(), this.path);
                } else if (getContext() == null || filePath == null) {
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The read-permission flag lets the receiving app open the content URI built
                    // below, which it could not read without the grant.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setPackage("com.facebook.orca");
                    intent.setType("video/*");
                    // getUriForFile uses the package name as authority, so a FileProvider with
                    // that authority must cover the file's folder. Otherwise it throws
                    // IllegalArgumentException, which the outer catch logs.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName(), new File(filePath)));
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            Log.e("PreviewVideoFragment", e.getMessage());
        }
    }

    /**
     * Same install check and explicit send as the other targets, for the package named below. A
     * null context or filePath does nothing; a missing package falls back to shareVideo with path
     * rather than filePath.
     */
    public final void shareToLine(Context context, String filePath) {
        if (context != null && filePath != null) {
            try {
                boolean installed = false;
                try {
                    context.getPackageManager().getPackageInfo("jp.naver.line.android", 0);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (!installed) {
                    shareVideo(context, this.path);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setPackage("jp.naver.line.android");
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName(), new File(filePath)));
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e("PreviewVideoFragment", e.getMessage());
            }
        }
    }

    /**
     * Memoises findViewById per id. A miss searches the current root and stores the result even
     * when it is null. Because get returns null for that entry too, a missing view is searched
     * again on every call. With no view yet, before onCreateView or after onDestroyView, it
     * returns null without caching.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // The int id is boxed to Integer for the raw map both here and in put, so the lookup and
        // the stored key match.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Install check and explicit send for the package named below, with the same null handling and
     * fallback to shareVideo with path.
     */
    public final void shareToWhatsapp(Context context, String filePath) {
        if (context != null && filePath != null) {
            try {
                boolean installed = false;
                try {
                    context.getPackageManager().getPackageInfo("com.whatsapp", 0);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (!installed) {
                    shareVideo(context, this.path);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setPackage("com.whatsapp");
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName(), new File(filePath)));
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e("PreviewVideoFragment", e.getMessage());
            }
        }
    }

    /**
     * Install check and explicit send for the package named below. Failures such as a path the
     * FileProvider does not cover are logged by the outer catch.
     */
    public final void shareToYoutube(Context context, String filePath) {
        if (context != null && filePath != null) {
            try {
                boolean installed = false;
                try {
                    context.getPackageManager().getPackageInfo("com.google.android.youtube", 0);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (!installed) {
                    shareVideo(context, this.path);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setPackage("com.google.android.youtube");
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName(), new File(filePath)));
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e("PreviewVideoFragment", e.getMessage());
            }
        }
    }

    /**
     * Inflates the delete layout, shows it as an AlertDialog and wires its confirm and cancel
     * controls. Both controls are found in the dialog's own view, not through getCachedView.
     */
    public static final void showDeleteDialog(ShareVideoFragment fragment) {
        LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
        AlertDialog dialog = null;
        View dialogView = inflater.inflate(R.layout.view_delete, null);
        Context context = fragment.getContext();
        AlertDialog.Builder builder;
        // With no context no builder exists and dialog stays null. The listeners below are still
        // attached, receiving that null dialog.
        if (context != null) {
            builder = new AlertDialog.Builder(context);
        } else {
            builder = null;
        }
        if (builder != null) {
            builder.setView(dialogView);
        }
        if (builder != null) {
            // AlertDialog.Builder.show creates and displays the dialog in one call and returns it,
            // so the listeners get the live instance.
            dialog = builder.show();
        }
        ImageView imageView = dialogView.findViewById(ViewIds.delete_done_btn);
        if (imageView != null) {
            imageView.setOnClickListener(new DeleteConfirmListener(fragment, dialog));
        }
        RelativeLayout relativeLayout = dialogView.findViewById(ViewIds.delete_cancel);
        if (relativeLayout != null) {
            relativeLayout.setOnClickListener(new DismissListener(dialog));
        }
    }

    /**
     * Instance factory that packs the video path and gallery flag into arguments under key_path
     * and key_galery. onCreateView reads the same keys, so their spelling must stay in step.
     */
    public final ShareVideoFragment newInstance(String videoPath, boolean isFromGallery) {
        ShareVideoFragment fragment = new ShareVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_path", videoPath);
        bundle.putBoolean("key_galery", isFromGallery);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Install check and explicit send for the package named below; a null context or filePath
     * returns without any share.
     */
    public final void shareToInstagram(Context context, String filePath) {
        if (context != null && filePath != null) {
            try {
                boolean installed = false;
                try {
                    context.getPackageManager().getPackageInfo("com.instagram.android", 0);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (!installed) {
                    shareVideo(context, this.path);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setPackage("com.instagram.android");
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName(), new File(filePath)));
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e("PreviewVideoFragment", e.getMessage());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated without attaching; the container supplies only layout parameters,
        // as a Fragment view must not be added by the fragment itself.
        View view = layoutInflater.inflate(R.layout.fragment_share, viewGroup, false);
        FragmentActivity activity = getActivity();
        // Only a MainActivity host has its action bar hidden; any other host keeps its bar.
        if (!(activity instanceof MainActivity)) {
            activity = null;
        }
        MainActivity mainActivity = (MainActivity) activity;
        if (mainActivity != null) {
            ActionBar actionBar = mainActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        Bundle arguments = getArguments();
        String argumentPath;
        // Missing arguments and a missing key_path both give an empty path. getBoolean returns
        // false when key_galery is absent.
        if (arguments == null || (argumentPath = arguments.getString("key_path")) == null) {
            argumentPath = "";
        }
        this.path = argumentPath;
        Bundle galleryArguments = getArguments();
        this.fromGallery = galleryArguments != null ? galleryArguments.getBoolean("key_galery") : false;
        return view;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        String message;
        Log.i("PreviewVideoFragment", "onPlayerStateChanged: playWhenReady = " + playWhenReady + " playbackState = " + playbackState);
        if (playbackState == Player.STATE_IDLE) {
            message = "ExoPlayer idle!";
        } else if (playbackState == Player.STATE_BUFFERING) {
            message = "Playback buffering!";
        } else if (playbackState == Player.STATE_READY) {
            StringBuilder builder = new StringBuilder("ExoPlayer ready! pos: ");
            SimpleExoPlayer readyPlayer = this.player;
            // The position is logged in milliseconds. The duration is cast to int before
            // MediaUtils.formatTime formats it, and becomes 0 when there is no player.
            builder.append(readyPlayer != null ? Long.valueOf(readyPlayer.getCurrentPosition()) : null).append(" max: ");
            MediaUtils instance = MediaUtils.INSTANCE;
            SimpleExoPlayer durationPlayer = this.player;
            Log.i("PreviewVideoFragment", builder.append(instance.formatTime(durationPlayer != null ? (int) durationPlayer.getDuration() : 0)).toString());
            // Reaching READY shows the file can play, which enables the single rebuild in
            // onPlayerError.
            if (this.isFirstPlayback) {
                this.isFirstPlayback = false;
            }
            return;
        } else if (playbackState == Player.STATE_ENDED) {
            Log.i("PreviewVideoFragment", "Playback ended!");
            if (this.player != null) {
                // At the end the preview seeks to 0 and pauses, so it rests at the start and the
                // next play begins from there.
                this.player.seekTo(0L);
            }
            if (this.player != null) {
                this.player.setPlayWhenReady(false);
            }
            return;
        } else {
            return;
        }
        Log.i("PreviewVideoFragment", message);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // The back and delete icons get a RippleDrawable that keeps their current image as content
        // and has no mask layer. The listed views are dereferenced directly, so both ids must
        // exist in the layout.
        ArrayList buttons = new ArrayList<>();
        buttons.add((ImageView) (getCachedView(ViewIds.share_back_home)));
        buttons.add((ImageView) (getCachedView(ViewIds.share_delete)));
        for (ImageView imageView : (ArrayList<ImageView>) buttons) {
            Drawable drawable = imageView.getDrawable();
            imageView.setImageDrawable(new RippleDrawable(ColorStateList.valueOf(Color.parseColor("#fff200")), drawable, null));
        }
        // Posts ReviewRunnable with code 1 after 500 ms on the current thread's looper; the
        // integer selects what that runnable does.
        new Handler().postDelayed(new ReviewRunnable(1, this), 500L);
        // The root must be focusable in touch mode and hold focus for its OnKeyListener to receive
        // the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override // android.view.View.OnKeyListener
            public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                Log.i(ShareVideoFragment.this.getTag(), "keyCode: " + keyCode);
                // Only the back key's ACTION_UP is consumed, so one press calls maybeShowRate
                // once. ACTION_DOWN and other keys return false and pass on.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                Log.i(ShareVideoFragment.this.getTag(), "onKey Back listener is working!!!");
                ShareVideoFragment.maybeShowRate(ShareVideoFragment.this, false);
                return true;
            }
        });
        ((ImageView) (getCachedView(ViewIds.share_back_home))).setOnClickListener(new ReviewClickListener(4, this));
        ((ImageView) (getCachedView(ViewIds.share_delete))).setOnClickListener(new ReviewClickListener(5, this));
        ((PlayerView) (getCachedView(ViewIds.share_video_preview))).setOnClickListener(new ReviewClickListener(6, this));
        ((LinearLayout) (getCachedView(ViewIds.share_insta))).setOnClickListener(new ReviewClickListener(2, this));
        ((LinearLayout) (getCachedView(ViewIds.share_more))).setOnClickListener(new ReviewClickListener(1, this));
        ((LinearLayout) (getCachedView(ViewIds.share_youtube))).setOnClickListener(new ReviewClickListener(7, this));
        ((LinearLayout) (getCachedView(ViewIds.share_facebook))).setOnClickListener(new ReviewClickListener(10, this));
        ((LinearLayout) (getCachedView(ViewIds.share_message))).setOnClickListener(new ReviewClickListener(0, this));
        ((LinearLayout) (getCachedView(ViewIds.share_whatsapp))).setOnClickListener(new ReviewClickListener(8, this));
        ((LinearLayout) (getCachedView(ViewIds.share_line))).setOnClickListener(new ReviewClickListener(9, this));
        ((LinearLayout) (getCachedView(ViewIds.share_mail))).setOnClickListener(new ReviewClickListener(3, this));
        // Second delayed task, with code 0, due 500 ms after the first. It is posted after the
        // click listeners above, each of which carries its own dispatch code.
        new Handler().postDelayed(new ReviewRunnable(0, this), 1000L);
        StringBuilder sb = new StringBuilder();
        // The app folder on external storage is created when absent. If mkdirs fails, the Video
        // folder below does not exist and the count becomes 0.
        String appDir = Environment.getExternalStorageDirectory().toString() + File.separator + "SlowMotion" + File.separator;
        File appDirFile = new File(appDir);
        if (!appDirFile.exists()) {
            appDirFile.mkdirs();
        }
        sb.append(appDir);
        sb.append("Video");
        File videoDir = new File(sb.toString());
        // list() returns null when the folder cannot be read
        String[] videoFiles = videoDir.exists() ? videoDir.list() : null;
        // Every entry counts, including files of any type and subfolders. With 5 or more entries,
        // maybeShowRate may offer the rating dialog.
        this.videoCount = videoFiles != null ? videoFiles.length : 0;
        Context context = getContext();
        Context applicationContext;
        if (context != null) {
            applicationContext = context.getApplicationContext();
        } else {
            applicationContext = null;
        }
        // Rating state is read only here. A maybeShowRate call before onViewCreated sees the field
        // defaults, and with videoCount 0 it navigates without a dialog.
        App app = (App) (!(applicationContext instanceof App) ? null : applicationContext);
        this.prefs = app != null ? app.getPreferences() : null;
        // Each key falls back to the same default when prefs is null. Without App the fragment
        // behaves like a first run: no rating, dialog allowed, no timestamp and a use count of 0.
        this.rateStar = this.prefs != null ? this.prefs.getFloat("rate_star", 0.0f) : 0.0f;
        this.showRate = this.prefs != null ? this.prefs.getBoolean("rate_show", true) : true;
        this.rateUseTime = this.prefs != null ? this.prefs.getInt("rate_use_time", 0) : 0;
        this.rateTime = this.prefs != null ? this.prefs.getLong("rate_time", 0L) : 0L;
    }

    /**
     * Opens a rating dialog and hands its outcomes to the listener built here, whose callbacks
     * persist the choice and call navigateToMain with goHome. With askRating false the feedback
     * panel replaces the stars. showRate is cleared first, so a second exit attempt on this
     * fragment navigates directly.
     */
    public final void showRateDialog(boolean askRating, boolean goHome) {
        this.showRate = false;
        Context context = getContext();
        if (context != null) {
            RateDialogs.RateListener listener = new RateDialogs.RateListener() {
                public void onRateDone() {
                    // After a completed rating, rate_show is turned off in preferences and in the
                    // field, and App is told the user has rated.
                    SharedPreferences preferences = ShareVideoFragment.this.prefs;
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        if (editor != null) {
                            SharedPreferences.Editor editor1 = editor.putBoolean("rate_show", false);
                            if (editor1 != null) {
                                editor1.apply();
                            }
                        }
                    }
                    ShareVideoFragment fragment = ShareVideoFragment.this;
                    fragment.showRate = false;
                    Context context1 = fragment.getContext();
                    Context applicationContext;
                    if (context1 != null) {
                        applicationContext = context1.getApplicationContext();
                    } else {
                        applicationContext = null;
                    }
                    App app = (App) (!(applicationContext instanceof App) ? null : applicationContext);
                    if (app != null) {
                        app.setRated(true);
                    }
                    ShareVideoFragment.this.navigateToMain(goHome);
                }

                public void onLater() {
                    // Stamping the time restarts the interval checked in maybeShowRate. The stored
                    // rating is left alone unless it is 3, 4 or 6.
                    SharedPreferences preferences = ShareVideoFragment.this.prefs;
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        if (editor != null) {
                            SharedPreferences.Editor editor1 = editor.putLong("rate_time", System.currentTimeMillis());
                            if (editor1 != null) {
                                editor1.apply();
                            }
                        }
                    }
                    // rateStar is the value loaded in onViewCreated. These callbacks write
                    // preferences but never update the field, so each check sees the stored rating
                    // from before this dialog.
                    float star = ShareVideoFragment.this.rateStar;
                    if (star == 3.0F || star == 4.0F || star == 6.0F) {
                        SharedPreferences preferences2 = ShareVideoFragment.this.prefs;
                        if (preferences2 != null) {
                            SharedPreferences.Editor editor = preferences2.edit();
                            if (editor != null) {
                                // A 3, 4 or 6 user who picks later is moved to 6, the marker that
                                // uses the 14,400,000 ms interval with no use count.
                                SharedPreferences.Editor editor1 = editor.putFloat("rate_star", 6.0F);
                                if (editor1 != null) {
                                    editor1.apply();
                                }
                            }
                        }
                    }
                    ShareVideoFragment.this.navigateToMain(goHome);
                }

                public void onClose() {
                    // Closing only stamps the time; the stored rating and rate_show are left as
                    // they were.
                    SharedPreferences preferences = ShareVideoFragment.this.prefs;
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        if (editor != null) {
                            SharedPreferences.Editor editor1 = editor.putLong("rate_time", System.currentTimeMillis());
                            if (editor1 != null) {
                                editor1.apply();
                            }
                        }
                    }
                    ShareVideoFragment.this.navigateToMain(goHome);
                }

                // Example: with a stored 6 and a new rating of 4, this turns rate_show off, stores
                // 4, stamps rate_time, resets rate_use_time to 0 and navigates. With a stored 0
                // and a new rating of 2, it stores 2 and turns rate_show off without touching the
                // time.
                public void onRatingSelected(float rating) {
                    float star = ShareVideoFragment.this.rateStar;
                    if ((star == 3.0F || star == 4.0F || star == 6.0F) && rating != 5.0F) {
                        SharedPreferences preferences = ShareVideoFragment.this.prefs;
                        if (preferences != null) {
                            SharedPreferences.Editor editor = preferences.edit();
                            if (editor != null) {
                                SharedPreferences.Editor editor1 = editor.putBoolean("rate_show", false);
                                if (editor1 != null) {
                                    editor1.apply();
                                }
                            }
                        }
                    }
                    SharedPreferences preferences = ShareVideoFragment.this.prefs;
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        if (editor != null) {
                            SharedPreferences.Editor editor1 = editor.putFloat("rate_star", rating);
                            if (editor1 != null) {
                                editor1.apply();
                            }
                        }
                    }
                    // Ratings of 1 or 2 turn rate_show off, and maybeShowRate also skips those
                    // stored values, so such users are not asked again.
                    if (rating == 1.0F || rating == 2.0F) {
                        SharedPreferences preferences2 = ShareVideoFragment.this.prefs;
                        if (preferences2 != null) {
                            SharedPreferences.Editor editor = preferences2.edit();
                            if (editor != null) {
                                SharedPreferences.Editor editor1 = editor.putBoolean("rate_show", false);
                                if (editor1 != null) {
                                    editor1.apply();
                                }
                            }
                        }
                    }
                    // The check uses the new rating for 3 or 4 but the stored rateStar for 6. A
                    // user previously marked 6 therefore has the clock and use count reset
                    // whatever rating is chosen now.
                    if (rating == 3.0F || rating == 4.0F || ShareVideoFragment.this.rateStar == 6.0F) {
                        SharedPreferences preferences2 = ShareVideoFragment.this.prefs;
                        if (preferences2 != null) {
                            SharedPreferences.Editor editor = preferences2.edit();
                            if (editor != null) {
                                SharedPreferences.Editor editor1 = editor.putLong("rate_time",
                                        System.currentTimeMillis());
                                if (editor1 != null) {
                                    editor1.apply();
                                }
                            }
                        }
                        SharedPreferences preferences3 = ShareVideoFragment.this.prefs;
                        if (preferences3 != null) {
                            SharedPreferences.Editor editor = preferences3.edit();
                            if (editor != null) {
                                SharedPreferences.Editor editor1 = editor.putInt("rate_use_time", 0);
                                if (editor1 != null) {
                                    editor1.apply();
                                }
                            }
                        }
                    }
                    // A 5 star choice does not navigate in this callback, so the screen stays in
                    // place after it.
                    if (rating != 5.0F) {
                        ShareVideoFragment.this.navigateToMain(goHome);
                    }
                }
            };
            // Dialog layout version
            switch (3) {
                case 2:
                case 4:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 11:
                    break;
                // The selector is the constant 3, so this layout is the one the switch builds.
                case 3:
                    {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.click_img_animation);
                        Dialog dialog = new Dialog(context);
                        View view = LayoutInflater.from(context).inflate(R.layout.layout_rate_app_v3, null, false);
                        Button laterButton = view.findViewById(ViewIds.btnLater);
                        Button rateButton = view.findViewById(ViewIds.btnRate);
                        ImageView closeImage = view.findViewById(ViewIds.imageClose);
                        Button feedbackButton = view.findViewById(ViewIds.btnFeedback);
                        Button laterFeedbackButton = view.findViewById(ViewIds.btnLaterFeedback);
                        RatingBar ratingBar = view.findViewById(ViewIds.ratingBar);
                        RelativeLayout rateLayout = view.findViewById(ViewIds.rlRate);
                        RelativeLayout feedbackLayout = view.findViewById(ViewIds.rlFeedback);
                        ImageView statusImage = view.findViewById(ViewIds.imageStatus);
                        TextView titleText = view.findViewById(ViewIds.tvTitle);
                        TextView messageText = view.findViewById(ViewIds.tvMessage);
                        TextView defaultMessageText = view.findViewById(ViewIds.tvMessageDefault);
                        // Without askRating the rating panel is hidden and the feedback panel
                        // shown; maybeShowRate requests this for a 5 star user once the interval
                        // has passed.
                        if (!askRating) {
                            rateLayout.setVisibility(View.GONE);
                            feedbackLayout.setVisibility(View.VISIBLE);
                        }
                        dialog.setContentView(view);
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        }
                        // Not cancelable, so the back key and outside touches leave the dialog
                        // open; it closes only through the views wired below.
                        dialog.setCancelable(false);
                        dialog.show();
                        // Each button handler receives the shared click animation, the listener
                        // and the dialog. The rating-change handler receives the rate button, the
                        // status image and the three text views.
                        laterButton.setOnClickListener(v -> RateDialogs.onLaterClickV3(laterButton, animation, listener, dialog, v));
                        laterFeedbackButton.setOnClickListener(v -> RateDialogs.onLaterFeedbackClickV3(laterFeedbackButton, animation, listener, dialog, v));
                        feedbackButton.setOnClickListener(v -> RateDialogs.onFeedbackClickV3(feedbackButton, animation, listener, dialog, v));
                        rateButton.setOnClickListener(v -> RateDialogs.onRateClickV3(rateButton, animation, listener, ratingBar, rateLayout, feedbackLayout,
                                dialog, v));
                        closeImage.setOnClickListener(v -> RateDialogs.onCloseClickV3(dialog, listener, v));
                        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> RateDialogs.onRatingChangedV3(rateButton, statusImage, messageText,
                                titleText, defaultMessageText, bar, rating, fromUser));
                        break;
                    }
                case 7:
                    {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.click_img_animation);
                        Dialog dialog = new Dialog(context);
                        View view = LayoutInflater.from(context).inflate(R.layout.layout_rate_app_v7, null, false);
                        Button laterButton = view.findViewById(ViewIds.btnLater);
                        Button rateButton = view.findViewById(ViewIds.btnRate);
                        Button feedbackButton = view.findViewById(ViewIds.btnFeedback);
                        Button laterFeedbackButton = view.findViewById(ViewIds.btnLaterFeedback);
                        RatingBar ratingBar = view.findViewById(ViewIds.ratingBar);
                        RelativeLayout rateLayout = view.findViewById(ViewIds.rlRate);
                        RelativeLayout feedbackLayout = view.findViewById(ViewIds.rlFeedback);
                        ImageView statusImage = view.findViewById(ViewIds.imageStatus);
                        TextView titleText = view.findViewById(ViewIds.tvTitle);
                        TextView messageText = view.findViewById(ViewIds.tvMessage);
                        ImageView logoStarImage = view.findViewById(ViewIds.imageLogoStar);
                        if (!askRating) {
                            rateLayout.setVisibility(View.GONE);
                            feedbackLayout.setVisibility(View.VISIBLE);
                            rateButton.setVisibility(View.GONE);
                            laterButton.setVisibility(View.GONE);
                            logoStarImage.setVisibility(View.GONE);
                        }
                        // requestWindowFeature must run before setContentView, or Android throws,
                        // so this order must be kept.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(view);
                        // This variant is cancelable and also hides the rate and later buttons and
                        // the star logo when only feedback is wanted.
                        dialog.setCancelable(true);
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        }
                        dialog.show();
                        laterButton.setOnClickListener(v -> RateDialogs.onLaterClickV7(laterButton, animation, listener, dialog, v));
                        laterFeedbackButton.setOnClickListener(v -> RateDialogs.onLaterFeedbackClickV7(laterFeedbackButton, animation, listener, dialog, v));
                        feedbackButton.setOnClickListener(v -> RateDialogs.onFeedbackClickV7(feedbackButton, animation, listener, dialog, v));
                        rateButton.setOnClickListener(v -> RateDialogs.onRateClickV7(listener, ratingBar, rateLayout, feedbackLayout, rateButton, laterButton,
                                logoStarImage, dialog, v));
                        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> RateDialogs.onRatingChangedV7(rateButton, statusImage, messageText,
                                titleText, bar, rating, fromUser));
                        break;
                    }
                default:
                    {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.click_img_animation);
                        Dialog dialog = new Dialog(context);
                        View view = LayoutInflater.from(context).inflate(R.layout.layout_rate_app_v1, null, false);
                        Button laterButton = view.findViewById(ViewIds.btnLater);
                        Button rateButton = view.findViewById(ViewIds.btnRate);
                        ImageView closeImage = view.findViewById(ViewIds.imageClose);
                        Button feedbackButton = view.findViewById(ViewIds.btnFeedback);
                        Button laterFeedbackButton = view.findViewById(ViewIds.btnLaterFeedback);
                        RatingBar ratingBar = view.findViewById(ViewIds.ratingBar);
                        RelativeLayout rateLayout = view.findViewById(ViewIds.rlRate);
                        RelativeLayout feedbackLayout = view.findViewById(ViewIds.rlFeedback);
                        ImageView statusImage = view.findViewById(ViewIds.imageStatus);
                        TextView titleText = view.findViewById(ViewIds.tvTitle);
                        TextView messageText = view.findViewById(ViewIds.tvMessage);
                        TextView defaultMessageText = view.findViewById(ViewIds.tvMessageDefault);
                        if (!askRating) {
                            rateLayout.setVisibility(View.GONE);
                            feedbackLayout.setVisibility(View.VISIBLE);
                        }
                        dialog.setContentView(view);
                        // Cancelable like the v7 variant, so back or an outside touch can dismiss
                        // it without any listener callback running.
                        dialog.setCancelable(true);
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        }
                        dialog.show();
                        laterButton.setOnClickListener(v -> RateDialogs.onLaterClickV1(laterButton, animation, listener, dialog, v));
                        laterFeedbackButton.setOnClickListener(v -> RateDialogs.onLaterFeedbackClickV1(laterFeedbackButton, animation, listener, dialog, v));
                        feedbackButton.setOnClickListener(v -> RateDialogs.onFeedbackClickV1(feedbackButton, animation, listener, dialog, v));
                        rateButton.setOnClickListener(v -> RateDialogs.onRateClickV1(rateButton, animation, listener, ratingBar, rateLayout, feedbackLayout,
                                dialog, v));
                        closeImage.setOnClickListener(new DismissDialogListener(dialog));
                        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> RateDialogs.onRatingChangedV1(rateButton, statusImage, messageText,
                                titleText, defaultMessageText, bar, rating, fromUser));
                        break;
                    }
            }
        }
    }

    /**
     * Shares through the Facebook SDK's ShareDialog when that app's package is installed, and
     * otherwise falls back to shareVideo with path. installed starts true and only
     * NameNotFoundException clears it. Any exception on the SDK path, including a null filePath
     * reaching new File, is logged and also falls back to shareVideo.
     */
    public final void shareToFacebook(String filePath) {
        try {
            Context context = getContext();
            if (context != null) {
                boolean installed = true;
                try {
                    context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    installed = false;
                }
                if (!installed) {
                    shareVideo(getContext(), this.path);
                } else {
                    FacebookSdk.sdkInitialize(context);
                    // The SDK is given a plain file Uri here, not the FileProvider content URI
                    // used by the intent targets.
                    Uri fileUri = Uri.fromFile(new File(filePath));
                    ShareVideo.Builder videoBuilder = new ShareVideo.Builder();
                    videoBuilder.setLocalUrl(fileUri);
                    ShareVideo video = videoBuilder.build();
                    ShareVideoContent.Builder contentBuilder = new ShareVideoContent.Builder();
                    // The content gets a copy of the video built through readFrom, plus a hashtag
                    // taken from a string resource.
                    contentBuilder.setVideo(new ShareVideo.Builder().readFrom(video).build());
                    ShareHashtag.Builder hashtagBuilder = new ShareHashtag.Builder();
                    hashtagBuilder.setHashtag(context.getString(R.string.share_header_hashtag));
                    contentBuilder.setShareHashtag(hashtagBuilder.build());
                    ShareVideoContent content = contentBuilder.build();
                    ShareDialog.show(getActivity(), content);
                }
            }
        } catch (Exception e) {
            Log.e("PreviewVideoFragment", e.getMessage());
            shareVideo(getContext(), this.path);
        }
    }

    /**
     * Static entry used by the rebuild runnable in onPlayerError; it runs preparePlayer on the
     * given fragment.
     */
    public static final void startPlayer(ShareVideoFragment fragment) {
        fragment.preparePlayer();
    }

    /**
     * Static wrapper that runs sendEmail on the given fragment.
     */
    public static final void openEmailComposer(ShareVideoFragment fragment) {
        fragment.sendEmail();
    }

    /**
     * Opens a chooser over ACTION_SENDTO with a mailto URI, so only apps that handle mailto are
     * listed. Fragment.startActivity requires the fragment to be attached to a host.
     */
    public final void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "abc@mail.com", null));
        intent.putExtra(Intent.EXTRA_EMAIL, "address");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        intent.putExtra(Intent.EXTRA_TEXT, "Body");
        startActivity(Intent.createChooser(intent, "Send Email..."));
    }

    @Override
    public void onPositionDiscontinuity(int windowIndex) {
        Log.i("PreviewVideoFragment", "onPositionDiscontinuity");
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Log.i("PreviewVideoFragment", "onTimelineChanged");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.i("PreviewVideoFragment", new StringBuilder("0: ").append(error != null ? error.getMessage() : null).toString());
        if (this.player != null) {
            this.player.release();
        }
        // Rebuild the player after an error, once it has played: a file that never played is not retried
        if (this.isFirstPlayback) {
            return;
        }
        // Setting the flag back before rebuilding means a second error before the new player
        // reaches READY stops further rebuilds.
        this.isFirstPlayback = true;
        // The rebuild is posted 500 ms later through a Handler on the current thread's looper;
        // preparePlayer then creates and attaches a fresh player.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                ShareVideoFragment.startPlayer(ShareVideoFragment.this);
            }
        }, 500L);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.i("PreviewVideoFragment", "onTracksChanged");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        Log.i("PreviewVideoFragment", "onPlaybackParametersChanged");
    }

    /**
     * Generic share: an ACTION_SEND with no package, so Android chooses the receiver. A null
     * context or filePath does nothing. Failures such as no handling app or a path the
     * FileProvider does not cover are logged.
     */
    public final void shareVideo(Context context, String filePath) {
        if (context != null && filePath != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName(), new File(filePath)));
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e("PreviewVideoFragment", e.getMessage());
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.i("PreviewVideoFragment", "onLoadingChanged");
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.i("PreviewVideoFragment", "onRepeatModeChanged");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Activity activity = getActivity();
        Application application;
        if (activity != null) {
            application = activity.getApplication();
        } else {
            application = null;
        }
        if (!(application instanceof App)) {
            application = null;
        }
        App app = (App) application;
        if (app != null) {
            app.showInterstitialAd();
        }
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Log.i("PreviewVideoFragment", "onShuffleModeEnabledChanged");
    }

    /**
     * Leaves the screen. With goHome, or when the video did not come from the gallery,
     * MainActivity is started in a cleared task with SHOW_ADS false. A gallery video without
     * goHome just presses back. The two restart branches have the same body.
     */
    public final void navigateToMain(boolean goHome) {
        MainActivity mainActivity = null;
        if (goHome) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            // NEW_TASK with CLEAR_TASK finishes every activity in the task, this host included,
            // before the new MainActivity starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("SHOW_ADS", false);
            startActivity(intent);
            FragmentActivity activity = getActivity();
            if (!(activity instanceof MainActivity)) {
                // Only a MainActivity host reaches overridePendingTransition; any other host
                // returns after the new activity has already been started.
                activity = null;
            }
            MainActivity hostActivity = (MainActivity) activity;
            if (hostActivity != null) {
                mainActivity = hostActivity;
            } else {
                return;
            }
        } else if (this.fromGallery) {
            ComponentActivity componentActivity = getActivity();
            if (componentActivity != null) {
                // Back is handed to the host activity, which pops this fragment or finishes
                // according to its own back stack.
                componentActivity.onBackPressed();
                return;
            }
            return;
        } else {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("SHOW_ADS", false);
            startActivity(intent);
            FragmentActivity activity = getActivity();
            if (!(activity instanceof MainActivity)) {
                activity = null;
            }
            MainActivity hostActivity = (MainActivity) activity;
            if (hostActivity != null) {
                mainActivity = hostActivity;
            } else {
                return;
            }
        }
        // Zero enter and exit animations suppress the transition into the restarted MainActivity.
        mainActivity.overridePendingTransition(0, 0);
    }

    @Override
    public void onSeekProcessed() {
        Log.i("PreviewVideoFragment", "onSeekProcessed");
    }
}
