/*
 * Holds the process-wide state that the app's other classes reach through the static instance: the
 * HTTP client, app id, WireGuard key pair, the current tunnel and its config, the Go backend and
 * the resumed activity. onCreate fills these in, loading the private key from default shared
 * preferences or generating and storing one. applyConfig later builds a Tunnel from a received
 * config and schedules periodic notification polling. getTunnelStats reads per-peer byte counters
 * from the backend. Both static methods go through instance, so they need onCreate to have run
 * first and fail once onTerminate has cleared it.
 */
package nu.bi.binuvpn;

import TFGNew.mtn.TFGConnect.R;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.ExistingWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;

import app.Tunnel;
import app.VpnConfig;

import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Statistics;
import com.wireguard.android.backend.Tunnel.State;
import com.wireguard.config.Config;
import com.wireguard.crypto.Key;
import com.wireguard.crypto.KeyFormatException;
import com.wireguard.crypto.KeyPair;

import java.io.File;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class BinuVpnApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate and cleared in onTerminate; every static method here dereferences it without
     * a null check.
     */
    public static BinuVpnApplication instance;
    public OkHttpClient httpClient;
    public String appId;
    public KeyPair keyPair;
    public VpnConfig tunnelConfig;
    public Tunnel tunnel;
    /**
     * Kept on the application so MainActivity registers its VPN network callback only once per
     * process, however often the activity is recreated.
     */
    public ConnectivityManager.NetworkCallback vpnNetworkCallback;

    public GoBackend backend;

    /**
     * Points at the last resumed activity and is cleared only when that same activity stops.
     */
    public Activity currentActivity;

    /**
     * Returns null when no tunnel exists, and an empty Statistics when the tunnel is not the
     * backend's current one or has no live handle. Otherwise it parses the key=value lines from
     * wgGetConfig into one entry per peer.
     */
    public static Statistics getTunnelStats() {
        Statistics stats = null;   // stays null while there is no tunnel
        Tunnel tun = instance.tunnel;
        if (tun != null) {
            GoBackend backend = instance.backend;
            Objects.requireNonNull(backend);
            stats = new Statistics();
            // A handle of -1 means the backend holds no running device, so there is nothing to
            // query.
            if (tun == backend.currentTunnel && backend.currentTunnelHandle != -1) {
                String config = GoBackend.wgGetConfig(backend.currentTunnelHandle);
                if (config != null) {
                    long rxBytes = 0;
                    long txBytes = 0;
                    Key lastPublicKey = null;
                    // A public_key= line starts each peer block, and the rx/tx lines after it
                    // belong to that peer, so a new key first flushes the previous peer. For
                    // example, public_key=aa, rx_bytes=100, tx_bytes=50, public_key=bb, rx_bytes=7
                    // gives (aa,100,50) and (bb,7,0).
                    for (final String line : config.split("\\n")) {
                        if (line.startsWith("public_key=")) {
                            if (lastPublicKey != null)
                                stats.add(lastPublicKey, rxBytes, txBytes);
                            lastPublicKey = null;
                            try {
                                // Offset 11 skips "public_key=". A key that fails to parse leaves
                                // lastPublicKey null, so that peer's counters are skipped until
                                // the next key.
                                lastPublicKey = Key.fromHex(line.substring(11));
                            } catch (KeyFormatException exc) {
                                // Just ignore
                            }
                            rxBytes = 0;
                            txBytes = 0;
                        } else if (line.startsWith("rx_bytes=")) {
                            if (lastPublicKey != null) try {
                                // Offset 9 skips "rx_bytes="; a value that does not parse counts
                                // as 0.
                                rxBytes = Long.parseLong(line.substring(9));
                            } catch (final NumberFormatException ignored) {
                                rxBytes = 0;
                            }
                        } else if (line.startsWith("tx_bytes=")) {
                            if (lastPublicKey != null) try {
                                // Offset 9 skips "tx_bytes=", the same length as the rx prefix.
                                txBytes = Long.parseLong(line.substring(9));
                            } catch (final NumberFormatException ignored) {
                                txBytes = 0;
                            }
                        }
                    }
                    // The last peer has no following public_key line to trigger its flush, so it
                    // is added here.
                    if (lastPublicKey != null)
                        stats.add(lastPublicKey, rxBytes, txBytes);
                }
            }
        }

        return stats;
    }

    /**
     * Replaces any earlier config and tunnel object, then logs the interface addresses of the
     * WireGuard config.
     */
    public static void applyConfig(VpnConfig config) {
        Log.d("BinuVpnApplication", "setVpnConfig: " + config.wgConfig.iface.addresses);

        instance.tunnelConfig = config;

        Config vpnConfig = config.wgConfig;
        // The name joins the tunnel_pfx string with appId, so it depends on onCreate having set
        // appId.
        final String tunnelName = instance.getString(R.string.tunnel_pfx) + instance.appId;
        instance.tunnel = new Tunnel(tunnelName, vpnConfig);
        instance.tunnel.notifyAsync(State.UP);

        // Periodic notification polling, interval clamped to 15..180 minutes
        int interval = Math.max(Math.min(config.pollingIntervalMins, 180), 15);
        // Clamp example: 5 becomes 15, 60 stays 60 and 240 becomes 180.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(Notification.NotificationWorker.class, interval, TimeUnit.MINUTES).build();
        Log.d("Notification", "ScheduleNotificationPolling: actualInterval=" + interval);
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(instance);
        // The work is unique under the name pollNotifications with KEEP, so while it is already
        // enqueued, later calls add nothing and do not change its interval.
        new WorkContinuationImpl(workManager, "pollNotifications", ExistingWorkPolicy.KEEP, Collections.singletonList(request), null).enqueue();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering itself drives the callbacks below that keep currentActivity up to date.
        registerActivityLifecycleCallbacks(this);
        // Assigned before the backend and client are built, so static callers see the instance as
        // early as possible.
        BinuVpnApplication.instance = this;

        backend = new GoBackend(this);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(30L, unit);
        builder.readTimeout(30L, unit);
        File cacheDir = getCacheDir();
        // The 10 MiB response cache lives in the app cache dir, and both connect and read time out
        // after 30 seconds.
        builder.cache(new Cache(cacheDir, 10 * 1024 * 1024));
        this.httpClient = builder.build();

        // The integer resource is kept as its decimal string, the form used in the tunnel name.
        appId = Integer.toString(getResources().getInteger(R.integer.appId));

        // Load the stored key pair, or generate and store a new one
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        KeyPair pair = null;
        // The key is stored in base64. A malformed or missing value is caught and a new pair is
        // generated, which replaces the stored key.
        if (preferences.getString("privateKey", null) != null) {
            try {
                String storedKey = preferences.getString("privateKey", null);
                Objects.requireNonNull(storedKey);
                Key privateKey = Key.fromBase64(storedKey);
                pair = new KeyPair(privateKey);
            } catch (KeyFormatException | NullPointerException exc) {
                Log.e("Util", "getKeyPair: invalid stored KeyPair - generating a new one");
            }
        }
        if (pair == null) {
            SecureRandom random = new SecureRandom();
            byte[] keyBytes = new byte[32];
            random.nextBytes(keyBytes);
            // Standard X25519 clamping: clear the low 3 bits of the first byte, clear the top bit
            // of the last byte and set its second-highest bit.
            keyBytes[0] &= 0xf8;
            keyBytes[31] &= 0x7f;
            keyBytes[31] |= 0x40;
            Key privateKey = new Key(keyBytes);
            pair = new KeyPair(privateKey);
            // Persisting the new private key keeps the same public key across restarts; apply()
            // writes in the background.
            preferences.edit().putString("privateKey", privateKey.toBase64()).apply();
        }
        Log.d("Util", "getKeyPair: publicKey=" + pair.publicKey.toBase64());
        keyPair = pair;

        // Set the default mode to 2 (MODE_NIGHT_YES) and let every live delegate apply it
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The check keeps a newer activity that resumed before this one stopped.
        if (activity == currentActivity)
            currentActivity = null;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        BinuVpnApplication.instance = null;
    }
}
