/*
 * Dialog button handler that makes a tap behave like the system back key by calling the editor's
 * activity back handling.
 */
package app.editor;

import android.content.DialogInterface;

import androidx.activity.ComponentActivity;

// OnClickListener for back pressed dialog
public final class BackPressListener implements DialogInterface.OnClickListener {
    public final CutVideoFragment editor;

    public BackPressListener(CutVideoFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is null once the fragment is detached, and then the tap is ignored.
        ComponentActivity activity = editor.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
