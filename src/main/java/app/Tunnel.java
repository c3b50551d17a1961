package app;

import android.os.SystemClock;
import android.util.Log;

import androidx.databinding.BaseObservable;

public class Tunnel extends BaseObservable implements c.c.a.a.d_2 {

    public final String name;
    public final c.c.b.j callback;
    public c.c.a.a.d_2.a_2 state;
    /**
     * Stays 0 until the first state change, then holds -1 unless the state is UP.
     */
    public long connectedAt;

    public Tunnel(String tunnelName, c.c.b.j cb) {
        // Names that fail the pattern become "default"; tunnelName must not be null, since
        // Pattern.matcher rejects null.
        name = c.c.a.a.d_2.a.matcher(tunnelName).matches() ? tunnelName : "default";
        callback = cb;
        state = c.c.a.a.d_2.a_2.DOWN;
    }

    // Records the new state and when the tunnel came up (-1 while it is not up).
    public void d(c.c.a.a.d_2.a_2 newState) {
        state = newState;
        connectedAt = newState == c.c.a.a.d_2.a_2.UP ? SystemClock.elapsedRealtime() : -1;
        notifyPropertyChanged(2);
        Log.d("VpnTunnel", "onStateChange: " + newState + "  " + connectedAt);

    }

    public void notifyAsync(c.c.a.a.d_2.a_2 newState) {
        // Each call starts its own thread, so several quick notifications may run in any order.
        new Thread(new TunnelStateRunnable(this, newState)).start();
    }

}
