package app.review;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valsavio.slowmotion.MainActivity;

import d.b.k.k;
import d.k.a.e_2;

import e.i.b.h;

import java.io.File;

public final class DeleteConfirmListener implements View.OnClickListener {
    public final PreviewVideoFragment editor;
    public final k dialog;
    public DeleteConfirmListener(PreviewVideoFragment editor, k dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final PreviewVideoFragment fragment = editor;
        if (dialog != null) {
            dialog.dismiss();
        }
        final String path = fragment.path;
        final e_2 activity = fragment.getActivity();
        if (path == null) {
            h.a("path");
            throw null;
        }
        final File file = new File(path);
        if (file.exists()) {
            file.delete();
            if (activity != null) {
                activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
            }
        }
        Intent intent = new Intent(fragment.getContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("SHOW_ADS", false);
        fragment.startActivity(intent);
        final e_2 act = fragment.getActivity();
        if (act instanceof MainActivity) {
            ((MainActivity) act).overridePendingTransition(0, 0);
        }
    }
}
