package nu.bi.binuvpn;

import TFGNew.mtn.TFGConnect.R;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.ExistingWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;

import app.Tunnel;
import app.VpnConfig;

import c.c.a.a.c_2;
import c.c.c.b_2;
import c.c.c.d_2;

import com.wireguard.android.backend.GoBackend;

import app.net.d0;

import java.io.File;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class BinuVpnApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static BinuVpnApplication instance;
    public d0 httpClient;
    public String appId;
    public d_2 keyPair;
    public VpnConfig tunnelConfig;
    public Tunnel tunnel;
    public ConnectivityManager.NetworkCallback vpnNetworkCallback;

    public GoBackend backend;

    public Activity currentActivity;

    /**
     * Requires onCreate to have set the instance. Returns null when there is no tunnel. Returns
     * empty stats when the tunnel is not the backend's active one or the backend holds -1.
     */
    public static c_2 getTunnelStats() {
        c_2 stats = null;   // stays null while there is no tunnel
        Tunnel tun = instance.tunnel;
        if (tun != null) {
            GoBackend backend = instance.backend;
            Objects.requireNonNull(backend);
            stats = new c_2();
            if (tun == backend.d && backend.e != -1) {
                String config2 = GoBackend.wgGetConfig(backend.e);
                if (config2 != null) {
                    long rxBytes = 0;
                    long txBytes = 0;
                    b_2 lastPublicKey = null;
                    // Each "public_key=" line starts a new peer. The counters gathered since the
                    // previous key belong to the previous peer.
                    for (final String line : config2.split("\\n")) {
                        if (line.startsWith("public_key=")) {
                            if (lastPublicKey != null)
                                stats.a(lastPublicKey, rxBytes, txBytes);
                            lastPublicKey = null;
                            try {
                                // 11 is the length of "public_key=". If the key cannot be parsed,
                                // the peer stays null and its counters are skipped.
                                lastPublicKey = b_2.d(line.substring(11));
                            } catch (c.c.c.c_2 exc) {
                                // Just ignore
                            }
                            rxBytes = 0;
                            txBytes = 0;
                        } else if (line.startsWith("rx_bytes=")) {
                            if (lastPublicKey != null) try {
                                // 9 is the length of "rx_bytes=" and also of "tx_bytes=". A
                                // malformed number counts as 0.
                                rxBytes = Long.parseLong(line.substring(9));
                            } catch (final NumberFormatException ignored) {
                                rxBytes = 0;
                            }
                        } else if (line.startsWith("tx_bytes=")) {
                            if (lastPublicKey != null) try {
                                txBytes = Long.parseLong(line.substring(9));
                            } catch (final NumberFormatException ignored) {
                                txBytes = 0;
                            }
                        }
                    }
                    // The last peer has no following key line, so it is flushed here.
                    if (lastPublicKey != null)
                        stats.a(lastPublicKey, rxBytes, txBytes);
                }
            }
        }

        return stats;
    }

    public static void applyConfig(VpnConfig config) {
        Log.d("BinuVpnApplication", "setVpnConfig: " + config.wgConfig.a.a);

        instance.tunnelConfig = config;

        c.c.b.j vpnConfig = config.wgConfig;
        final String tunnelName = instance.getString(R.string.tunnel_pfx) + instance.appId;
        instance.tunnel = new Tunnel(tunnelName, vpnConfig);
        instance.tunnel.notifyAsync(c.c.a.a.d_2.a_2.UP);

        // Periodic notification polling, interval clamped to 15..180 minutes
        int interval = Math.max(Math.min(config.pollingIntervalMins, 180), 15);
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(Notification.NotificationWorker.class, interval, TimeUnit.MINUTES).build();
        Log.d("Notification", "ScheduleNotificationPolling: actualInterval=" + interval);
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(instance);
        new WorkContinuationImpl(workManager, "pollNotifications", ExistingWorkPolicy.KEEP, Collections.singletonList(request), null).enqueue();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        BinuVpnApplication.instance = this;

        backend = new GoBackend(this);

        d0.a_2 builder = new d0.a_2();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.s_2 = f.n0.c_2.b("timeout", 30L, unit);
        builder.t = f.n0.c_2.b("timeout", 30L, unit);
        File cacheDir = getCacheDir();
        // The HTTP cache is capped at 10 MiB (10,485,760 bytes).
        builder.k = new f.d_2(cacheDir, 10 * 1024 * 1024);
        this.httpClient = new d0(builder);

        appId = Integer.toString(getResources().getInteger(R.integer.appId));

        // Load the stored key pair, or generate and store a new one
        SharedPreferences preferences = c.b.a.a.a_2.c0();
        d_2 pair = null;
        // A stored key that fails to parse falls through to generating a new one, which overwrites
        // it.
        if (preferences.getString("privateKey", null) != null) {
            try {
                String storedKey = preferences.getString("privateKey", null);
                Objects.requireNonNull(storedKey);
                b_2 privateKey = b_2.c(storedKey);
                pair = new d_2(privateKey);
            } catch (c.c.c.c_2 | NullPointerException exc) {
                Log.e("Util", "getKeyPair: invalid stored KeyPair - generating a new one");
            }
        }
        if (pair == null) {
            SecureRandom random = new SecureRandom();
            byte[] keyBytes = new byte[32];
            random.nextBytes(keyBytes);
            // These are the clamping bits for the key: clear the low three bits of the first byte,
            // clear the top bit of the last byte and set its second-highest bit.
            keyBytes[0] &= 0xf8;
            keyBytes[31] &= 0x7f;
            keyBytes[31] |= 0x40;
            b_2 privateKey = new b_2(keyBytes);
            pair = new d_2(privateKey);
            // apply() writes asynchronously. The key pair is used from memory in the meantime.
            preferences.edit().putString("privateKey", privateKey.e()).apply();
        }
        Log.d("Util", "getKeyPair: publicKey=" + pair.b.e());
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
        // Tracks the foreground activity for code that needs one. It is null while none is
        // resumed.
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The next activity can resume before the previous one stops, so only the same activity
        // clears the field.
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
