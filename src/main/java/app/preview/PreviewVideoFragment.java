package app.preview;

import app.ui.ViewIds;
import app.editor.ExportCallback;
import app.editor.StorageNames;
import app.media.MediaUtils;
import app.share.ShareVideoFragment;

import a.e.b.b.d0;
import a.e.b.b.e0;
import a.e.b.b.l0.n;
import a.e.b.b.p0.k;
import a.e.b.b.p0.m;
import a.e.b.b.q0.s;
import a.e.b.b.w;
import a.e.b.b.y;
import a.e.b.c.a.n.j;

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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;
import com.valsavio.slowmotion.App;
import com.valsavio.slowmotion.MainActivity;
import com.valsavio.slowmotion.R;
import com.xw.repo.BubbleSeekBar;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class PreviewVideoFragment extends Fragment implements y.b, BubbleSeekBar.k, ExportCallback {
    public String videoPath = new String();

    public boolean firstPlayback = true;

    public d0 player;

    public boolean canShowDialog = true;

    public PreviewVideoFragment.SpeedMode speedMode;

    public float totalDuration;

    public HashMap viewCache;

    @Override
    public void a(View view, Bundle savedInstanceState) {
        ArrayList<View> frameViews = new ArrayList<>();

        Context context = this.m();
        if (context != null) {
            TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
            int backgroundResourceId = typedArray.getResourceId(0, 0);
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

        for (ImageView imageview : imageViews) {
            Drawable mask = imageview.getDrawable();
            imageview.setImageDrawable(new RippleDrawable(ColorStateList.valueOf(Color.parseColor("#fff200")), mask, (Drawable) null));
        }
        FragmentActivity hostActivity = h();
        Application application = hostActivity != null ? hostActivity.getApplication() : null;
        App app = application instanceof App ? (App) application : null;
        ((AdView) getCachedView(ViewIds.edit_adView)).a(app != null ? app.getAdRequest() : null);
        AdView adView = (AdView) getCachedView(ViewIds.edit_adView);
        adView.setAdListener(new AdLoadListener(this, app));
        view.setOnKeyListener((View.OnKeyListener) (new View.OnKeyListener() {
            @Override
            public boolean onKey(@Nullable View v, int keyCode, @Nullable KeyEvent event) {
                Log.i(PreviewVideoFragment.this.y_2, "keyCode: " + keyCode);
                if (keyCode == 4 && event.getAction() == 1) {
                    Log.i(PreviewVideoFragment.this.y_2, "onKey Back listener is working!!!");
                    PreviewVideoFragment.handleBackPress(PreviewVideoFragment.this);
                    setLoadingVisible(PreviewVideoFragment.this, false);
                    FragmentActivity activity = PreviewVideoFragment.this.h();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        }));
        (new Handler()).postDelayed((Runnable) (new Runnable() {
            @Override
            public final void run() {
                PreviewVideoFragment.runPreparePlayer(PreviewVideoFragment.this);
            }
        }), 500L);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        ((ImageView) getCachedView(ViewIds.edit_back)).setOnClickListener((View.OnClickListener) (new ControlClickListener(0, this)));
        ((ImageView) getCachedView(ViewIds.btn_export)).setOnClickListener((View.OnClickListener) (new ControlClickListener(1, this)));
        if (this.speedMode != null) {
            switch (this.speedMode) {
                case FAST: {
                    TextView fastTitle = (TextView) getCachedView(ViewIds.edit_control_title);
                    fastTitle.setText(this.c(R.string.speed_up));
                    break;
                }
                case SLOW: {
                    TextView slowTitle = (TextView) getCachedView(ViewIds.edit_control_title);
                    slowTitle.setText(this.c(R.string.slow_down));
                    break;
                }
            }
        }
        Context seekBarContext = this.m();
        if (seekBarContext != null) {
            BubbleSeekBar seekBar = (BubbleSeekBar) getCachedView(ViewIds.seekbar_control_speed);
            a.i.a.a_2 configBuilder = seekBar.getConfigBuilder();
            configBuilder.a = 1.0F;
            configBuilder.c = 1.0F;
            configBuilder.b = 4.0F;
            configBuilder.c = 0.5F;
            configBuilder.l = 6;
            configBuilder.q = configBuilder.i = ContextCompat.getColor(seekBarContext, R.color.colorWhite);
            int white = ContextCompat.getColor(seekBarContext, R.color.colorWhite);
            configBuilder.j = white;
            configBuilder.k = white;
            configBuilder.v = white;
            configBuilder.B = white;
            configBuilder.k = ContextCompat.getColor(seekBarContext, R.color.black_color);
            configBuilder.g = a.i.a.b.a(10);
            configBuilder.h = a.i.a.b.a(15);
            configBuilder.o = true;
            configBuilder.q = ContextCompat.getColor(seekBarContext, R.color.colorWhite);
            configBuilder.p = a.i.a.b.b(12);
            configBuilder.t = true;
            configBuilder.y = true;
            configBuilder.v = ContextCompat.getColor(seekBarContext, R.color.colorRed);
            configBuilder.u = a.i.a.b.b(18);
            configBuilder.G = true;
            configBuilder.m = true;
            configBuilder.A = true;
            configBuilder.n = true;
            configBuilder.r = 2;
            configBuilder.I.a(configBuilder);
            ((BubbleSeekBar) getCachedView(ViewIds.seekbar_control_speed)).setCustomSectionTextArray(SpeedLabelFormatter.INSTANCE);
            BubbleSeekBar speedSeekBar = (BubbleSeekBar) getCachedView(ViewIds.seekbar_control_speed);
            speedSeekBar.setOnProgressChangedListener(PreviewVideoFragment.this);
            ((BubbleSeekBar) getCachedView(ViewIds.seekbar_control_speed)).setProgress(1.5F);
        }
    }

    public static final void runPreparePlayer(PreviewVideoFragment $this) {
        $this.preparePlayer();
    }

    public static final void setLoadingVisible(PreviewVideoFragment $this, boolean visible) {
        $this.setLoading(visible);
    }

    public static final void handleBackPress(PreviewVideoFragment $this) {
        $this.popFragment();
    }

    public final void popFragment() {
        MainActivity activity = (MainActivity) (this.h() instanceof MainActivity ? this.h() : null);
        if (activity != null) {
            g.a.a.i helper = activity.getHelper();
            if (helper != null) {
                g.a.a.h.a(this.m()).a(helper);
            }
        }
    }

    public final void preparePlayer() {
        try {
            a.e.b.b.n0.b trackSelector = new a.e.b.b.n0.b();
            k bandwidthMeter = new k();
            m dataSourceFactory = new m(this.m(), s.a(this.m(), "VideoEditor"), bandwidthMeter);
            Uri vidAddress = Uri.parse(this.videoPath);
            a.e.b.b.i0.c_2 extractorsFactory = new a.e.b.b.i0.c_2();
            a.e.b.b.l0.d_2 videoSource = new a.e.b.b.l0.d_2(vidAddress, dataSourceFactory, extractorsFactory, -1, null, null, null, 1048576, null);
            this.player = c.a.a.a.a_2.a(this.m(), trackSelector);
            d0 currentPlayer = this.player;
            if (currentPlayer != null) {
                currentPlayer.b_3.a(videoSource);
            }
            PlayerView focusView = (PlayerView) getCachedView(ViewIds.video_preview);
            if (focusView != null) {
                focusView.requestFocus();
            }
            PlayerView playerView = (PlayerView) getCachedView(ViewIds.video_preview);
            if (playerView != null) {
                playerView.setPlayer(this.player);
            }

            currentPlayer = this.player;
            if (currentPlayer != null) {
                currentPlayer.b_3.a(false);
            }

            currentPlayer = this.player;
            if (currentPlayer != null) {
                currentPlayer.b_3.a(this);
            }

        } catch (Exception e) {
            Log.d("VideoPlayer", e.toString());
        }
    }

    public final void showMemoryDialog() {
        if (this.canShowDialog && this.m() != null) {
            d.b.k.k.a_2 builder = new d.b.k.k.a_2(this.m());
            Dialog dialog;

            builder.a.f = this.c(R.string.dialog_memory_title);
            builder.a.h = this.c(R.string.dialog_memory_detail);
            builder.a.r = false;
            builder.b(this.c(R.string.dialog_memory_btn_yes), (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int id) {
                    FragmentActivity fragmentActivity = PreviewVideoFragment.this.h();
                    if (fragmentActivity != null) {
                        fragmentActivity.onBackPressed();
                    }
                }
            }));
            dialog = builder.a();
            dialog.show();
            this.canShowDialog = false;
        }

    }

    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View v = (View) this.viewCache.get(id);
        if (v == null) {
            View v1 = this.H;
            if (v1 == null) {
                return null;
            }
            v = v1.findViewById(id);
            this.viewCache.put(id, v);
        }
        return v;
    }

    @Override
    public void a(int reason) {
        Log.i("PreviewVideoFragment", "onPositionDiscontinuity");
    }

    @Override
    public void a(boolean isLoading) {
        Log.i("PreviewVideoFragment", "onLoadingChanged");
    }

    @Override
    public void a(@Nullable e0 timeline, @Nullable Object manifest, int reason) {
        Log.i("PreviewVideoFragment", "onTimelineChanged");
    }

    @Override
    public void b(int repeatMode) {
        Log.i("PreviewVideoFragment", "onRepeatModeChanged");
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        Log.i("PreviewVideoFragment", "onPlayerStateChanged: playWhenReady = " + playWhenReady + " playbackState = " + playbackState);

        switch (playbackState) {
            case 1: {
                Log.i("PreviewVideoFragment", "ExoPlayer idle!");
                break;
            }
            case 2: {
                Log.i("PreviewVideoFragment", "Playback buffering!");
                break;
            }
            case 3: {
                Log.i("PreviewVideoFragment", "ExoPlayer ready! pos: " + (player != null ? Long.valueOf(player.L()) : null) + " max: " + MediaUtils.INSTANCE.formatTime(player != null ? (int) player.G() : 0));
                if (this.firstPlayback) {
                    this.firstPlayback = false;
                }
                break;
            }
            case 4: {
                Log.i("PreviewVideoFragment", "Playback ended!");
                if (player != null) {
                    player.a(false);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void a(@Nullable w playbackParameters) {
        Log.i("PreviewVideoFragment", "onPlaybackParametersChanged");

    }

    @Override
    public void a(@NotNull n trackGroups, @NotNull a.e.b.b.n0.f_2 trackSelections) {
        Log.i("PreviewVideoFragment", "onTracksChanged");
    }

    @Override
    public void b(@Nullable BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUserTouch) {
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
        w speedMedia = new w(mediaSpeed, mediaSpeed);
        d0 currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.b_3.a(speedMedia);
        }

    }

    @Override
    public void a(@Nullable a.e.b.b.h error) {
        Log.i("PreviewVideoFragment", "onPlaybackError: " + (error != null ? error.getMessage() : null));
    }

    @Override
    public void i() {
        Log.i("PreviewVideoFragment", "onSeekProcessed");
    }

    @Override
    public void a(@Nullable BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
    }

    @Override
    public void a(@Nullable BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
    }

    @Override
    public void b(boolean shuffleModeEnabled) {
        Log.i("PreviewVideoFragment", "onShuffleModeEnabledChanged");
    }

    @Override
    public void b(@Nullable Bundle savedInstanceState) {
        super.b(savedInstanceState);
        FragmentActivity activity = h();
        Application application = activity != null ? activity.getApplication() : null;
        App app = application instanceof App ? (App) application : null;
        if (app != null) {
            app.showInterstitialAd();
        }
    }

    @Nullable
    @Override
    public View a(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit, container, false);

        MainActivity activity = (MainActivity) (h() instanceof MainActivity ? h() : null);
        if (activity != null) {
            d.b.k.a_2 mainActionBar = activity.l();
            if (mainActionBar != null) {
                mainActionBar.d();
            }
        }

        String path;
        String argumentPath = this.g_4 != null ? this.g_4.getString("key_path") : null;
        if (argumentPath == null) {
            path = "";
        } else {
            path = argumentPath;
        }

        this.videoPath = path;

        Serializable modeArgument = this.g_4 != null ? this.g_4.getSerializable("key_mode") : null;
        if (!(modeArgument instanceof PreviewVideoFragment.SpeedMode)) {
            modeArgument = null;
        }

        PreviewVideoFragment.SpeedMode mode = (PreviewVideoFragment.SpeedMode) modeArgument;
        if (mode == null) {
            mode = PreviewVideoFragment.SpeedMode.FAST;
        }

        this.speedMode = mode;
        return view;
    }

    @Override
    public void A() {
        try {
            d0 currentPlayer = this.player;
            if (currentPlayer != null) {
                currentPlayer.b_3.a(false);
            }

            currentPlayer = this.player;
            if (currentPlayer != null) {
                currentPlayer.a();
            }
            super.A();
        } catch (Exception e) {
        }
    }

    @Override
    public void C() {
        super.C();

        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void E() {
        try {
            d0 currentPlayer = this.player;
            if (currentPlayer != null) {
                currentPlayer.b_3.a(false);
            }
            super.E();
        } catch (Exception e) {
        }

    }

    @Override
    public void F() {
        try {
            this.firstPlayback = true;
            super.F();
        } catch (Exception e) {
        }

    }

    @Override
    public void H() {
        try {
            d0 currentPlayer = this.player;
            if (currentPlayer != null) {
                currentPlayer.b_3.a(false);
            }
            super.H();
        } catch (Exception e) {
        }

    }

    public final void setLoading(boolean loading) {
        if (loading) {
            RelativeLayout relativeLayout = (RelativeLayout) getCachedView(ViewIds.fragment_loading_container);
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.VISIBLE);
            }
            FragmentActivity activity = h();
            Application application = activity != null ? activity.getApplication() : null;
            App app = application instanceof App ? (App) application : null;
            j nativeAd = (app != null ? app.getNativeAd() : null);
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
            MainActivity activity = (MainActivity) (h() instanceof MainActivity ? h() : null);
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
            if (startIndex != -1 && endIndex != -1) {
                startIndex += 5;
                CharSequence timeText = progress.substring(startIndex, endIndex);
                if (timeText.length() > 0) {
                    String format = timeText.toString();
                    List<String> timeSeg = StringsKt.split(format, new String[]{":"}, false, 0);
                    List<String> secSubSeg = StringsKt.split(timeSeg.get(2), new String[]{"."}, false, 0);
                    currTime = Float.parseFloat(secSubSeg.get(1)) + (float) (Integer.parseInt(secSubSeg.get(0)) * 1000 + (Integer.parseInt(timeSeg.get(1)) * 60 * 1000 + Integer.parseInt(timeSeg.get(0)) * 60 * 60 * 1000));
                }
            }

            if (currTime != 0.0F && this.totalDuration != 0.0F) {
                float percent = currTime / this.totalDuration * (float) 100;
                if (percent < (float) 100) {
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
        } else if (this.canShowDialog && this.m() != null) {
            d.b.k.k.a_2 builder = new d.b.k.k.a_2(this.m());
            builder.a.f = this.c(R.string.dialog_error_title);
            builder.a.h = this.c(R.string.dialog_error_detail);
            builder.a.r = false;
            builder.b(this.c(R.string.dialog_memory_btn_yes), (DialogInterface.OnClickListener) (new RestartDialogListener(this)));
            Dialog dialog = builder.a();
            dialog.show();
            this.canShowDialog = false;
        }

    }

    @Override
    public void onDone() {
        String tag = "onFinish";
        Log.i(tag, "onFinish");
    }

    public enum SpeedMode {
        FAST,
        SLOW
    }

}
