/*
 * Keeps a named tunnel's config and up/down state for data binding. onStateChange stores the state
 * and the up-time, then notifies property id 2. notifyAsync hands a new state to a
 * TunnelStateRunnable on a new thread, so the caller does not wait.
 */
package app;

import android.os.SystemClock;
import android.util.Log;

import androidx.databinding.BaseObservable;

import com.wireguard.config.Config;

public class Tunnel extends BaseObservable implements com.wireguard.android.backend.Tunnel {

    public final String name;
    public final Config config;
    public State state;
    /**
     * Stays 0, not -1, until onStateChange first runs.
     */
    public long connectedAt;

    public Tunnel(String tunnelName, Config config) {
        // Names that fail the name pattern become "default".
        name = NAME_PATTERN.matcher(tunnelName).matches() ? tunnelName : "default";
        this.config = config;
        state = State.DOWN;
    }

    // Records the new state and when the tunnel came up (-1 while it is not up).
    public void onStateChange(State newState) {
        state = newState;
        connectedAt = newState == State.UP ? SystemClock.elapsedRealtime() : -1;
        notifyPropertyChanged(2);
        Log.d("VpnTunnel", "onStateChange: " + newState + "  " + connectedAt);

    }

    public void notifyAsync(State newState) {
        new Thread(new TunnelStateRunnable(this, newState)).start();
    }

}
