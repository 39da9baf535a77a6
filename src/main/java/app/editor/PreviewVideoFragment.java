package app.editor;

import app.ui.ViewIds;
import app.media.MediaUtils;
import app.ffmpeg.VideoEditState;
import app.ffmpeg.PreCutCallback;
import app.preview.EditVideoFragment;
import common.util.PathUtils;
import a.c.a.j;
import a.e.b.b.d0;
import a.e.b.b.e0;
import a.e.b.b.l0.n;
import a.e.b.b.p0.k;
import a.e.b.b.p0.m;
import a.e.b.b.q0.s;
import a.e.b.b.w;
import a.e.b.b.y;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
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
import androidx.appcompat.app.AlertController;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ui.PlayerView;
import com.valsavio.slowmotion.App;
import com.valsavio.slowmotion.MainActivity;
import com.valsavio.slowmotion.R;
import com.valsavio.slowmotion.common.seekbar.CrystalRangeSeekbar;
import com.xw.repo.BubbleSeekBar;

import d.b.k.l;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class PreviewVideoFragment extends Fragment implements y.b,
        BubbleSeekBar.k, ExportCallback {

    public d0 player;
    public EditVideoFragment.SpeedMode speedMode;
    public boolean thumbnailsPending;
    public HashMap viewCache;
    public String videoPath = new String();
    // Frame times (microseconds) used for the thumbnail strip
    public final ArrayList<Long> timeFrames = new ArrayList<>();
    public ThumbnailTask thumbnailTask = new ThumbnailTask();
    public boolean firstFrameReady = true;
    public boolean showErrorDialog = true;
    public boolean fastMode = true;

    public static final void startCut(PreviewVideoFragment fragment, String path) {
        fragment.cancelFfmpegTask();
        File file = new File(path);
        MediaUtils startFormatter = MediaUtils.instance;
        CrystalRangeSeekbar seekbar = (CrystalRangeSeekbar) fragment.findViewCached(ViewIds.seekBar_split_video);
        String startTime = startFormatter.formatTime(seekbar.getSelectedMinValue().intValue());
        MediaUtils durationFormatter = MediaUtils.instance;
        CrystalRangeSeekbar maxSeekbar = (CrystalRangeSeekbar) fragment.findViewCached(ViewIds.seekBar_split_video);
        int maxValue = maxSeekbar.getSelectedMaxValue().intValue();
        CrystalRangeSeekbar minSeekbar = (CrystalRangeSeekbar) fragment.findViewCached(ViewIds.seekBar_split_video);
        String duration = durationFormatter.formatTime(maxValue - minSeekbar.getSelectedMinValue().intValue());
        Context context = fragment.m();
        if (context != null) {
            d.k.a.e_2 hostActivity = fragment.h();
            boolean isMainActivity = hostActivity instanceof MainActivity;
            g.a.a.i task = null;
            MainActivity activity = (MainActivity) (!isMainActivity ? null : hostActivity);
            if (activity != null) {
                VideoEditState.Companion companion = VideoEditState.Companion;
                VideoEditState state = companion.getInstance(context);
                state.inputFile = file;
                StringBuilder builder = new StringBuilder();
                String appFolder = Environment.getExternalStorageDirectory().toString() + File.separator + "SlowMotion"
                        + File.separator;
                File appDir = new File(appFolder);
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                state.outputFolder = PathUtils.append(builder, appFolder, "videosCut");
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
                            task = g.a.a.h.a(state.context).a(command, new PreCutCallback(state, outputFile));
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
                activity.setFfmpegTask(task);
            }
        }
    }

    @Override
    public void A() {
        try {
            d0 current = player;
            if (current != null) {
                current.b_3.a(false);
            }
            d0 released = player;
            if (released != null) {
                released.a();
            }
            thumbnailTask.cancel(true);
            F = true;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void C() {
        F = true;
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void E() {
        try {
            d0 current = player;
            if (current != null) {
                current.b_3.a(false);
            }
            F = true;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void F() {
        try {
            firstFrameReady = true;
            F = true;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void H() {
        try {
            d0 current = player;
            if (current != null) {
                current.b_3.a(false);
            }
            F = true;
        } catch (Exception ignored) {
        }
    }

    public final void initPlayer() {
        try {
            a.e.b.b.n0.b trackSelector = new a.e.b.b.n0.b();
            k bandwidthMeter = new k();
            m dataSourceFactory = new m(m(), s.a(m(), "VideoEditor"), bandwidthMeter);
            Uri uri = Uri.parse(videoPath);
            a.e.b.b.i0.c_2 extractorsFactory = new a.e.b.b.i0.c_2();
            a.e.b.b.l0.d_2 mediaSource = new a.e.b.b.l0.d_2(uri, dataSourceFactory, extractorsFactory, -1, null, null, null, 1048576, null);
            player = c.a.a.a.a_2.a(m(), trackSelector);
            d0 preparing = player;
            if (preparing != null) {
                preparing.b_3.a(mediaSource);
            }
            FrameLayout playerLayout = (PlayerView) findViewCached(ViewIds.video_preview);
            if (playerLayout != null) {
                playerLayout.requestFocus();
            }
            PlayerView playerView = (PlayerView) findViewCached(ViewIds.video_preview);
            if (playerView != null) {
                playerView.setPlayer(player);
            }
            d0 paused = player;
            if (paused != null) {
                paused.b_3.a(false);
            }
            d0 listening = player;
            if (listening != null) {
                listening.b_3.a(this);
            }
        } catch (Exception e) {
            Log.d("VideoPlayer", e.toString());
        }
    }

    @Override
    public void b(BubbleSeekBar bubbleSeekBar, int progress, float speed, boolean fromUser) {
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
        w parameters = new w(speed, speed);
        d0 current = player;
        if (current != null) {
            current.b_3.a(parameters);
        }
    }

    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = H;
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final PreviewVideoFragment newInstance(String path) {
        PreviewVideoFragment fragment = new PreviewVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_path", path);
        fragment.e(bundle);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_cut, viewGroup, false);
        d.k.a.e_2 hostActivity = h();
        l appCompatActivity = (MainActivity) (!(hostActivity instanceof MainActivity) ? null : hostActivity);
        if (appCompatActivity != null) {
            d.b.k.a_2 actionBar = appCompatActivity.l();
            if (actionBar != null) {
                actionBar.d();
            }
        }
        Bundle arguments = this.g_4;
        String path;
        if (arguments == null || (path = arguments.getString("key_path")) == null) {
            path = "";
        }
        videoPath = path;
        thumbnailsPending = true;
        return view;
    }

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
        if (e.m.h.a(lowerCase, noSpace, 0, false, 2) >= 0) {
            if (showErrorDialog) {
                Context context = m();
                if (context != null) {
                    d.b.k.k.a_2 builder = new d.b.k.k.a_2(context);
                    String title = c(R.string.dialog_memory_title);
                    builder.a.f = title;
                    String detail = c(R.string.dialog_memory_detail);
                    AlertController.b params = builder.a;
                    params.h = detail;
                    params.r = false;
                    builder.b(c(R.string.dialog_memory_btn_yes), new BackPressListener(this));
                    Dialog dialog = builder.a();
                    dialog.show();
                    showErrorDialog = false;
                }
            }
        } else if (showErrorDialog) {
            Context context = m();
            if (context != null) {
                d.b.k.k.a_2 builder = new d.b.k.k.a_2(context);
                String title = c(R.string.dialog_error_title);
                builder.a.f = title;
                String detail = c(R.string.dialog_error_detail);
                AlertController.b params = builder.a;
                params.h = detail;
                params.r = false;
                builder.b(c(R.string.dialog_memory_btn_yes), new OpenMainListener(this));
                Dialog dialog = builder.a();
                dialog.show();
                showErrorDialog = false;
            }
        }
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        Log.i("PreviewVideoFragment", "onPlayerStateChanged: playWhenReady = " + playWhenReady + " playbackState = " + playbackState);
        String message;
        switch (playbackState) {
            case 1:
                message = "ExoPlayer idle!";
                break;
            case 2:
                message = "Playback buffering!";
                break;
            case 3:
                StringBuilder stringBuilder = PathUtils.newBuilder("ExoPlayer ready! pos: ");
                d0 positionPlayer = player;
                StringBuilder positionText = stringBuilder.append(positionPlayer != null ? Long.valueOf(positionPlayer.L()) : null).append(" max: ");
                MediaUtils maxFormatter = MediaUtils.instance;
                d0 maxPlayer = player;
                Log.i("PreviewVideoFragment", positionText.append(maxFormatter.formatTime(maxPlayer != null ? (int) maxPlayer.G() : 0)).toString());
                TextView textView = (TextView) findViewCached(ViewIds.edit_time_start);
                if (textView != null) {
                    textView.setText("00:00:00");
                }
                TextView textView2 = (TextView) findViewCached(ViewIds.edit_time_end);
                if (textView2 != null) {
                    MediaUtils instance = MediaUtils.instance;
                    d0 endPlayer = player;
                    textView2.setText(instance.formatTime(endPlayer != null ? (int) endPlayer.G() : 0));
                }
                if (firstFrameReady && thumbnailsPending) {
                    Context context = m();
                    Drawable drawable;
                    if (context != null) {
                        drawable = d.h.e.a_2.c(context, R.drawable.handle_left);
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
                        layoutParams.width = -1;
                    }
                    if (layoutParams != null) {
                        layoutParams.height = drawable != null ? drawable.getIntrinsicHeight() : 0;
                    }
                    LinearLayout weightLayout = (LinearLayout) findViewCached(ViewIds.preivew_seek_bar_background);
                    if (weightLayout != null) {
                        weightLayout.setWeightSum(7.0F);
                    }
                    LinearLayout paramsLayout = (LinearLayout) findViewCached(ViewIds.preivew_seek_bar_background);
                    if (paramsLayout != null) {
                        paramsLayout.setLayoutParams(layoutParams);
                    }
                    d0 lengthPlayer = player;
                    long durationUs;
                    if (lengthPlayer != null) {
                        durationUs = lengthPlayer.G() * 1000;
                    } else {
                        durationUs = 0L;
                    }
                    long step = durationUs / 6;
                    timeFrames.add(Long.valueOf(1L));
                    timeFrames.add(Long.valueOf(step));
                    timeFrames.add(Long.valueOf(2 * step));
                    timeFrames.add(Long.valueOf(3 * step));
                    timeFrames.add(Long.valueOf(4 * step));
                    timeFrames.add(Long.valueOf(step * 5));
                    timeFrames.add(Long.valueOf(durationUs - 1L));
                    thumbnailTask = new ThumbnailTask();
                    thumbnailTask.execute(new String[0]);
                    try {
                        d0 rangePlayer = player;
                        long max;
                        if (rangePlayer != null) {
                            max = rangePlayer.G();
                        } else {
                            max = 0L;
                        }
                        CrystalRangeSeekbar minSeekbar = (CrystalRangeSeekbar) findViewCached(ViewIds.seekBar_split_video);
                        if (minSeekbar != null) {
                            minSeekbar.d(0.0F);
                        }
                        CrystalRangeSeekbar maxSeekbar = (CrystalRangeSeekbar) findViewCached(ViewIds.seekBar_split_video);
                        if (maxSeekbar != null) {
                            maxSeekbar.c(max);
                        }
                        // Range is in percent: 3 seconds relative to the video length
                        if (max <= 3000) {
                            CrystalRangeSeekbar gapSeekbar = (CrystalRangeSeekbar) findViewCached(ViewIds.seekBar_split_video);
                            if (gapSeekbar != null) {
                                gapSeekbar.b(100.0F);
                            }
                        } else {
                            CrystalRangeSeekbar gapSeekbar = (CrystalRangeSeekbar) findViewCached(ViewIds.seekBar_split_video);
                            if (gapSeekbar != null) {
                                gapSeekbar.b((float) 300000 / max);
                            }
                        }
                    } catch (Exception e) {
                        Log.d("PreviewVideoFragment", e.toString());
                    }
                    d0 listenerPlayer = player;
                    long maxDuration = listenerPlayer != null ? listenerPlayer.G() : 0L;
                    CrystalRangeSeekbar rangeSeekbar = (CrystalRangeSeekbar) findViewCached(ViewIds.seekBar_split_video);
                    if (rangeSeekbar != null) {
                        rangeSeekbar.setOnRangeSeekbarChangeListener(new TimeRangeListener(this, maxDuration));
                    }
                    firstFrameReady = false;
                }
                return;
            case 4:
                Log.i("PreviewVideoFragment", "Playback ended!");
                d0 seekPlayer = player;
                if (seekPlayer != null) {
                    CrystalRangeSeekbar crystalRangeSeekbar = (CrystalRangeSeekbar) findViewCached(ViewIds.seekBar_split_video);
                    Number selectedMinValue;
                    long longValue;
                    if (crystalRangeSeekbar != null && (selectedMinValue = crystalRangeSeekbar.getSelectedMinValue()) != null) {
                        longValue = selectedMinValue.longValue();
                    } else {
                        longValue = 0L;
                    }
                    seekPlayer.b_3.a(longValue);
                }
                d0 stopPlayer = player;
                if (stopPlayer != null) {
                    stopPlayer.a(false);
                }
                return;
            default:
                return;
        }
        Log.i("PreviewVideoFragment", message);
    }

    @Override
    public void onProgress(String progress, String type) {
    }

    @Override
    public void onFileSaved(File file, String type) {
        ExportProgress.Companion.dismiss();
        if ("pre_cut".equals(type)) {
            boolean fastMode = this.fastMode;
            EditVideoFragment.SpeedMode mode;
            if (fastMode) {
                mode = EditVideoFragment.SpeedMode.FAST;
            } else {
                mode = EditVideoFragment.SpeedMode.SLOW;
            }
            d.k.a.e_2 hostActivity = h();
            MainActivity mainActivity = (MainActivity) (!(hostActivity instanceof MainActivity) ? null : hostActivity);
            if (mainActivity != null) {
                new EditVideoFragment();
                String absolutePath = file.getAbsolutePath();
                Fragment fragment = new EditVideoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("key_path", absolutePath);
                bundle.putSerializable("key_mode", mode);
                fragment.e(bundle);
                String name = EditVideoFragment.class.getName();
                MainActivity.loadFragment(mainActivity, fragment, name, 0, 4);
            }
        }
    }

    @Override
    public void a(View view, Bundle bundle) {
        ArrayList frames = new ArrayList<>();
        frames.add((ConstraintLayout) findViewCached(ViewIds.edit_mode_fast));
        frames.add((ConstraintLayout) findViewCached(ViewIds.edit_mode_slow));
        Context context = m();
        if (context != null) {
            int resourceId = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground})
                    .getResourceId(0, 0);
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
                Log.i(PreviewVideoFragment.this.y_2, "keyCode: " + keyCode);
                if (keyCode == 4 && keyEvent.getAction() == 1) {
                    Log.i(PreviewVideoFragment.this.y_2, "onKey Back listener is working!!!");
                    PreviewVideoFragment.cancelOnBack(PreviewVideoFragment.this);
                    PreviewVideoFragment.this.toggleLoading(false);
                    ComponentActivity activity = PreviewVideoFragment.this.h();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                    return true;
                }
                return false;
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                PreviewVideoFragment.startPlayer(PreviewVideoFragment.this);
            }
        }, 500L);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        ((ImageView) findViewCached(ViewIds.edit_back)).setOnClickListener(new EditorClickListener(0, this));
        ((ConstraintLayout) findViewCached(ViewIds.edit_mode_fast)).setOnClickListener(new EditorClickListener(1, this));
        ((ConstraintLayout) findViewCached(ViewIds.edit_mode_slow)).setOnClickListener(new EditorClickListener(2, this));
    }

    public static final void startPlayer(PreviewVideoFragment previewVideoFragment) {
        previewVideoFragment.initPlayer();
    }

    public static final void setLoading(PreviewVideoFragment previewVideoFragment, boolean visible) {
        previewVideoFragment.toggleLoading(visible);
    }

    public static final void cancelOnBack(PreviewVideoFragment previewVideoFragment) {
        previewVideoFragment.cancelFfmpegTask();
    }

    public final void cancelFfmpegTask() {
        d.k.a.e_2 hostActivity = h();
        MainActivity mainActivity = (MainActivity) (!(hostActivity instanceof MainActivity) ? null : hostActivity);
        if (mainActivity != null) {
            g.a.a.i task = mainActivity.getFfmpegTask();
            if (task != null) {
                g.a.a.h.a(m()).a(task);
            }
        }
    }

    @Override
    public void a(int reason) {
        Log.i("PreviewVideoFragment", "onPositionDiscontinuity");
    }

    @Override
    public void a(e0 timeline, Object manifest, int reason) {
        Log.i("PreviewVideoFragment", "onTimelineChanged");
    }

    @Override
    public void a(a.e.b.b.h error) {
        Log.i("PreviewVideoFragment",
                PathUtils.newBuilder("onPlaybackError: ").append(error != null ? error.getMessage() : null).toString());
    }

    @Override
    public void a(n trackGroups, a.e.b.b.n0.f_2 trackSelections) {
        Log.i("PreviewVideoFragment", "onTracksChanged");
    }

    @Override
    public void a(w parameters) {
        Log.i("PreviewVideoFragment", "onPlaybackParametersChanged");
    }

    @Override
    public void a(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
    }

    @Override
    public void a(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
    }

    @Override
    public void a(boolean isLoading) {
        Log.i("PreviewVideoFragment", "onLoadingChanged");
    }

    @Override
    public void b(int repeatMode) {
        Log.i("PreviewVideoFragment", "onRepeatModeChanged");
    }

    @Override
    public void b(Bundle bundle) {
        super.b(bundle);
        Activity activity = h();
        Application application;
        if (activity != null) {
            application = activity.getApplication();
        } else {
            application = null;
        }
        App app = (App) (!(application instanceof App) ? null : application);
        if (app != null) {
            app.onFragmentCreated();
        }
    }

    @Override
    public void b(boolean shuffleModeEnabled) {
        Log.i("PreviewVideoFragment", "onShuffleModeEnabledChanged");
    }

    @Override
    public void onFinish() {
        Log.i("onFinish", "onFinish");
    }

    public final void toggleLoading(boolean visible) {
        RelativeLayout relativeLayout;
        if (visible) {
            relativeLayout = (RelativeLayout) findViewCached(ViewIds.fragment_loading_container);
            if (relativeLayout != null) {
                relativeLayout.setVisibility(0);
            }
        } else if (!visible) {
            relativeLayout = (RelativeLayout) findViewCached(ViewIds.fragment_loading_container);
            if (relativeLayout != null) {
                relativeLayout.setVisibility(8);
            }
        }
    }

    @Override
    public void i() {
        Log.i("PreviewVideoFragment", "onSeekProcessed");
    }

    @SuppressLint("StaticFieldLeak")
    public final class ThumbnailTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] params) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(PreviewVideoFragment.this.videoPath);
            ArrayList frames = new ArrayList<>();
            int size = PreviewVideoFragment.this.timeFrames.size();
            for (int index = 0; index < size; index++) {
                Object frameTime = PreviewVideoFragment.this.timeFrames.get(index);
                Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(((Number) frameTime).longValue(), 2);
                if (bitmap == null && index > 1) {
                    // Retry slightly earlier when no frame is found at the exact time
                    bitmap = mediaMetadataRetriever.getFrameAtTime(((Number) PreviewVideoFragment.this.timeFrames.get(index)).longValue() - 200000, 2);
                }
                frames.add(bitmap);
            }
            mediaMetadataRetriever.release();
            return frames;
        }

        @Override
        public void onPostExecute(Object result) {
            Iterable frames = (ArrayList) result;
            for (Bitmap bitmap : (Iterable<Bitmap>) frames) {
                ImageView imageView = new ImageView(PreviewVideoFragment.this.m());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0F));
                Context context = PreviewVideoFragment.this.m();
                if (context != null) {
                    j request = a.c.a.c_2.c(context).c();
                    request.i_2 = bitmap;
                    request.o = true;
                    request.a(a.c.a.s.e_2.b(a.c.a.o.n.j.b));
                    request.a(new a.c.a.s.e_2().a(a.c.a.o.n.j.b).a(true));
                    request.a(imageView);
                }
                LinearLayout linearLayout = (LinearLayout) PreviewVideoFragment.this.findViewCached(ViewIds.preivew_seek_bar_background);
                if (linearLayout != null) {
                    linearLayout.addView(imageView);
                }
                PreviewVideoFragment.this.thumbnailsPending = false;
            }
        }
    }
}
