package app.review;

import android.view.View;

import d.b.k.k;

// Click handler that dismisses a dialog
public final class DismissListener implements View.OnClickListener {
    public final k dialog;
    public DismissListener(k dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
