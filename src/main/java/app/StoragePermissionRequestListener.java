/*
 * Handles accepting the storage permission prompt by asking the system for write access to
 * external storage. The result arrives in the activity's permission callback under the request
 * code passed here.
 */
package app;

import android.content.DialogInterface;

import nu.bi.binuvpn.MainActivity;

public final class StoragePermissionRequestListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public StoragePermissionRequestListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 22489);
    }
}
