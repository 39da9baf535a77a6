/*
 * Handles the confirm button of the delete dialog. It closes the dialog, deletes the video at the
 * fragment's path and asks the media scanner to rescan that file. It then restarts at MainActivity
 * in a fresh task with ads off.
 */
package app.review;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valsavio.slowmotion.MainActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class DeleteConfirmListener implements View.OnClickListener {
    public final ShareVideoFragment fragment;
    public final AlertDialog dialog;
    public DeleteConfirmListener(ShareVideoFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        final String path = fragment.path;
        final FragmentActivity activity = fragment.getActivity();
        // A null path throws here, after the dialog is already dismissed and before anything is
        // deleted.
        if (path == null) {
            Intrinsics.throwNpe("path");
            throw null;
        }
        final File file = new File(path);
        if (file.exists()) {
            file.delete();
            // Sent only when the file existed and an activity is attached; the scan lets the
            // device's media index notice the removal.
            if (activity != null) {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        }
        Intent intent = new Intent(fragment.getContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("SHOW_ADS", false);
        fragment.startActivity(intent);
        final FragmentActivity act = fragment.getActivity();
        // Animations are suppressed only if the host is MainActivity.
        if (act instanceof MainActivity) {
            ((MainActivity) act).overridePendingTransition(0, 0);
        }
    }
}
