package app.ui.apps;

import android.util.Log;

import b.n.q;
import b.n.z;

import app.Tunnel;
import app.VpnConfig;

import nu.bi.binuvpn.BinuVpnApplication;

public class HomeViewModel extends z {

    public final q<Tunnel> vpnStatus = new q<>();

    public final q<VpnConfig> appsConfig = new q<>();

    public HomeViewModel() {
        new q<>();
        // The application's current tunnel and tunnelConfig are read once, at construction.
        vpnStatus.i(BinuVpnApplication.instance.tunnel);
        appsConfig.i(BinuVpnApplication.instance.tunnelConfig);
        Log.d("HomeViewModel", "HomeViewModel: init");
    }
}
