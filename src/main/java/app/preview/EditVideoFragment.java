/*
 * Previews a chosen video in an ExoPlayer view and lets the user change its playback speed with a
 * stepped seek bar, while also receiving progress, result and error callbacks from an FFmpeg
 * export. onCreateView reads the video path and speed mode from the arguments. onViewCreated wires
 * the buttons, the back key and the ads, then schedules preparePlayer 500 ms later to build a
 * paused player bound to the preview view. Seek bar moves become the player's speed, which is
 * inverted in slow mode. Export log lines are parsed for their elapsed time to show a percentage,
 * and failures raise a dialog at most once per instance.
 */
package app.preview;

import app.ui.ViewIds;
import app.editor.ExportCallback;
import app.editor.StorageNames;
import app.media.MediaUtils;
import app.review.ShareVideoFragment;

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

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.valsavio.slowmotion.App;
import com.valsavio.slowmotion.MainActivity;
import com.valsavio.slowmotion.R;
import com.xw.repo.BubbleConfigBuilder;
import com.xw.repo.BubbleSeekBar;
import com.xw.repo.BubbleUtils;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFtask;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class EditVideoFragment extends Fragment implements Player.EventListener, BubbleSeekBar.OnProgressChangedListener, ExportCallback {
    /**
     * Path or URI string of the video to preview. It is set from the "key_path" argument in
     * onCreateView and is empty when that argument is absent.
     */
    public String videoPath = new String();

    /**
     * Set to true on every onResume and cleared the first time the player reports STATE_READY.
     */
    public boolean firstPlayback = true;

    /**
     * Created in preparePlayer, so it stays null until the delayed prepare runs. Every use checks
     * it for null first, and onDestroy releases it.
     */
    public SimpleExoPlayer player;

    /**
     * One-shot latch shared by the memory dialog and the error dialog. Whichever shows first sets
     * it to false, and nothing in this class sets it back to true.
     */
    public boolean canShowDialog = true;

    /**
     * Chosen in onCreateView and defaulting to FAST. It picks the title text in onViewCreated and
     * whether onProgressChanged inverts the seek bar value.
     */
    public EditVideoFragment.SpeedMode speedMode;

    /**
     * Used as the divisor when export progress is turned into a percentage. It must be in
     * milliseconds, the same unit onPathReady computes, and while it is 0 no percentage is shown.
     */
    public float totalDuration;

    /**
     * Maps a boxed view id to the view found for it. It is created lazily in getCachedView and
     * emptied in onDestroyView.
     */
    public HashMap viewCache;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ArrayList<View> frameViews = new ArrayList<>();

        Context context = this.getContext();
        if (context != null) {
            // Looks up the theme's selectable background resource, and the TypedArray is recycled
            // once the id has been read.
            TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
            int backgroundResourceId = typedArray.getResourceId(0, 0);
            typedArray.recycle();
            Iterator<View> iterator = frameViews.iterator();

            while (iterator.hasNext()) {
                View frameView = iterator.next();
                frameView.setClickable(true);
                frameView.setFocusable(true);
                frameView.setBackgroundResource(backgroundResourceId);
            }
        }
        setLoading(false);

        ArrayList<ImageView> imageViews = new ArrayList<>();
        imageViews.add((ImageView) getCachedView(ViewIds.edit_back));
        imageViews.add((ImageView) getCachedView(ViewIds.btn_export));

        // The button's current icon becomes the content layer of a RippleDrawable, so a yellow
        // ripple plays over the icon when it is pressed.
        for (ImageView imageview : imageViews) {
            Drawable mask = imageview.getDrawable();
            imageview.setImageDrawable(new RippleDrawable(ColorStateList.valueOf(Color.parseColor("#fff200")), mask, null));
        }
        FragmentActivity hostActivity = getActivity();
        // The ad request and ad listener both come from the App instance, and app is null when the
        // host activity is missing or its application is a different class.
        Application application = hostActivity != null ? hostActivity.getApplication() : null;
        App app = application instanceof App ? (App) application : null;
        ((AdView) getCachedView(ViewIds.edit_adView)).loadAd(app != null ? app.getAdRequest() : null);
        AdView adView = (AdView) getCachedView(ViewIds.edit_adView);
        adView.setAdListener(new AdLoadListener(this, app));
        // Handles the hardware back key on the fragment's root view. This only works because the
        // view is made focusable in touch mode and given focus further down.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(@Nullable View v, int keyCode, @Nullable KeyEvent event) {
                Log.i(EditVideoFragment.this.getTag(), "keyCode: " + keyCode);
                // Acts only on ACTION_UP and returns true so the key is consumed. The matching
                // ACTION_DOWN falls through and returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Log.i(EditVideoFragment.this.getTag(), "onKey Back listener is working!!!");
                    // Stops any running FFmpeg process and hides the loading overlay before
                    // handing the back press on to the activity.
                    EditVideoFragment.handleBackPress(EditVideoFragment.this);
                    setLoadingVisible(EditVideoFragment.this, false);
                    FragmentActivity activity = EditVideoFragment.this.getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                EditVideoFragment.runPreparePlayer(EditVideoFragment.this);
            }
        }, 500L);
        // A view must hold focus to receive key events, so without these two calls the back-key
        // listener above would never fire.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        ((ImageView) getCachedView(ViewIds.edit_back)).setOnClickListener(new ControlClickListener(0, this));
        ((ImageView) getCachedView(ViewIds.btn_export)).setOnClickListener(new ControlClickListener(1, this));
        // Only the control title depends on the mode here. The actual speed mapping happens in
        // onProgressChanged.
        if (this.speedMode != null) {
            switch (this.speedMode) {
                case FAST: {
                    TextView fastTitle = (TextView) getCachedView(ViewIds.edit_control_title);
                    fastTitle.setText(this.getString(R.string.speed_up));
                    break;
                }
                case SLOW: {
                    TextView slowTitle = (TextView) getCachedView(ViewIds.edit_control_title);
                    slowTitle.setText(this.getString(R.string.slow_down));
                    break;
                }
            }
        }
        Context seekBarContext = this.getContext();
        // The seek bar spans 1.0 to 4.0 in 6 sections, so each section is (4 - 1) / 6 = 0.5 wide.
        // With seekBySection the thumb snaps to 1.0, 1.5, 2.0 and so on up to 4.0.
        if (seekBarContext != null) {
            BubbleSeekBar seekBar = (BubbleSeekBar) getCachedView(ViewIds.seekbar_control_speed);
            BubbleConfigBuilder configBuilder = seekBar.getConfigBuilder();
            configBuilder.min(1.0F);
            configBuilder.progress(1.0F);
            configBuilder.max(4.0F);
            configBuilder.progress(0.5F);
            configBuilder.sectionCount(6);
            configBuilder.sectionTextColor(ContextCompat.getColor(seekBarContext, R.color.colorWhite)).trackColor(ContextCompat.getColor(seekBarContext, R.color.colorWhite));
            int white = ContextCompat.getColor(seekBarContext, R.color.colorWhite);
            configBuilder.secondTrackColor(white);
            configBuilder.thumbColor(white);
            configBuilder.thumbTextColor(white);
            configBuilder.bubbleColor(white);
            configBuilder.thumbColor(ContextCompat.getColor(seekBarContext, R.color.black_color));
            configBuilder.thumbRadius(BubbleUtils.dp2px(10));
            configBuilder.thumbRadiusOnDragging(BubbleUtils.dp2px(15));
            configBuilder.showSectionText();
            configBuilder.sectionTextColor(ContextCompat.getColor(seekBarContext, R.color.colorWhite));
            configBuilder.sectionTextSize(BubbleUtils.sp2px(12));
            configBuilder.showThumbText();
            configBuilder.touchToSeek();
            configBuilder.thumbTextColor(ContextCompat.getColor(seekBarContext, R.color.colorRed));
            configBuilder.thumbTextSize(BubbleUtils.sp2px(18));
            configBuilder.hideBubble();
            configBuilder.showSectionMark();
            configBuilder.seekBySection();
            configBuilder.autoAdjustSectionMark();
            configBuilder.sectionTextPosition(2);
            // build() applies the collected settings to the seek bar, so every builder call before
            // it takes effect together here.
            configBuilder.build();
            ((BubbleSeekBar) getCachedView(ViewIds.seekbar_control_speed)).setCustomSectionTextArray(SpeedLabelFormatter.INSTANCE);
            BubbleSeekBar speedSeekBar = (BubbleSeekBar) getCachedView(ViewIds.seekbar_control_speed);
            // The fragment listens itself, so each progress change goes straight to
            // onProgressChanged and sets the player's speed.
            speedSeekBar.setOnProgressChangedListener(EditVideoFragment.this);
            ((BubbleSeekBar) getCachedView(ViewIds.seekbar_control_speed)).setProgress(1.5F);
        }
    }

    /**
     * Static entry point used by the delayed Runnable in onViewCreated.
     */
    public static final void runPreparePlayer(EditVideoFragment fragment) {
        fragment.preparePlayer();
    }

    /**
     * Static entry point used by the back-key listener to hide the loading overlay.
     */
    public static final void setLoadingVisible(EditVideoFragment fragment, boolean visible) {
        fragment.setLoading(visible);
    }

    /**
     * Static entry point used by the back-key listener to stop any running export.
     */
    public static final void handleBackPress(EditVideoFragment fragment) {
        fragment.cancelFfmpegTask();
    }

    /**
     * The running FFmpeg task is held by MainActivity. Nothing happens if the host is a different
     * activity or no task is stored.
     */
    public final void cancelFfmpegTask() {
        MainActivity activity = (MainActivity) (this.getActivity() instanceof MainActivity ? this.getActivity() : null);
        if (activity != null) {
            FFtask helper = activity.getHelper();
            if (helper != null) {
                FFmpeg.getInstance(this.getContext()).killRunningProcesses(helper);
            }
        }
    }

    /**
     * Builds a progressive media source from videoPath, creates the player, prepares it with that
     * source and binds it to the preview view. The player is left paused with the fragment
     * registered as its event listener. Any exception is only logged, which leaves player null or
     * half set up.
     */
    public final void preparePlayer() {
        try {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this.getContext(), Util.getUserAgent(this.getContext(), "VideoEditor"), bandwidthMeter);
            Uri vidAddress = Uri.parse(this.videoPath);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // ProgressiveMediaSource reads a single container file directly through the data
            // source factory, using the default extractors to detect its format.
            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(vidAddress));
            this.player = new SimpleExoPlayer.Builder(this.getContext()).setTrackSelector(trackSelector).build();
            if (this.player != null) {
                this.player.prepare(videoSource);
            }
            PlayerView focusView = (PlayerView) getCachedView(ViewIds.video_preview);
            if (focusView != null) {
                focusView.requestFocus();
            }
            PlayerView playerView = (PlayerView) getCachedView(ViewIds.video_preview);
            if (playerView != null) {
                playerView.setPlayer(this.player);
            }

            if (this.player != null) {
                // Playback does not start automatically, so the user has to press play in the
                // PlayerView controls.
                this.player.setPlayWhenReady(false);
            }

            if (this.player != null) {
                this.player.addListener(this);
            }

        } catch (Exception e) {
            Log.d("VideoPlayer", e.toString());
        }
    }

    /**
     * Shows a non-cancelable dialog whose only button leaves the screen through the activity's
     * back handling. It shows only when the latch is still open and a context exists, then closes
     * the latch.
     */
    public final void showMemoryDialog() {
        if (this.canShowDialog && this.getContext() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            Dialog dialog;

            builder.setTitle(this.getString(R.string.dialog_memory_title));
            builder.setMessage(this.getString(R.string.dialog_memory_detail));
            builder.setCancelable(false);
            builder.setPositiveButton(this.getString(R.string.dialog_memory_btn_yes), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int id) {
                    FragmentActivity fragmentActivity = EditVideoFragment.this.getActivity();
                    if (fragmentActivity != null) {
                        fragmentActivity.onBackPressed();
                    }
                }
            });
            dialog = builder.create();
            dialog.show();
            this.canShowDialog = false;
        }

    }

    /**
     * Returns the view for an id under the fragment's root view and remembers it. When there is no
     * root view yet, it returns null without caching anything. A lookup that finds nothing stores
     * null, and the next call for that id searches again.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View v = (View) this.viewCache.get(id);
        if (v == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            v = root.findViewById(id);
            // Views are cached per view hierarchy. onDestroyView clears the cache so views from a
            // destroyed layout are not handed out again.
            this.viewCache.put(id, v);
        }
        return v;
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Log.i("PreviewVideoFragment", "onPositionDiscontinuity");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.i("PreviewVideoFragment", "onLoadingChanged");
    }

    @Override
    public void onTimelineChanged(@Nullable Timeline timeline, @Nullable Object manifest, int reason) {
        Log.i("PreviewVideoFragment", "onTimelineChanged");
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.i("PreviewVideoFragment", "onRepeatModeChanged");
    }

    /**
     * Logs every state change. The only state effects are clearing firstPlayback on READY and
     * pausing again on ENDED.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.i("PreviewVideoFragment", "onPlayerStateChanged: playWhenReady = " + playWhenReady + " playbackState = " + playbackState);

        switch (playbackState) {
            case Player.STATE_IDLE: {
                Log.i("PreviewVideoFragment", "ExoPlayer idle!");
                break;
            }
            case Player.STATE_BUFFERING: {
                Log.i("PreviewVideoFragment", "Playback buffering!");
                break;
            }
            case Player.STATE_READY: {
                // getDuration is narrowed to int before formatting, and the position shows as null
                // when no player exists.
                Log.i("PreviewVideoFragment", "ExoPlayer ready! pos: " + (player != null ? Long.valueOf(player.getCurrentPosition()) : null) + " max: " + MediaUtils.INSTANCE.formatTime(player != null ? (int) player.getDuration() : 0));
                if (this.firstPlayback) {
                    this.firstPlayback = false;
                }
                break;
            }
            case Player.STATE_ENDED: {
                Log.i("PreviewVideoFragment", "Playback ended!");
                if (player != null) {
                    // Clearing play-when-ready at the end leaves the player paused on its last
                    // frame.
                    player.setPlayWhenReady(false);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onPlaybackParametersChanged(@Nullable PlaybackParameters playbackParameters) {
        Log.i("PreviewVideoFragment", "onPlaybackParametersChanged");

    }

    @Override
    public void onTracksChanged(@NotNull TrackGroupArray trackGroups, @NotNull TrackSelectionArray trackSelections) {
        Log.i("PreviewVideoFragment", "onTracksChanged");
    }

    @Override
    public void onProgressChanged(@Nullable BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUserTouch) {
        float mediaSpeed = progressFloat;
        if (this.speedMode != null) {
            switch (this.speedMode) {
                case SLOW: {
                    mediaSpeed = 1 / mediaSpeed;
                    break;
                }
                case FAST: {
                    break;
                }
                default: {
                    mediaSpeed = 1f;
                    break;
                }
            }
        } else {
            mediaSpeed = 1f;
        }
        PlaybackParameters speedMedia = new PlaybackParameters(mediaSpeed, mediaSpeed);
        // Changes before preparePlayer has run are dropped, because no player exists yet.
        if (this.player != null) {
            this.player.setPlaybackParameters(speedMedia);
        }

    }

    @Override
    public void onPlayerError(@Nullable ExoPlaybackException error) {
        Log.i("PreviewVideoFragment", "onPlaybackError: " + (error != null ? error.getMessage() : null));
    }

    @Override
    public void onSeekProcessed() {
        Log.i("PreviewVideoFragment", "onSeekProcessed");
    }

    @Override
    public void getProgressOnActionUp(@Nullable BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
    }

    @Override
    public void getProgressOnFinally(@Nullable BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Log.i("PreviewVideoFragment", "onShuffleModeEnabledChanged");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        Application application = activity != null ? activity.getApplication() : null;
        App app = application instanceof App ? (App) application : null;
        if (app != null) {
            app.showInterstitialAd();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit, container, false);

        // The action bar is hidden only when the host is MainActivity.
        MainActivity activity = (MainActivity) (getActivity() instanceof MainActivity ? getActivity() : null);
        if (activity != null) {
            ActionBar mainActionBar = activity.getSupportActionBar();
            if (mainActionBar != null) {
                mainActionBar.hide();
            }
        }

        String path;
        String argumentPath = getArguments() != null ? getArguments().getString("key_path") : null;
        if (argumentPath == null) {
            path = "";
        } else {
            path = argumentPath;
        }

        this.videoPath = path;

        // A missing "key_mode" argument, or one that is not a SpeedMode, falls back to FAST.
        Serializable modeArgument = getArguments() != null ? getArguments().getSerializable("key_mode") : null;
        if (!(modeArgument instanceof EditVideoFragment.SpeedMode)) {
            modeArgument = null;
        }

        EditVideoFragment.SpeedMode mode = (EditVideoFragment.SpeedMode) modeArgument;
        if (mode == null) {
            mode = EditVideoFragment.SpeedMode.FAST;
        }

        this.speedMode = mode;
        return view;
    }

    @Override
    public void onDestroy() {
        try {
            if (this.player != null) {
                this.player.setPlayWhenReady(false);
            }

            if (this.player != null) {
                this.player.release();
            }
            super.onDestroy();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onPause() {
        try {
            if (this.player != null) {
                this.player.setPlayWhenReady(false);
            }
            super.onPause();
        } catch (Exception e) {
        }

    }

    @Override
    public void onResume() {
        try {
            // Resetting this means the next READY state counts as a first playback again.
            this.firstPlayback = true;
            super.onResume();
        } catch (Exception e) {
        }

    }

    @Override
    public void onStop() {
        try {
            if (this.player != null) {
                this.player.setPlayWhenReady(false);
            }
            super.onStop();
        } catch (Exception e) {
        }

    }

    /**
     * Showing the overlay also fills the native-ad template when the App already holds a loaded
     * native ad. Hiding the overlay hides only the container.
     */
    public final void setLoading(boolean loading) {
        if (loading) {
            RelativeLayout relativeLayout = (RelativeLayout) getCachedView(ViewIds.fragment_loading_container);
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.VISIBLE);
            }
            FragmentActivity activity = getActivity();
            Application application = activity != null ? activity.getApplication() : null;
            App app = application instanceof App ? (App) application : null;
            UnifiedNativeAd nativeAd = (app != null ? app.getNativeAd() : null);
            if (nativeAd != null) {
                TemplateView templateView = (TemplateView) getCachedView(ViewIds.preview_my_template);
                templateView.setVisibility(View.VISIBLE);
                ((TemplateView) getCachedView(ViewIds.preview_my_template)).setNativeAd(nativeAd);
            }
        } else if (!loading) {
            RelativeLayout relativeLayout = (RelativeLayout) getCachedView(ViewIds.fragment_loading_container);
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFileSaved(@NotNull File convertedFile, @NotNull String type) {
        StorageNames.Companion.getVideoFolder();
        if ("video".equals(type)) {
            MainActivity activity = (MainActivity) (getActivity() instanceof MainActivity ? getActivity() : null);
            if (activity != null) {
                ShareVideoFragment shareFragment = (new ShareVideoFragment()).newInstance(convertedFile.getAbsolutePath(), false);
                String fragmentTag = ShareVideoFragment.class.getName();
                activity.loadFragment(shareFragment, fragmentTag);
            }
        }
    }

    @Override
    public void onPathReady(@NotNull String progress, @NotNull String type) {
        Log.i("Preview", "Running: " + progress);
        StorageNames.Companion.getVideoFolder();
        float currTime;
        if ("video".equals(type)) {
            currTime = 0.0F;
            // Reads the "time=hh:mm:ss.xx" value that precedes " bitrate" in the log line
            int startIndex = StringsKt.indexOf(progress, "time=", 0, false);
            int endIndex = StringsKt.indexOf(progress, " bitrate", 0, false);
            // "time=" is 5 characters long, so the start index is moved past it and the text up to
            // " bitrate" is taken.
            if (startIndex != -1 && endIndex != -1) {
                startIndex += 5;
                CharSequence timeText = progress.substring(startIndex, endIndex);
                // The time is split into hours, minutes, seconds and fraction. For example,
                // "00:01:02.50" gives 0.50 * 1000 + 2 * 1000 + 1 * 60000 + 0 = 62500 ms. Text that
                // does not match the pattern leaves currTime at 0.
                if (timeText.toString().matches("-?\\d+:\\d+:\\d+\\.\\d+")) {
                    String format = timeText.toString();
                    List<String> timeSeg = StringsKt.split(format, new String[]{":"}, false, 0);
                    List<String> secSubSeg = StringsKt.split(timeSeg.get(2), new String[]{"."}, false, 0);
                    currTime = Float.parseFloat("0." + secSubSeg.get(1)) * 1000 + (float) (Integer.parseInt(secSubSeg.get(0)) * 1000 + (Integer.parseInt(timeSeg.get(1)) * 60 * 1000 + Integer.parseInt(timeSeg.get(0)) * 60 * 60 * 1000));
                }
            }

            // A zero on either side skips the update, which also rules out dividing by a zero
            // total.
            if (currTime != 0.0F && this.totalDuration != 0.0F) {
                // For example, 62500 ms of 125000 ms gives 50, which shows "50%". The value is cut
                // to an int, so 99.9 shows "99%".
                float percent = currTime / this.totalDuration * 100;
                if (percent < 100) {
                    TextView progressView = (TextView) getCachedView(ViewIds.progress_running);
                    if (progressView != null) {
                        String labelInt = String.valueOf((int) percent);
                        String label = labelInt + "%";
                        progressView.setText(label);
                    }
                } else {
                    TextView progressView = (TextView) getCachedView(ViewIds.progress_running);
                    if (progressView != null) {
                        String fullLabel = "100%";
                        progressView.setText(fullLabel);
                    }
                }

                Log.i("Preview", "progress video effect: " + (int) percent);
            }
        }

        String originLog = progress.toLowerCase();
        String checkLog = "No space left on device".toLowerCase();
        if (StringsKt.indexOf(originLog, checkLog, 0, false) >= 0) {
            showMemoryDialog();
        }
    }

    @Override
    public void onError(@NotNull Exception error) {
        error.printStackTrace();
        Log.i("onFailure", "Running: " + error.getMessage());
        String message = error.getMessage();
        if (message == null) {
            message = "";
        }

        String originLog = message.toLowerCase();
        String checkLog = "No space left on device".toLowerCase();
        boolean ret = StringsKt.indexOf(originLog, checkLog, 0, false) >= 0;
        if (ret) {
            showMemoryDialog();
        } else if (this.canShowDialog && this.getContext() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setTitle(this.getString(R.string.dialog_error_title));
            builder.setMessage(this.getString(R.string.dialog_error_detail));
            builder.setCancelable(false);
            // The button label reuses the memory dialog's string, and its action belongs to
            // RestartDialogListener.
            builder.setPositiveButton(this.getString(R.string.dialog_memory_btn_yes), new RestartDialogListener(this));
            Dialog dialog = builder.create();
            dialog.show();
            this.canShowDialog = false;
        }

    }

    @Override
    public void onDone() {
        String tag = "onFinish";
        Log.i(tag, "onFinish");
    }

    /**
     * Chosen through the "key_mode" argument. FAST plays at the seek bar value and SLOW plays at
     * its reciprocal.
     */
    public enum SpeedMode {
        FAST,
        SLOW
    }

}
