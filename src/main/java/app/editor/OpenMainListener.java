/*
 * Dialog button handler that returns to the main screen by starting MainActivity in a fresh task,
 * with ads turned off through the SHOW_ADS extra.
 */
package app.editor;

import android.content.DialogInterface;
import android.content.Intent;

import com.valsavio.slowmotion.MainActivity;

import androidx.fragment.app.FragmentActivity;

// OnClickListener to open main activity
public final class OpenMainListener implements DialogInterface.OnClickListener {
    public final CutVideoFragment editor;

    public OpenMainListener(CutVideoFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(editor.getContext(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK clears the current task, so back cannot return to the editor.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("SHOW_ADS", false);
        editor.startActivity(intent);
        FragmentActivity activity = editor.getActivity();
        // The zero-animation transition applies only when the host is MainActivity.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).overridePendingTransition(0, 0);
        }
    }
}
