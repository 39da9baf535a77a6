package app.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import e.i.b.h;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class MessageDialog extends d.k.a.c_2 {
    public static final Companion Companion = new Companion(null);
    public HashMap _$_findViewCache;

    @Override
    public void C() {
        super.C();
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void a(Bundle bundle) {
        super.a(bundle);
        Dialog dialog = this.f0;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public Dialog f(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(h());
        Bundle arguments = this.g_4;
        AlertDialog dialog = builder.setMessage(arguments != null ? arguments.getString("message") : null).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                Activity activity = MessageDialog.this.h();
                if (activity != null) {
                    activity.finish();
                }
            }
        }).create();
        h.a(dialog, "AlertDialog.Builder(acti\u2026                .create()");
        return dialog;
    }

    // Dismissing the dialog also closes the hosting activity.
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialogInterface != null) {
            super.onDismiss(dialogInterface);
            Activity activity = h();
            if (activity != null) {
                activity.finish();
            }
        } else {
            h.a("dialog");
            throw null;
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final MessageDialog newInstance(String message) {
            if (message != null) {
                MessageDialog editDialog = new MessageDialog();
                Bundle bundle = new Bundle();
                bundle.putString("message", message);
                editDialog.e(bundle);
                return editDialog;
            }
            h.a("message");
            throw null;
        }
    }
}
