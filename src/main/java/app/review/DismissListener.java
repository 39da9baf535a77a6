/*
 * View click handler that closes the given dialog and does nothing else; a null dialog makes the
 * click a no-op.
 */
package app.review;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

// Click handler that dismisses a dialog
public final class DismissListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public DismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
