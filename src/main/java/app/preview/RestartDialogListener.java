/*
 * Restarts the app when a dialog button is clicked. It relaunches MainActivity in a new, cleared
 * task with SHOW_ADS set to false, and turns off the transition animation when the fragment's
 * activity is a MainActivity.
 */
package app.preview;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.valsavio.slowmotion.MainActivity;

public final class RestartDialogListener implements DialogInterface.OnClickListener {
    public final EditVideoFragment host;

    public RestartDialogListener(EditVideoFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(host.getContext(), MainActivity.class);
        // Combining NEW_TASK with CLEAR_TASK removes the current task's activities before
        // MainActivity starts, leaving no back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("SHOW_ADS", false);
        host.startActivity(intent);
        FragmentActivity act = host.getActivity();
        MainActivity activity = (MainActivity) (act instanceof MainActivity ? act : null);
        if (activity != null) {
            activity.overridePendingTransition(0, 0);
        }
    }
}
