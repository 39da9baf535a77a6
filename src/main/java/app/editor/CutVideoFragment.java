/*
 * Previews a video with ExoPlayer, lets the user pick a time range on a range seekbar over a strip
 * of seven thumbnails, and cuts that range into a new mp4 with an FFmpeg stream copy before
 * opening EditVideoFragment in fast or slow mode. onCreateView reads the path, onViewCreated wires
 * the controls and starts the player after a 500 ms delay, and the first READY state fills
 * timeFrames, launches ThumbnailTask and sizes the seekbar. startCut runs FFmpeg and registers the
 * task with MainActivity so a back press can kill it. The result comes back through onFileSaved or
 * onError. All view access goes through findViewCached.
 */
package app.editor;

import app.ui.ViewIds;
import app.media.MediaUtils;
import app.ffmpeg.VideoEditState;
import app.ffmpeg.PreCutCallback;
import app.preview.EditVideoFragment;
import common.util.PathUtils;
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

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.google.android.exoplayer2.ui.PlayerView;
import com.valsavio.slowmotion.App;
import com.valsavio.slowmotion.MainActivity;
import com.valsavio.slowmotion.R;
import com.valsavio.slowmotion.common.seekbar.CrystalRangeSeekbar;
import com.xw.repo.BubbleSeekBar;

import kotlin.text.StringsKt;

import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFtask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as three listeners at once: ExoPlayer events drive the one-time setup and loop back to the
 * range start, BubbleSeekBar progress sets the playback speed, and ExportCallback receives the
 * FFmpeg result or failure.
 */
