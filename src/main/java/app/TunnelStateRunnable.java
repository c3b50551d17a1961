/*
 * Applies a target state to a tunnel through the application's backend, passing the tunnel's own
 * config. Failures are logged rather than rethrown, so the caller's thread never sees them.
 */
package app;

import android.util.Log;

import com.wireguard.android.backend.BackendException;
import com.wireguard.android.backend.Tunnel.State;

import java.util.Objects;

import nu.bi.binuvpn.BinuVpnApplication;

public final class TunnelStateRunnable implements Runnable {
    public final Tunnel tunnel;
    public final State state;

    public TunnelStateRunnable(Tunnel tunnel, State state) {
        this.tunnel = tunnel;
        this.state = state;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Objects.requireNonNull(tunnel);
        try {
            BinuVpnApplication.instance.backend.setState(tunnel, state, tunnel.config);
        } catch (BackendException e) {
            // Backend errors log only their reason. Any other exception prints a stack trace.
            Log.e("BinuTunnel", "setState: reason=" + e.reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
