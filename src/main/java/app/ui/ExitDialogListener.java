/*
 * Click handler for the exit dialog that closes the dialog, if one was given, and then finishes
 * the main activity.
 */
package app.ui;

import android.view.View;

import com.valsavio.slowmotion.MainActivity;

import androidx.appcompat.app.AlertDialog;

public final class ExitDialogListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public ExitDialogListener(MainActivity mainActivity, AlertDialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // This runs even when the dialog is null, so every click finishes the activity.
        this.activity.finish();
    }
}
