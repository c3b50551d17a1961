/*
 * Exposes the application's current tunnel and tunnel configuration as LiveData for observers.
 * Both values are read once from the application instance, when the model is constructed.
 */
package app.ui.apps;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.Tunnel;
import app.VpnConfig;

import nu.bi.binuvpn.BinuVpnApplication;

public class HomeViewModel extends ViewModel {

    public final MutableLiveData<Tunnel> vpnStatus = new MutableLiveData<>();

    public final MutableLiveData<VpnConfig> appsConfig = new MutableLiveData<>();

    public HomeViewModel() {
        vpnStatus.setValue(BinuVpnApplication.instance.tunnel);
        appsConfig.setValue(BinuVpnApplication.instance.tunnelConfig);
        Log.d("HomeViewModel", "HomeViewModel: init");
    }
}
