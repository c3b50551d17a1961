/*
 * Handles the positive button of the download prompt by opening the store page of the package that
 * is not installed.
 */
package app.ui.apps;

import TFGNew.mtn.TFGConnect.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import nu.bi.binuvpn.ui.home.HomeFragment;

public final class AppMarketClickListener implements DialogInterface.OnClickListener {

    public final AppListAdapter adapter;

    public final String packageName;

    public AppMarketClickListener(final AppListAdapter adapter, final String packageName) {
        this.adapter = adapter;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        // Throws ClassCastException unless the adapter's callback is a HomeFragment, which
        // supplies both the string resource and the activity launcher.
        final HomeFragment fragment = (HomeFragment) adapter.callback;
        // Opens the store page of the app that is not installed
        final Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(fragment.getString(R.string.market_uri_pfx) + packageName));
        // The store URI is the market_uri_pfx string with the package name appended directly.
        fragment.activityResultLauncher.launch(intent, null);
        Log.d("AppListAdapter", "onClick: after startActivity");
    }
}
