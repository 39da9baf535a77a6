// Stand-in for TedPermission (not served here): checks the context's real permission state; when
// some are missing it shows the rationale, asks for them, and on refusal shows the denied dialog.
package com.gun0912.tedpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class TedPermission {
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String[] permissions = new String[0];
        private int rationaleTitle;
        private int rationaleMessage;
        private int rationaleConfirmText = android.R.string.ok;
        private int deniedTitle;
        private int deniedMessage;
        private int gotoSettingButtonText;
        private int deniedCloseButtonText = android.R.string.cancel;
        private PermissionListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setRationaleTitle(int title) {
            rationaleTitle = title;
            return this;
        }

        public Builder setRationaleMessage(int message) {
            rationaleMessage = message;
            return this;
        }

        public Builder setRationaleConfirmText(int text) {
            rationaleConfirmText = text;
            return this;
        }

        public Builder setDeniedTitle(int title) {
            deniedTitle = title;
            return this;
        }

        public Builder setDeniedMessage(int message) {
            deniedMessage = message;
            return this;
        }

        public Builder setGotoSettingButtonText(int text) {
            gotoSettingButtonText = text;
            return this;
        }

        public Builder setDeniedCloseButtonText(int text) {
            deniedCloseButtonText = text;
            return this;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public void check() {
            List<String> denied = denied();
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
                return;
            }
            // This stub always shows the rationale dialog, even with no title or message set;
            // TedPermission shows it only when a rationale message is set and otherwise asks for
            // the permissions at once.
            AlertDialog.Builder dialog = new AlertDialog.Builder(context).setCancelable(false)
                    .setPositiveButton(rationaleConfirmText, (d, which) -> request(denied));
            if (rationaleTitle != 0) dialog.setTitle(rationaleTitle);
            if (rationaleMessage != 0) dialog.setMessage(rationaleMessage);
            dialog.show();
        }

        List<String> denied() {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            return denied;
        }

        /**
         * Needs a FragmentActivity as context here; the library asks from its own activity, so any
         * context works there.
         */
        void request(List<String> denied) {
            RequestFragment fragment = new RequestFragment();
            fragment.builder = this;
            fragment.permissions = denied.toArray(new String[0]);
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "TedPermission").commitNowAllowingStateLoss();
        }

        void onResult() {
            List<String> denied = denied();
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
                return;
            }
            // The denied dialog is always shown here; TedPermission calls onPermissionDenied
            // directly when no denied message is set.
            AlertDialog.Builder dialog = new AlertDialog.Builder(context).setCancelable(false)
                    .setNegativeButton(deniedCloseButtonText, (d, which) -> listener.onPermissionDenied(denied));
            if (deniedTitle != 0) dialog.setTitle(deniedTitle);
            if (deniedMessage != 0) dialog.setMessage(deniedMessage);
            if (gotoSettingButtonText != 0) {
                dialog.setPositiveButton(gotoSettingButtonText, (d, which) -> {
                    context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null)));
                    listener.onPermissionDenied(denied);
                });
            }
            dialog.show();
        }
    }

    /** Headless fragment that asks the system for the permissions and hands the answer back. */
    public static class RequestFragment extends Fragment {
        Builder builder;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            builder.onResult();
        }
    }
}
