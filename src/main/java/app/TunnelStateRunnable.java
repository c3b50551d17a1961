package app;

import android.util.Log;

import java.util.Objects;

import nu.bi.binuvpn.BinuVpnApplication;

/**
 * Applies a tunnel state through the application backend.
 */
public final class TunnelStateRunnable implements Runnable {
    public final Tunnel tunnel;
    public final c.c.a.a.d_2.a_2 state;

    public TunnelStateRunnable(Tunnel tunnel, c.c.a.a.d_2.a_2 state) {
        this.tunnel = tunnel;
        this.state = state;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Tunnel tunnel = this.tunnel;
        c.c.a.a.d_2.a_2 state = this.state;
        Objects.requireNonNull(tunnel);
        // Failures are only logged, so the caller gets no sign that the state change did not take
        // effect.
        try {
            BinuVpnApplication.instance.backend.a(tunnel, state, tunnel.callback);
        } catch (c.c.a.a.b_2 e) {
            Log.e("BinuTunnel", "setState: reason=" + e.c);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
