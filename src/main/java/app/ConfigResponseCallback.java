/*
 * Handles the asynchronous reply to a config request. A 2xx reply with a parsable config is saved
 * to default shared preferences under "config", applied, and posted to the view model before the
 * listener hears success. Network failures and unusable replies fall back to the saved config in
 * some cases and report an error otherwise. A 401 posts a credentials dialog to the main thread,
 * which leads to a new request while the shared retry count lasts.
 */
package app;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.util.Objects;

import nu.bi.binuvpn.BinuVpnApplication;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ConfigResponseCallback implements Callback {
    /**
     * Must be a VpnConfig.ConfigRequest, because both callbacks cast it and fail with
     * ClassCastException otherwise.
     */
    public final JsonRequestConstants.ConfigCallback callback;

    public ConfigResponseCallback(JsonRequestConstants.ConfigCallback callback) {
        this.callback = callback;
    }

    @Override // okhttp3.Callback
    public void onFailure(Call call, IOException exception) {
        VpnConfig.ConfigRequest request = (VpnConfig.ConfigRequest) this.callback;
        Objects.requireNonNull(request);
        exception.printStackTrace();
        // The saved config is tried only when allowRetry is false. With allowRetry true, a network
        // failure is reported as an error straight away.
        if (!request.allowRetry) {
            Log.d("BinuConfig", "getBinuConfig: onFailure: trying saved config");
            boolean usedStoredConfig = VpnConfig.useStoredConfig(request.viewModel);
            VpnConfig.ConfigListener listener = request.listener;
            if (!usedStoredConfig) {
                listener.onError("Request Timeout");
            } else {
                listener.onSuccess("Using saved config!");
            }
        } else {
            request.listener.onError("Request Timeout");
        }
    }

    @Override // okhttp3.Callback
    public void onResponse(Call call, Response response) {
        VpnConfig.ConfigRequest request = (VpnConfig.ConfigRequest) this.callback;
        Objects.requireNonNull(request);
        // Stays "{}" if reading the body throws, so the error log then shows this placeholder.
        String body = "{}";
        int code = response.code();
        VpnConfig config = null;
        // Only 2xx codes are parsed. Any other code, or a 2xx whose body gives no config, falls
        // through to the status handling below with config still null. For example, a 204 with an
        // empty body makes parseConfig fail on "" and ends as an error after the unknown-status
        // log.
        if (200 <= code && code <= 299) {
            try (ResponseBody responseBody = response.body()) {
                if (responseBody != null) {
                    body = responseBody.string();
                } else {
                    body = "";
                }
                Log.d("BinuConfig", "getBinuConfig: onSuccess: config from server:\n" + body);
                response.close();
                config = VpnConfig.parseConfig(body);
                if (config != null) {
                    // Saved before applying so useStoredConfig can reuse this reply after later
                    // failures. The stored text is the server JSON, which parseConfig reads back.
                    PreferenceManager.getDefaultSharedPreferences(BinuVpnApplication.instance).edit().putString("config", config.json.toString()).apply();
                    System.out.println("generated WG Config from server response");
                    BinuVpnApplication.applyConfig(config);
                    Log.d("BinuConfig", "getBinuConfig: onSuccess: post changes");
                    // postValue is used because OkHttp runs this callback off the main thread.
                    request.viewModel.vpnStatus.postValue(BinuVpnApplication.instance.tunnel);
                    request.viewModel.appsConfig.postValue(config);
                    request.listener.onSuccess(null);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("BinuConfig", "getBinuConfig: onSuccess: invalid config from server\n" + body);
            }
        }
        if (config == null) {
            int status = response.code();
            String message = response.message();
            response.close();
            System.out.println("config server returned [" + status + " " + message + "]");
            // 200 without a usable config and 500 fall back to the stored config
            boolean tryStoredConfig = false;
            if (status == 200) {
                message = "Invalid Config";
                tryStoredConfig = true;
            } else if (status == 500) {
                tryStoredConfig = true;
            } else if (status == 401) {
                // retriesLeft is shared and reset to 3 by VpnConfig.connect, so a run of 401
                // replies opens at most three dialogs. The fourth 401 ends in onError with the
                // server's reason phrase.
                if (VpnConfig.retriesLeft > 0) {
                    VpnConfig.retriesLeft--;
                    // The dialog needs the main thread. The return leaves the listener waiting
                    // until the request sent from the dialog finishes.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new CredentialsDialogTask(request.credentials, response, request.viewModel, request.allowRetry, request.listener, request.appId, request.publicKey));
                    return;
                }
            } else if (status != 404 && status != 503 && status != 400) {
                Log.e("BinuConfig", "getBinuConfig: onSuccess: Unknown status code");
            }
            // Other codes, and a 401 with no retries left, skip the saved config and report the
            // reason phrase.
            if (tryStoredConfig && VpnConfig.useStoredConfig(request.viewModel)) {
                request.listener.onSuccess("Using saved config!");
                return;
            }
            request.listener.onError(message);
        }
    }
}
