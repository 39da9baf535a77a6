/*
 * Launch screen that shows a loading label and increments a persisted use count stored as
 * rate_use_time. It then moves to MainActivity: at once if started with SHOW_ADS true, or
 * otherwise after 2.5 seconds unless the user pressed back first. Views are looked up through a
 * small per-activity cache.
 */
package com.valsavio.slowmotion;

import app.ui.ViewIds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

public final class SplashActivity extends Activity {
    /**
     * Creates the map on first use and caches findViewById results by id. A cached null counts as
     * a miss, so missing views are looked up again on each call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        Integer key = new Integer(id);
        View view = (View) this.viewCache.get(key);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(key, view);
        }

        return view;
    }

    public final boolean getAutoAdvance() {
        return this.autoAdvance;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        TextView loadingText = (TextView) this.findCachedView(ViewIds.txt_loading);
        String loading = this.getString(R.string.loading);
        loadingText.setText(loading + "....");
        Application application = this.getApplication();
        App app = application instanceof App ? (App) application : null;

        SharedPreferences preferences;
        if (app == null) {
            preferences = null;
        } else {
            preferences = app.getPreferences();
        }

        // Starts from 0 when no count is stored, so the first launch saves 1. Without preferences
        // the count still becomes 1 but is not saved.
        int useCount = 0;
        if (preferences != null) {
            useCount = preferences.getInt("rate_use_time", 0);
        }

        ++useCount;
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor = editor.putInt("rate_use_time", useCount);
                if (editor != null) {
                    editor.apply();
                }
            }
        }

        // When SHOW_ADS is true the delay is skipped and MainActivity opens immediately.
        if (this.getIntent().getBooleanExtra("SHOW_ADS", false)) {
            this.openMainActivity();
        } else {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // autoAdvance is cleared by a back press, so in that case the splash only
                    // finishes instead of opening MainActivity.
                    if (SplashActivity.this.getAutoAdvance()) {
                        SplashActivity.this.openMainActivity();
                    } else {
                        SplashActivity.this.finish();
                    }

                }
            }, 2500L);
        }

    }

    public final void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // The intent always carries SHOW_ADS true. The zero transition ids turn off the switch
        // animation, and finish removes the splash from the task.
        intent.putExtra("SHOW_ADS", true);
        this.startActivity(intent);
        this.overridePendingTransition(0, 0);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; clearing the flag stops the delayed runnable from opening
        // MainActivity afterwards.
        super.onBackPressed();
        this.autoAdvance = false;
    }

    /**
     * Maps view ids to views; null until findCachedView first runs.
     */
    public HashMap viewCache;

    public boolean autoAdvance = true;
}
