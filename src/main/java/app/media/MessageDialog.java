/*
 * Shows a one-button alert whose text comes from the "message" argument, and closes the hosting
 * activity when the alert goes away. newInstance packs the message into the argument bundle, and
 * onCreateDialog reads it back to build an AlertDialog whose OK button finishes the activity.
 * onActivityCreated stops touches outside the dialog from cancelling it, and onDismiss finishes
 * the activity as well. The viewCache map is cleared when the fragment's view is destroyed.
 */
package app.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class MessageDialog extends DialogFragment {
    public static final Companion Companion = new Companion(null);
    public HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Only outside touches are blocked here. The back key can still cancel the dialog, and
            // cancelling dismisses it, which reaches onDismiss.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Bundle arguments = getArguments();
        // Without arguments the message is null and the dialog shows no text.
        AlertDialog dialog = builder.setMessage(arguments != null ? arguments.getString("message") : null).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                // A detached fragment has no activity, so the finish call is skipped.
                Activity activity = MessageDialog.this.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }).create();
        Intrinsics.checkExpressionValueIsNotNull(dialog, "AlertDialog.Builder(acti\u2026                .create()");
        return dialog;
    }

    // Dismissing the dialog also closes the hosting activity.
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialogInterface != null) {
            super.onDismiss(dialogInterface);
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else {
            Intrinsics.throwNpe("dialog");
            throw null;
        }
    }

    /**
     * A static entry point, so Java callers need not go through Companion.
     */
    public static MessageDialog newInstance(String message) {
        return Companion.newInstance(message);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final MessageDialog newInstance(String message) {
            // A null message throws before any fragment is created.
            if (message != null) {
                MessageDialog editDialog = new MessageDialog();
                Bundle bundle = new Bundle();
                bundle.putString("message", message);
                editDialog.setArguments(bundle);
                return editDialog;
            }
            Intrinsics.throwNpe("message");
            throw null;
        }
    }
}
