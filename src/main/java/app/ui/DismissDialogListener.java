package app.ui;

import android.app.Dialog;
import android.view.View;

import d.b.k.k;

public final class DismissDialogListener implements View.OnClickListener {
    public final k $dialog;

    public DismissDialogListener(k dialog) {
        this.$dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.$dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