public final class CutVideoFragment extends Fragment implements Player.EventListener,
        BubbleSeekBar.OnProgressChangedListener, ExportCallback {

    /**
     * Null until initPlayer succeeds, and stays null if it throws, which is why every use below
     * checks it first.
     */
    public SimpleExoPlayer player;
    /**
     * Read by onProgressChanged to choose how the seekbar factor becomes a playback speed; null
     * means normal speed.
     */
    public EditVideoFragment.SpeedMode speedMode;
    /**
     * Set true in onCreateView and cleared once ThumbnailTask has added a thumbnail, so the strip
     * is built at most once per view even if onResume re-arms firstFrameReady.
     */
    public boolean thumbnailsPending;
    /**
     * Raw map from boxed view id to View, created lazily by findViewCached and cleared in
     * onDestroyView.
     */
    public HashMap viewCache;
    /**
     * Filled from the "key_path" argument in onCreateView; used both as the player Uri and as the
     * MediaMetadataRetriever data source.
     */
    public String videoPath = new String();
    // Frame times (microseconds) used for the thumbnail strip
    public final ArrayList<Long> timeFrames = new ArrayList<>();
    /**
     * Replaced with a fresh instance before each run, because an AsyncTask can be executed only
     * once; onDestroy cancels whichever instance is current.
     */
    public ThumbnailTask thumbnailTask = new ThumbnailTask();
    /**
     * Guards the first-READY setup together with thumbnailsPending; cleared after setup and set
     * again in onResume.
     */
    public boolean firstFrameReady = true;
    /**
     * Latch that lets onError show a single dialog per fragment instance; nothing shown here sets
     * it back to true.
     */
    public boolean showErrorDialog = true;
    /**
     * Picks FAST when true and SLOW when false for the EditVideoFragment opened after a successful
     * cut.
     */
    public boolean fastMode = true;

    /**
     * Kills any earlier FFmpeg task, then turns the seekbar's selected range into start and
     * duration strings. The seekbar values are milliseconds, because its maximum is set to the
     * player duration. For example, a selection of 2000 to 7000 formats start from 2000 and
     * duration from 7000 - 2000 = 5000. Nothing runs unless the fragment has a context and its
     * host is MainActivity. Missing or unreadable input goes to this fragment's onError instead of
     * FFmpeg.
     */
    public static final void startCut(CutVideoFragment fragment, String path) {
        fragment.cancelFfmpegTask();
        File file = new File(path);
        MediaUtils startFormatter = MediaUtils.INSTANCE;
        CrystalRangeSeekbar seekbar = (CrystalRangeSeekbar) fragment.findViewCached(ViewIds.seekBar_split_video);
        String startTime = startFormatter.formatTime(seekbar.getSelectedMinValue().intValue());
        MediaUtils durationFormatter = MediaUtils.INSTANCE;
        CrystalRangeSeekbar maxSeekbar = (CrystalRangeSeekbar) fragment.findViewCached(ViewIds.seekBar_split_video);
        int maxValue = maxSeekbar.getSelectedMaxValue().intValue();
        CrystalRangeSeekbar minSeekbar = (CrystalRangeSeekbar) fragment.findViewCached(ViewIds.seekBar_split_video);
        String duration = durationFormatter.formatTime(maxValue - minSeekbar.getSelectedMinValue().intValue());
        Context context = fragment.getContext();
        if (context != null) {
            FragmentActivity hostActivity = fragment.getActivity();
            boolean isMainActivity = hostActivity instanceof MainActivity;
            FFtask task = null;
            MainActivity activity = (MainActivity) (!isMainActivity ? null : hostActivity);
            if (activity != null) {
                VideoEditState.Factory companion = VideoEditState.companion;
                VideoEditState state = companion.create(context);
                state.inputFile = file;
                StringBuilder builder = new StringBuilder();
                // The SlowMotion folder under external storage is created if absent; the mkdirs
                // result is not checked.
                String appFolder = Environment.getExternalStorageDirectory().toString() + File.separator + "SlowMotion"
                        + File.separator;
                File appDir = new File(appFolder);
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                // Cuts go into a videosCut subfolder, which is created later, just before the
                // command is built.
                state.outputFolder = PathUtils.append(builder, appFolder, "videosCut");
                // The millisecond timestamp gives each cut its own name, so earlier outputs are
                // not overwritten unless two cuts start in the same millisecond.
                state.outputFileName = PathUtils.newBuilder("slow_fast_").append(System.currentTimeMillis()).append(".mp4").toString();
                state.callback = fragment;
                state.startTime = startTime;
                state.duration = duration;
                File inputFile = state.inputFile;
                ExportCallback callback;
                IOException error;
                if (inputFile != null && inputFile.exists()) {
                    if (state.inputFile.canRead()) {
                        String folder = state.outputFolder;
                        String fileName = state.outputFileName;
                        File outputDir = new File(folder);
                        if (!outputDir.exists()) {
                            outputDir.mkdirs();
                        }
                        // The full output path is folder + separator + file name, and it is handed
                        // to both FFmpeg and PreCutCallback.
                        File outputFile = new File(PathUtils.append(new StringBuilder().append(outputDir.getPath()), File.separator,
                                fileName));
                        // FFmpeg stream copy of the selected range
                        String[] command = new String[9];
                        command[0] = "-i";
                        command[1] = state.inputFile.getPath();
                        command[2] = "-ss";
                        command[3] = state.startTime;
                        command[4] = "-t";
                        command[5] = state.duration;
                        command[6] = "-c";
                        command[7] = "copy";
                        command[8] = outputFile.getPath();
                        try {
                            // The returned FFtask stays null if execute throws; the exception is
                            // reported through onError.
                            task = FFmpeg.getInstance(state.context).execute(command, new PreCutCallback(state, outputFile));
                        } catch (Exception e) {
                            state.callback.onError(e);
                        }
                    } else {
                        callback = state.callback;
                        error = new IOException("Can't read the file. Missing permission?");
                        callback.onError(error);
                    }
                } else {
                    callback = state.callback;
                    error = new IOException("File not exists");
                    callback.onError(error);
                }
                // Runs on every branch, so a failed start stores null as the helper;
                // cancelFfmpegTask then skips killing anything.
                activity.setHelper(task);
            }
        }
    }

    /**
     * Pauses before releasing the player and stops a still-running thumbnail extraction. Any
     * exception, including one from super.onDestroy, is swallowed.
     */
    @Override
    public void onDestroy() {
        try {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            if (player != null) {
                player.release();
            }
            thumbnailTask.cancel(true);
            super.onDestroy();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        // The cached views belong to the view hierarchy being destroyed, so the cache is emptied;
        // a recreated view is looked up afresh instead of reusing dead references.
        super.onDestroyView();
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onPause() {
        try {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            super.onPause();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        try {
            // Re-arms the READY setup; it only runs again if thumbnailsPending is still true, that
            // is, if no thumbnail was delivered before the pause.
            firstFrameReady = true;
            super.onResume();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStop() {
        try {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            super.onStop();
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a progressive media source from videoPath and a player that stays paused after
     * prepare. It attaches the player to the preview view and registers this fragment as listener,
     * so the READY callback performs the rest of the setup. Any exception is only logged, which
     * leaves player null and the preview empty.
     */
    public final void initPlayer() {
        try {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), "VideoEditor"), bandwidthMeter);
            Uri uri = Uri.parse(videoPath);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(uri));
            player = new SimpleExoPlayer.Builder(getContext()).setTrackSelector(trackSelector).build();
            if (player != null) {
                player.prepare(mediaSource);
            }
            // Focus goes to the player view before the player is attached to it.
            FrameLayout playerLayout = (PlayerView) findViewCached(ViewIds.video_preview);
            if (playerLayout != null) {
                playerLayout.requestFocus();
            }
            PlayerView playerView = (PlayerView) findViewCached(ViewIds.video_preview);
            if (playerView != null) {
                playerView.setPlayer(player);
            }
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            // The listener is added after prepare, so the first READY state reaches
            // onPlayerStateChanged only if preparation finishes after this call.
            if (player != null) {
                player.addListener(this);
            }
        } catch (Exception e) {
            Log.d("VideoPlayer", e.toString());
        }
    }

    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float speed, boolean fromUser) {
        EditVideoFragment.SpeedMode mode = speedMode;
        if (mode != null) {
            switch (mode) {
                case SLOW:
                    // Slow mode plays at the inverse of the selected factor
                    speed = 1 / speed;
                    break;
                case FAST:
                    break;
                default:
                    speed = 1.0F;
                    break;
            }
        } else {
            speed = 1.0F;
        }
        PlaybackParameters parameters = new PlaybackParameters(speed, speed);
        if (player != null) {
            player.setPlaybackParameters(parameters);
        }
    }

    /**
     * Looks a view up once and then serves it from the map. Before the fragment has a view it
     * returns null without caching anything. An id that findViewById cannot find is stored as
     * null, which reads as a miss, so it is searched again on the next call.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * An instance method that builds a separate fragment; the path travels under "key_path", which
     * onCreateView reads back.
     */
    public final CutVideoFragment newInstance(String path) {
        CutVideoFragment fragment = new CutVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_path", path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_cut, viewGroup, false);
        FragmentActivity hostActivity = getActivity();
        AppCompatActivity appCompatActivity = (MainActivity) (!(hostActivity instanceof MainActivity) ? null : hostActivity);
        if (appCompatActivity != null) {
            ActionBar actionBar = appCompatActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        Bundle arguments = getArguments();
        String path;
        if (arguments == null || (path = arguments.getString("key_path")) == null) {
            path = "";
        }
        videoPath = path;
        thumbnailsPending = true;
        return view;
    }

    /**
     * A message containing "No space left on device", in any letter case, shows the storage dialog
     * whose button goes through BackPressListener. Any other failure, including a null message
     * treated as "", shows the generic error dialog with OpenMainListener. Either way the dialog
     * cannot be cancelled. The latch is cleared only when a dialog is actually shown, so without a
     * context a later error can still show one.
     */
    @Override
    public void onError(Exception exc) {
        exc.printStackTrace();
        Log.i("onFailure", "Running: " + exc.getMessage());
        String message = exc.getMessage();
        if (message == null) {
            message = "";
        }
        String lowerCase = message.toLowerCase();
        String noSpace = "No space left on device".toLowerCase();
        if (StringsKt.indexOf(lowerCase, noSpace, 0, false) >= 0) {
            if (showErrorDialog) {
                Context context = getContext();
                if (context != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    String title = getString(R.string.dialog_memory_title);
                    builder.setTitle(title);
                    String detail = getString(R.string.dialog_memory_detail);
                    builder.setMessage(detail);
                    builder.setCancelable(false);
                    builder.setPositiveButton(getString(R.string.dialog_memory_btn_yes), new BackPressListener(this));
                    Dialog dialog = builder.create();
                    dialog.show();
                    showErrorDialog = false;
                }
            }
        } else if (showErrorDialog) {
            Context context = getContext();
            if (context != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                String title = getString(R.string.dialog_error_title);
                builder.setTitle(title);
                String detail = getString(R.string.dialog_error_detail);
                builder.setMessage(detail);
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.dialog_memory_btn_yes), new OpenMainListener(this));
                Dialog dialog = builder.create();
                dialog.show();
                showErrorDialog = false;
            }
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.i("PreviewVideoFragment", "onPlayerStateChanged: playWhenReady = " + playWhenReady + " playbackState = " + playbackState);
        String message;
        switch (playbackState) {
            case Player.STATE_IDLE:
                message = "ExoPlayer idle!";
                break;
            case Player.STATE_BUFFERING:
                message = "Playback buffering!";
                break;
            case Player.STATE_READY:
                StringBuilder stringBuilder = PathUtils.newBuilder("ExoPlayer ready! pos: ");
                SimpleExoPlayer positionPlayer = player;
                StringBuilder positionText = stringBuilder.append(positionPlayer != null ? Long.valueOf(positionPlayer.getCurrentPosition()) : null).append(" max: ");
                MediaUtils maxFormatter = MediaUtils.INSTANCE;
                SimpleExoPlayer maxPlayer = player;
                Log.i("PreviewVideoFragment", positionText.append(maxFormatter.formatTime(maxPlayer != null ? (int) maxPlayer.getDuration() : 0)).toString());
                TextView textView = (TextView) findViewCached(ViewIds.edit_time_start);
                if (textView != null) {
                    textView.setText("00:00:00");
                }
                TextView textView2 = (TextView) findViewCached(ViewIds.edit_time_end);
                if (textView2 != null) {
                    MediaUtils instance = MediaUtils.INSTANCE;
                    SimpleExoPlayer endPlayer = player;
                    // getDuration is cast to int milliseconds before formatting; the start label
                    // is always reset to zero.
                    textView2.setText(instance.formatTime(endPlayer != null ? (int) endPlayer.getDuration() : 0));
                }
                // Runs only on the first READY after creation, or after a resume while thumbnails
                // are still missing.
                if (firstFrameReady && thumbnailsPending) {
                    Context context = getContext();
                    Drawable drawable;
                    if (context != null) {
                        drawable = ContextCompat.getDrawable(context, R.drawable.handle_left);
                    } else {
                        drawable = null;
                    }
                    LinearLayout linearLayout = (LinearLayout) findViewCached(ViewIds.preivew_seek_bar_background);
                    ViewGroup.LayoutParams currentParams;
                    if (linearLayout != null) {
                        currentParams = linearLayout.getLayoutParams();
                    } else {
                        currentParams = null;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (!(currentParams instanceof RelativeLayout.LayoutParams)
                            ? null : currentParams);
                    if (layoutParams != null) {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    if (layoutParams != null) {
                        // The strip is made as tall as the left handle drawable; it is 0 when
                        // there is no context.
                        layoutParams.height = drawable != null ? drawable.getIntrinsicHeight() : 0;
                    }
                    LinearLayout weightLayout = (LinearLayout) findViewCached(ViewIds.preivew_seek_bar_background);
                    if (weightLayout != null) {
                        // A weight sum of 7 matches the seven entries in timeFrames, each
                        // thumbnail taking weight 1.
                        weightLayout.setWeightSum(7.0F);
                    }
                    LinearLayout paramsLayout = (LinearLayout) findViewCached(ViewIds.preivew_seek_bar_background);
                    if (paramsLayout != null) {
                        paramsLayout.setLayoutParams(layoutParams);
                    }
                    SimpleExoPlayer lengthPlayer = player;
                    long durationUs;
                    if (lengthPlayer != null) {
                        // MediaMetadataRetriever takes microseconds, so the millisecond duration
                        // is multiplied by 1000. For a 12 s video, durationUs = 12,000,000 and
                        // step = 2,000,000, giving frames at 1 µs, 2 s, 4 s, 6 s, 8 s, 10 s and
                        // 11.999999 s. The first and last entries stay just inside the video
                        // instead of at 0 and the exact end.
                        durationUs = lengthPlayer.getDuration() * 1000;
                    } else {
                        durationUs = 0L;
                    }
                    long step = durationUs / 6;
                    timeFrames.clear();
                    timeFrames.add(Long.valueOf(1L));
                    timeFrames.add(Long.valueOf(step));
                    timeFrames.add(Long.valueOf(2 * step));
                    timeFrames.add(Long.valueOf(3 * step));
                    timeFrames.add(Long.valueOf(4 * step));
                    timeFrames.add(Long.valueOf(step * 5));
                    timeFrames.add(Long.valueOf(durationUs - 1L));
                    // A new task is required, because a previous ThumbnailTask instance cannot be
                    // executed again.
                    thumbnailTask = new ThumbnailTask();
                    thumbnailTask.execute(new String[0]);
                    try {
                        SimpleExoPlayer rangePlayer = player;
                        long max;
                        if (rangePlayer != null) {
                            max = rangePlayer.getDuration();
                        } else {
                            max = 0L;
                        }
                        CrystalRangeSeekbar minSeekbar = (CrystalRangeSeekbar) findViewCached(ViewIds.seekBar_split_video);
                        if (minSeekbar != null) {
                            minSeekbar.setMinValue(0.0F);
                        }
                        CrystalRangeSeekbar maxSeekbar = (CrystalRangeSeekbar) findViewCached(ViewIds.seekBar_split_video);
                        if (maxSeekbar != null) {
                            // The seekbar works in milliseconds from 0 to the video duration,
                            // which is why startCut can format its values directly.
                            maxSeekbar.setMaxValue(max);
                        }
                        // Range is in percent: 3 seconds relative to the video length
                        if (max <= 3000) {
                            CrystalRangeSeekbar gapSeekbar = (CrystalRangeSeekbar) findViewCached(ViewIds.seekBar_split_video);
                            if (gapSeekbar != null) {
                                gapSeekbar.setGap(100.0F);
                            }
                        } else {
                            CrystalRangeSeekbar gapSeekbar = (CrystalRangeSeekbar) findViewCached(ViewIds.seekBar_split_video);
                            if (gapSeekbar != null) {
                                gapSeekbar.setGap((float) 300000 / max);
                            }
                        }
                    } catch (Exception e) {
                        Log.d("PreviewVideoFragment", e.toString());
                    }
                    SimpleExoPlayer listenerPlayer = player;
                    long maxDuration = listenerPlayer != null ? listenerPlayer.getDuration() : 0L;
                    CrystalRangeSeekbar rangeSeekbar = (CrystalRangeSeekbar) findViewCached(ViewIds.seekBar_split_video);
                    if (rangeSeekbar != null) {
                        // The listener receives the duration captured here, not a live value from
                        // the player.
                        rangeSeekbar.setOnRangeSeekbarChangeListener(new TimeRangeListener(this, maxDuration));
                    }
                    // Later READY states, such as those after each seek, skip the setup so
                    // thumbnails are not appended again.
                    firstFrameReady = false;
                }
                return;
            case Player.STATE_ENDED:
                Log.i("PreviewVideoFragment", "Playback ended!");
                // Loops back to the selected start, in milliseconds, so the next play begins at
                // the range start; it falls back to 0 when the seekbar or its value is missing.
                SimpleExoPlayer seekPlayer = player;
                if (seekPlayer != null) {
                    CrystalRangeSeekbar crystalRangeSeekbar = (CrystalRangeSeekbar) findViewCached(ViewIds.seekBar_split_video);
                    Number selectedMinValue;
                    long longValue;
                    if (crystalRangeSeekbar != null && (selectedMinValue = crystalRangeSeekbar.getSelectedMinValue()) != null) {
                        longValue = selectedMinValue.longValue();
                    } else {
                        longValue = 0L;
                    }
                    seekPlayer.seekTo(longValue);
                }
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                return;
            default:
                return;
        }
        Log.i("PreviewVideoFragment", message);
    }

    @Override
    public void onPathReady(String progress, String type) {
    }

    @Override
    public void onFileSaved(File file, String type) {
        // The progress display is dismissed for every result type, before the type is checked.
        ExportProgress.Companion.dismiss();
        if ("pre_cut".equals(type)) {
            boolean fastMode = this.fastMode;
            EditVideoFragment.SpeedMode mode;
            if (fastMode) {
                mode = EditVideoFragment.SpeedMode.FAST;
            } else {
                mode = EditVideoFragment.SpeedMode.SLOW;
            }
            FragmentActivity hostActivity = getActivity();
            MainActivity mainActivity = (MainActivity) (!(hostActivity instanceof MainActivity) ? null : hostActivity);
            if (mainActivity != null) {
                new EditVideoFragment();
                String absolutePath = file.getAbsolutePath();
                Fragment fragment = new EditVideoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("key_path", absolutePath);
                bundle.putSerializable("key_mode", mode);
                fragment.setArguments(bundle);
                String name = EditVideoFragment.class.getName();
                mainActivity.loadFragment(fragment, name);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        ArrayList frames = new ArrayList<>();
        frames.add((ConstraintLayout) findViewCached(ViewIds.edit_mode_fast));
        frames.add((ConstraintLayout) findViewCached(ViewIds.edit_mode_slow));
        Context context = getContext();
        if (context != null) {
            // The theme attribute resolves to a drawable resource id; 0 is the fallback when it is
            // absent. The TypedArray is recycled before use.
            TypedArray attributes = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
            int resourceId = attributes.getResourceId(0, 0);
            attributes.recycle();
            for (View frameView : (ArrayList<View>) frames) {
                frameView.setClickable(true);
                frameView.setFocusable(true);
                frameView.setBackgroundResource(resourceId);
            }
        }
        toggleLoading(false);
        ArrayList images = new ArrayList<>();
        images.add((ImageView) findViewCached(ViewIds.edit_back));
        for (ImageView imageView : (ArrayList<ImageView>) images) {
            Drawable drawable = imageView.getDrawable();
            imageView.setImageDrawable(new RippleDrawable(ColorStateList.valueOf(Color.parseColor("#fff200")), drawable,
                    null));
        }
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                Log.i(CutVideoFragment.this.getTag(), "keyCode: " + keyCode);
                // Acts on key release only, so one press is handled once. It kills the FFmpeg
                // task, hides the loading overlay and hands the back press to the activity.
                // Returning true marks the event as consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    Log.i(CutVideoFragment.this.getTag(), "onKey Back listener is working!!!");
                    CutVideoFragment.cancelOnBack(CutVideoFragment.this);
                    CutVideoFragment.this.toggleLoading(false);
                    ComponentActivity activity = CutVideoFragment.this.getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                    return true;
                }
                return false;
            }
        });
        // The player is built 500 ms after the view exists, on the thread that created the
        // Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                CutVideoFragment.startPlayer(CutVideoFragment.this);
            }
        }, 500L);
        // The root view must hold focus for its key listener to receive the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        ((ImageView) findViewCached(ViewIds.edit_back)).setOnClickListener(new EditorClickListener(0, this));
        ((ConstraintLayout) findViewCached(ViewIds.edit_mode_fast)).setOnClickListener(new EditorClickListener(1, this));
        ((ConstraintLayout) findViewCached(ViewIds.edit_mode_slow)).setOnClickListener(new EditorClickListener(2, this));
    }

    /**
     * Static forwarders taking the fragment as an argument, used from the anonymous Runnable and
     * key listener above.
     */
    public static final void startPlayer(CutVideoFragment previewVideoFragment) {
        previewVideoFragment.initPlayer();
    }

    public static final void setLoading(CutVideoFragment previewVideoFragment, boolean visible) {
        previewVideoFragment.toggleLoading(visible);
    }

    public static final void cancelOnBack(CutVideoFragment previewVideoFragment) {
        previewVideoFragment.cancelFfmpegTask();
    }

    /**
     * The FFtask is kept by MainActivity, not by this fragment, so a cut can be stopped from here
     * or from startCut. The helper is not cleared after the kill.
     */
    public final void cancelFfmpegTask() {
        FragmentActivity hostActivity = getActivity();
        MainActivity mainActivity = (MainActivity) (!(hostActivity instanceof MainActivity) ? null : hostActivity);
        if (mainActivity != null) {
            FFtask task = mainActivity.getHelper();
            if (task != null) {
                FFmpeg.getInstance(getContext()).killRunningProcesses(task);
            }
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Log.i("PreviewVideoFragment", "onPositionDiscontinuity");
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Log.i("PreviewVideoFragment", "onTimelineChanged");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.i("PreviewVideoFragment",
                PathUtils.newBuilder("onPlaybackError: ").append(error != null ? error.getMessage() : null).toString());
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.i("PreviewVideoFragment", "onTracksChanged");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        Log.i("PreviewVideoFragment", "onPlaybackParametersChanged");
    }

    @Override
    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
    }

    @Override
    public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.i("PreviewVideoFragment", "onLoadingChanged");
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.i("PreviewVideoFragment", "onRepeatModeChanged");
    }

    /**
     * Asks the application to show an interstitial ad each time this fragment is created, provided
     * the application is App.
     */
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
        App app = (App) (!(application instanceof App) ? null : application);
        if (app != null) {
            app.showInterstitialAd();
        }
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Log.i("PreviewVideoFragment", "onShuffleModeEnabledChanged");
    }

    @Override
    public void onDone() {
        Log.i("onFinish", "onFinish");
    }

    /**
     * Hiding uses GONE, so the overlay also gives up its layout space; the else-if condition
     * always holds when reached.
     */
    public final void toggleLoading(boolean visible) {
        RelativeLayout relativeLayout;
        if (visible) {
            relativeLayout = (RelativeLayout) findViewCached(ViewIds.fragment_loading_container);
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.VISIBLE);
            }
        } else if (!visible) {
            relativeLayout = (RelativeLayout) findViewCached(ViewIds.fragment_loading_container);
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSeekProcessed() {
        Log.i("PreviewVideoFragment", "onSeekProcessed");
    }

    /**
     * Extracts one bitmap per entry of timeFrames off the main thread, then adds them in order as
     * equal-width views to the strip.
     */
    @SuppressLint("StaticFieldLeak")
    public final class ThumbnailTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] params) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(CutVideoFragment.this.videoPath);
            ArrayList frames = new ArrayList<>();
            int size = CutVideoFragment.this.timeFrames.size();
            for (int index = 0; index < size; index++) {
                Object frameTime = CutVideoFragment.this.timeFrames.get(index);
                // OPTION_CLOSEST_SYNC returns the nearest sync frame, not the exact one, so
                // neighbouring thumbnails can show the same image on videos with few keyframes.
                Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(((Number) frameTime).longValue(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // Only entries after the first two are retried. The retry uses a time 200,000 µs
                // (0.2 s) earlier; for the last entry of a 12 s video that is 11.799999 s.
                if (bitmap == null && index > 1) {
                    // Retry slightly earlier when no frame is found at the exact time
                    bitmap = mediaMetadataRetriever.getFrameAtTime(((Number) CutVideoFragment.this.timeFrames.get(index)).longValue() - 200000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                }
                // Null bitmaps are kept, so the list always has one slot per requested time and
                // the strip keeps its seven-way layout.
                frames.add(bitmap);
            }
            try {
                mediaMetadataRetriever.release();
            } catch (IOException ignored) {
                // release() declares IOException from API 29 on
            }
            return frames;
        }

        @Override
        public void onPostExecute(Object result) {
            // Runs on the main thread. Each bitmap gets a zero-width view with weight 1, so the
            // seven share the strip equally.
            Iterable frames = (ArrayList) result;
            for (Bitmap bitmap : (Iterable<Bitmap>) frames) {
                ImageView imageView = new ImageView(CutVideoFragment.this.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
                Context context = CutVideoFragment.this.getContext();
                if (context != null) {
                    RequestBuilder request = Glide.with(context).asBitmap();
                    request.load(bitmap);
                    // Both disk and memory caching are turned off, so each bitmap is shown as
                    // extracted.
                    request.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
                    request.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true));
                    request.into(imageView);
                }
                LinearLayout linearLayout = (LinearLayout) CutVideoFragment.this.findViewCached(ViewIds.preivew_seek_bar_background);
                if (linearLayout != null) {
                    linearLayout.addView(imageView);
                }
                // Set inside the loop, so an empty result leaves thumbnailsPending true and allows
                // another attempt after a resume.
                CutVideoFragment.this.thumbnailsPending = false;
            }
        }
    }
}
