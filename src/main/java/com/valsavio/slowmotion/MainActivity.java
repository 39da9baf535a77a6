/*
 * Single activity that hosts the app's screens in the main_view container, starting with
 * HomeFragment. Every screen change goes through loadFragment, which replaces the container with
 * slide animations and pushes a back-stack entry under the fragment's tag. Back presses pop
 * entries until only one is left, then open an exit confirmation dialog that may show the native
 * ad held by App. It also stores an FFtask for other code to set and read.
 */
package com.valsavio.slowmotion;

import app.home.HomeFragment;
import app.ui.DismissDialogListener;
import app.ui.ExitDialogListener;
import app.ui.ViewIds;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import nl.bravobit.ffmpeg.FFtask;

public final class MainActivity extends AppCompatActivity {
    /**
     * Set and read through setHelper and getHelper; this class never starts or cancels it.
     */
    public FFtask helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The home screen is also pushed to the back stack, so a count of one means the user is on
        // the root screen.
        loadFragment(new HomeFragment(), HomeFragment.class.getName());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public final void setHelper(FFtask helper) {
        this.helper = helper;
    }

    public final FFtask getHelper() {
        return this.helper;
    }

    /**
     * Replaces the contents of parentId with toFragment. Animations are given in enter, exit,
     * pop-enter, pop-exit order, so going back reverses the slide. A zero container id throws
     * IllegalArgumentException before anything is replaced.
     */
    public final void loadFragment(Fragment toFragment, String tag, int parentId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        if (parentId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        transaction.replace(parentId, toFragment, tag);
        if (!transaction.isAddToBackStackAllowed()) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        // Add the transaction to the back stack under the fragment's tag.
        transaction.addToBackStack(tag);
        // commit is asynchronous and throws IllegalStateException if called after the activity
        // state has been saved.
        transaction.commit();
    }

    public final void loadFragment(Fragment toFragment, String tag) {
        loadFragment(toFragment, tag, R.id.main_view);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackSize = fragmentManager.getBackStackEntryCount();

        // For example, home then one other screen gives a count of 2: the first back press pops to
        // 1, and the next one opens the dialog. Any other count just pops.
        if (backStackSize == 1) {
            // Inflated with no parent because the dialog supplies its own window.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.view_dialog_confirm, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            Context applicationContext = this.getApplicationContext();
            App app = applicationContext instanceof App ? (App) applicationContext : null;

            UnifiedNativeAd nativeAd;
            if (app != null) {
                nativeAd = app.getNativeAd();
            } else {
                nativeAd = null;
            }

            // With a native ad, the template is made visible and bound to it; without one it is
            // set to GONE so the dialog leaves no empty ad space.
            if (nativeAd != null) {
                TemplateView template = dialogView.findViewById(ViewIds.confirm_my_template);
                if (template != null) {
                    template.setVisibility(View.VISIBLE);
                }

                template = dialogView.findViewById(ViewIds.confirm_my_template);
                if (template != null) {
                    template.setNativeAd(nativeAd);
                }
            } else {
                TemplateView template = dialogView.findViewById(ViewIds.confirm_my_template);
                if (template != null) {
                    template.setVisibility(View.GONE);
                }
            }

            // Listeners are attached after show so they get the live dialog. A tap on the root
            // goes to ExitDialogListener with this activity, and the no button only dismisses.
            AlertDialog dialog = builder.show();
            ConstraintLayout root = dialogView.findViewById(ViewIds.confirm_root);
            if (root != null) {
                root.setOnClickListener(new ExitDialogListener(this, dialog));
            }

            FrameLayout noButton = dialogView.findViewById(ViewIds.btn_no);
            if (noButton != null) {
                noButton.setOnClickListener(new DismissDialogListener(dialog));
            }
        } else {
            getSupportFragmentManager().popBackStack();
        }

    }
}
