/*
 * Runs on the main thread after a 401 reply and shows a credentials dialog over the activity the
 * application records as current. Its single button hands the entered values to
 * CredentialsClickListener, which sends the next request. The response is used only for its reason
 * phrase.
 */
package app;

import TFGNew.mtn.TFGConnect.R;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.ui.apps.HomeViewModel;

import nu.bi.binuvpn.BinuVpnApplication;

import okhttp3.Response;

import org.json.JSONObject;

public final class CredentialsDialogTask implements Runnable {
    public final boolean allowRetry;
    public final String appId;
    public final JSONObject json;
    public final VpnConfig.ConfigListener listener;
    public final String publicKey;
    public final Response response;
    public final HomeViewModel stateHolder;

    public CredentialsDialogTask(JSONObject json, Response response, HomeViewModel stateHolder, boolean allowRetry, VpnConfig.ConfigListener listener, String appId, String publicKey) {
        this.json = json;
        this.response = response;
        this.stateHolder = stateHolder;
        this.allowRetry = allowRetry;
        this.listener = listener;
        this.appId = appId;
        this.publicKey = publicKey;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Activity activity = BinuVpnApplication.instance.currentActivity;
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_credentials, null);
        // An empty JSON object means no credentials were sent yet, as on the first request from
        // VpnConfig.connect. Otherwise the earlier credentials were refused, so the server's
        // reason phrase is shown as a toast.
        if (json.length() != 0) {
            Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.RoundedCornersDialog);
        builder.setView(view);
        // Not cancelable, so the user can leave only through OK, which always sends another
        // request.
        builder.setCancelable(false);
        CredentialsClickListener clickListener = new CredentialsClickListener(json, stateHolder, allowRetry, listener, appId, publicKey);
        builder.setPositiveButton("OK", clickListener);
        builder.create().show();
    }
}
