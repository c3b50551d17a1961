/*
 * Turns the server's JSON reply into a WireGuard config and drives the fetch cycle. connect either
 * reuses the loaded config or calls requestConfig, which POSTs the app id, public key and any
 * credentials. ConfigResponseCallback then parses the reply with parseConfig and stores it,
 * falling back to useStoredConfig or a credentials dialog when needed. A parsed result carries the
 * WireGuard Config, the raw JSON kept for storage, the included apps and the polling interval. The
 * static retriesLeft is shared by every request and limits how many credential prompts follow one
 * connect.
 */
package app;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Log;

import app.ui.apps.HomeViewModel;

import com.wireguard.android.backend.Tunnel.State;
import com.wireguard.config.BadConfigException;
import com.wireguard.config.Config;
import com.wireguard.config.Interface;
import com.wireguard.config.Peer;
import com.wireguard.crypto.Key;
import com.wireguard.crypto.KeyFormatException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import nu.bi.binuvpn.BinuVpnApplication;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VpnConfig {
    /**
     * Reset to 3 by connect and lowered by one for each 401 handled in ConfigResponseCallback. It
     * is static, so overlapping requests share one count.
     */
    public static int retriesLeft = 3;
    /**
     * The whole server reply. Its string form is what gets saved and later re-parsed by
     * useStoredConfig.
     */
    public JSONObject json;
    public List<IncludedApp> includedApps;
    /**
     * Read from notificationPollingIntervalMins, and 15 when that key is absent.
     */
    public int pollingIntervalMins;
    public Config wgConfig;

    public interface ConfigListener {
        void onError(String message);

        void onSuccess(String message);
    }

    /**
     * Loads the config saved under "config" in default shared preferences, applies it and posts it
     * to the view model, and returns true only in that case. A saved value that no longer parses
     * is removed, so the next call returns false without parsing it again.
     */
    public static boolean useStoredConfig(HomeViewModel viewModel) {
        Log.d("BinuConfig", "useStoredConfig: trying saved config");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BinuVpnApplication.instance);
        String string = preferences.getString("config", null);
        if (string != null) {
            Log.d("BinuConfig", "tryStoredConfig: " + string);
            VpnConfig storedConfig = parseConfig(string);
            if (storedConfig != null) {
                BinuVpnApplication.applyConfig(storedConfig);
                Log.d("BinuConfig", "tryStoredConfig: post changes");
                // Same order as for a server config: vpnStatus first, then appsConfig.
                viewModel.vpnStatus.postValue(BinuVpnApplication.instance.tunnel);
                viewModel.appsConfig.postValue(storedConfig);
                return true;
            } else {
                Log.i("BinuConfig", "tryStoredConfig: no valid BinuConfig");
                preferences.edit().remove("config").apply();
            }
        }
        return false;
    }

    /**
     * Returns null for invalid JSON, or when the interface or the peer section is missing or
     * rejected by the WireGuard builders. Only a complete interface plus one peer yields a result.
     */
    public static VpnConfig parseConfig(String str) {
        JSONObject object;
        try {
            object = new JSONObject(str);
            Log.d("BinuConfig", "create: " + object.toString(2));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("BinuConfig", "generateConfig: invalid JSON");
            return null;
        }
        VpnConfig vpnConfig = new VpnConfig();
        // buildInterface also fills vpnConfig.includedApps, even when the peer below fails and
        // null is returned.
        Interface iface = buildInterface(vpnConfig, object);
        Peer peer = null;
        try {
            JSONObject peerJson = object.getJSONObject("peer");
            Peer.Builder peerBuilder = new Peer.Builder();
            peerBuilder.parseEndpoint(peerJson.getString("endPoint"));
            peerBuilder.parseAllowedIPs(peerJson.getString("allowedIPs"));
            String publicKey = peerJson.getString("publicKey");
            try {
                // A malformed key is rethrown as BadConfigException, so the catch below handles it
                // like any other bad peer field.
                peerBuilder.publicKey = Key.fromBase64(publicKey);
                peer = peerBuilder.build();
            } catch (KeyFormatException e) {
                throw new BadConfigException(BadConfigException.Section.PEER, BadConfigException.Location.PUBLIC_KEY, e);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("BinuConfig", "generateConfig: no Peer specs in the response");
        } catch (BadConfigException e) {
            e.printStackTrace();
        }
        if (iface == null || peer == null) {
            return null;
        }
        Config.Builder configBuilder = new Config.Builder();
        configBuilder.iface = iface;
        configBuilder.peers.add(peer);
        if (configBuilder.iface == null) {
            throw new IllegalArgumentException("An [Interface] section is required");
        }
        vpnConfig.wgConfig = new Config(configBuilder, null);
        vpnConfig.json = object;
        vpnConfig.pollingIntervalMins = object.optInt("notificationPollingIntervalMins", 15);
        return vpnConfig;
    }

    /**
     * Builds the [Interface] from the "interface" object. The address and dnsServers strings are
     * read with optString, so a missing one is passed as an empty string. The private key comes
     * from the application's key pair, not from the reply. Returns null when the section is
     * missing or the builder rejects a value.
     */
    public static Interface buildInterface(VpnConfig vpnConfig, JSONObject object) {
        try {
            JSONObject ifaceJson = object.getJSONObject("interface");
            try {
                Interface.Builder ifaceBuilder = new Interface.Builder();
                ifaceBuilder.parseAddresses(ifaceJson.optString("address"));
                ifaceBuilder.parseDnsServers(ifaceJson.optString("dnsServers"));
                ifaceBuilder.parsePrivateKey(BinuVpnApplication.instance.keyPair.privateKey.toBase64());
                List<IncludedApp> apps = parseIncludedApps(ifaceJson.optJSONArray("includedApplications"));
                vpnConfig.includedApps = apps;
                // Ids go through a set, so an app listed twice is added once. With no apps, the
                // builder's included list is left untouched.
                if (!apps.isEmpty()) {
                    ifaceBuilder.includedApplications.addAll((Collection) vpnConfig.includedApps.stream().map(ApplicationIdFunction.INSTANCE).collect(Collectors.toSet()));
                }
                return ifaceBuilder.build();
            } catch (BadConfigException e) {
                e.printStackTrace();
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("BinuConfig", "generateConfig: no Interface specs in the response");
            return null;
        }
    }

    /**
     * Fetches a config when none is loaded or allowRetry is true, resetting retriesLeft first.
     * Otherwise it notifies the existing tunnel with State.UP, posts it with the current config
     * and reports success at once. For example, the storage-permission reject path passes false,
     * so a loaded config is reused without a network call.
     */
    public static void connect(HomeViewModel viewModel, boolean allowRetry, final ConfigListener listener) {
        BinuVpnApplication app = BinuVpnApplication.instance;
        VpnConfig current = app.tunnelConfig;
        if (current == null || allowRetry) {
            retriesLeft = 3;
            // An empty JSON object means no credentials. CredentialsDialogTask relies on that
            // emptiness to tell a first 401 from a refused login.
            requestConfig(viewModel, allowRetry, listener, app.appId, app.keyPair.publicKey.toBase64(), new JSONObject());
            return;
        }
        Tunnel tunnel = app.tunnel;
        tunnel.notifyAsync(State.UP);
        viewModel.vpnStatus.postValue(tunnel);
        viewModel.appsConfig.postValue(current);
        listener.onSuccess(null);
    }

    /**
     * Sends the request asynchronously and returns at once. The result reaches the listener
     * through ConfigResponseCallback on an OkHttp thread.
     */
    public static void requestConfig(HomeViewModel viewModel, boolean allowRetry, ConfigListener listener, String appId, String publicKey, JSONObject credentials) {
        JsonRequestConstants.ConfigCallback configCallback = new ConfigRequest(viewModel, allowRetry, listener, appId, publicKey, credentials);
        MediaType mediaType = JsonRequestConstants.JSON_MEDIA_TYPE;
        JSONObject payload = new JSONObject();
        try {
            payload.put("appId", appId);
            payload.put("publicKey", publicKey);
            // The credentials object is serialized when the payload string is built just below.
            // Later edits to it by CredentialsClickListener reach the server only through the next
            // requestConfig call.
            payload.put("version", 2);
            payload.put("credentials", credentials);
            payload.put("debug", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String payloadString = payload.toString();
        Log.d("BinuRequest", "getConfig: appId=" + appId);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://settings.example/api.php");
        requestBuilder.method("POST", RequestBody.create(payloadString, mediaType));
        Request request = requestBuilder.build();
        OkHttpClient client = BinuVpnApplication.instance.httpClient;
        Objects.requireNonNull(client);
        ConfigResponseCallback responseCallback = new ConfigResponseCallback(configCallback);
        Call call = client.newCall(request);
        call.enqueue(responseCallback);
    }

    /**
     * Null gives an empty list. Entries that are not objects or have no id are skipped, and the
     * label defaults to the id.
     */
    public static List<IncludedApp> parseIncludedApps(JSONArray array) {
        ArrayList<IncludedApp> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject appJson = array.optJSONObject(i);
            if (appJson == null) {
                continue;
            }
            String id = appJson.optString("id");
            if (!id.isEmpty()) {
                list.add(new IncludedApp(id, appJson.optString("label", id)));
            }
        }
        return list;
    }

    public static class IncludedApp {
        /**
         * parseIncludedApps leaves this null.
         */
        public Drawable icon;
        public final String id;
        public String label;

        public IncludedApp(String id, String label) {
            this.id = id;
            this.label = label;
        }
    }

    // Request parameters handed to the response callback.
    public static class ConfigRequest implements JsonRequestConstants.ConfigCallback {
        public final HomeViewModel viewModel;
        public final boolean allowRetry;
        public final ConfigListener listener;
        public final String appId;
        public final String publicKey;
        /**
         * The same object that CredentialsDialogTask and CredentialsClickListener receive, so
         * credentials typed in the dialog are written into it.
         */
        public final JSONObject credentials;

        public ConfigRequest(HomeViewModel viewModel, boolean allowRetry, ConfigListener listener, String appId, String publicKey, JSONObject credentials) {
            this.viewModel = viewModel;
            this.allowRetry = allowRetry;
            this.listener = listener;
            this.appId = appId;
            this.publicKey = publicKey;
            this.credentials = credentials;
        }
    }
}
