package com.valsavio.slowmotion;

import app.home.HomeFragment;
import app.ui.DismissDialogListener;
import app.ui.ExitDialogListener;
import app.ui.ViewIds;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertController;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.ads.nativetemplates.TemplateView;

import d.b.k.l;
import d.k.a.j;
import d.k.a.k;
import d.k.a.r;

import g.a.a.i;

import java.util.ArrayList;

public final class MainActivity extends l {
    public i helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadFragment$default(this, new HomeFragment(), HomeFragment.class.getName(), 0, 4);

        d.b.k.a_2 actionBar = l();
        if (actionBar != null) {
            actionBar.d();
        }
    }

    public final void setHelper(i helper) {
        this.helper = helper;
    }

    public final i getHelper() {
        return this.helper;
    }

    public final void loadFragment(Fragment toFragment, String tag, int parentId) {
        r transaction = g().a();
        transaction.b_3 = R.anim.enter_from_right;
        transaction.c = R.anim.exit_to_left;
        transaction.d_4 = R.anim.enter_from_left;
        transaction.e = R.anim.exit_to_right;
        if (parentId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        transaction.a(parentId, toFragment, tag, 2);
        if (!transaction.i) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        // Add the transaction to the back stack under the fragment's tag.
        transaction.h = true;
        transaction.j = tag;
        transaction.b();
    }

    // Default-argument bridge: bit 4 of the mask selects the main container.
    public static void loadFragment$default(MainActivity activity, Fragment fragment, String tag, int parentId, int mask) {
        int containerId = parentId;
        if ((mask & 4) != 0) {
            containerId = R.id.main_view;
        }

        activity.loadFragment(fragment, tag, containerId);
    }

    @Override
    public void onBackPressed() {
        j fragmentManager = g();
        ArrayList backStack = ((k) fragmentManager).i;
        int backStackSize;
        if (backStack != null) {
            backStackSize = backStack.size();
        } else {
            backStackSize = 0;
        }

        if (backStackSize == 1) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.view_dialog_confirm, (ViewGroup) null);
            d.b.k.k.a_2 builder = new d.b.k.k.a_2(this);
            AlertController.b params = builder.a;
            params.z = dialogView;
            params.y = 0;
            params.E = false;
            Context applicationContext = this.getApplicationContext();
            App app = applicationContext instanceof App ? (App) applicationContext : null;

            a.e.b.c.a.n.j nativeAd;
            if (app != null) {
                nativeAd = app.getNativeAd();
            } else {
                nativeAd = null;
            }

            if (nativeAd != null) {
                TemplateView template = (TemplateView) dialogView.findViewById(ViewIds.confirm_my_template);
                if (template != null) {
                    template.setVisibility(0);
                }

                template = (TemplateView) dialogView.findViewById(ViewIds.confirm_my_template);
                if (template != null) {
                    template.setNativeAd(nativeAd);
                }
            } else {
                TemplateView template = (TemplateView) dialogView.findViewById(ViewIds.confirm_my_template);
                if (template != null) {
                    template.setVisibility(8);
                }
            }

            d.b.k.k dialog = builder.b();
            ConstraintLayout root = (ConstraintLayout) dialogView.findViewById(ViewIds.confirm_root);
            if (root != null) {
                root.setOnClickListener(new ExitDialogListener(this, dialog));
            }

            FrameLayout noButton = (FrameLayout) dialogView.findViewById(ViewIds.btn_no);
            if (noButton != null) {
                noButton.setOnClickListener(new DismissDialogListener(dialog));
            }
        } else {
            g().c();
        }

    }
}
