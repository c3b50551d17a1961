/*
 * Handles the OK button of the credentials dialog by copying the typed username and password into
 * the credentials JSON and sending the config request again with the same view model, listener,
 * app id and key. The JSON object is the one held by the earlier request, so it is changed in
 * place, and any later dialog finds it non-empty.
 */
package app;

import TFGNew.mtn.TFGConnect.R;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.ui.apps.HomeViewModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class CredentialsClickListener implements DialogInterface.OnClickListener {
    public final boolean allowRetry;
    public final String appId;
    public final JSONObject json;
    public final VpnConfig.ConfigListener listener;
    public final String publicKey;
    public final HomeViewModel stateHolder;

    public CredentialsClickListener(JSONObject json, HomeViewModel stateHolder, boolean allowRetry, VpnConfig.ConfigListener listener, String appId, String publicKey) {
        this.json = json;
        this.stateHolder = stateHolder;
        this.allowRetry = allowRetry;
        this.listener = listener;
        this.appId = appId;
        this.publicKey = publicKey;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        try {
            EditText usernameText = ((AlertDialog) dialog).findViewById(R.id.username);
            EditText passwordText = ((AlertDialog) dialog).findViewById(R.id.password);
            // Only the username is logged, never the password.
            Log.d("BinuConfig", String.format("onClick: username=[%s]", usernameText.getText()));
            json.put("username", usernameText.getText());
            json.put("password", passwordText.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog is dismissed and the request sent even if putting a field failed. In that
        // case the object goes out with whatever it already held.
        dialog.dismiss();
        VpnConfig.requestConfig(stateHolder, allowRetry, listener, appId, publicKey, json);
    }
}
