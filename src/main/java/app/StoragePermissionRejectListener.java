/*
 * Handles declining the storage permission prompt. It records the refusal in the activity's
 * private preferences, closes the dialog and connects with allowRetry false, so an already loaded
 * config is reused instead of fetched.
 */
package app;

import android.content.Context;
import android.content.DialogInterface;

import nu.bi.binuvpn.MainActivity;

public final class StoragePermissionRejectListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public StoragePermissionRejectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        activity.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("rejectedStoragePermission", true).apply();
        dialog.dismiss();
        VpnConfig.connect(activity.viewModel, false, activity);
    }
}
