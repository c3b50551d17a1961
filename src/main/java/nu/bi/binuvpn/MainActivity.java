/*
 * Hosts the main screen and prepares the device before asking VpnConfig for a config. onCreate
 * inflates the layout by hand, wires bottom navigation and creates the notification channel. On
 * each resume, onResume first obtains VPN consent, then on API 23 to 28 the storage permission,
 * and finally calls VpnConfig.connect with the activity as its listener. The listener callbacks
 * run ProgressShowRunnable on the UI thread, and errors show a snackbar that stays until
 * dismissed. onStart logs every network and registers a VPN network logger once per process.
 */
package nu.bi.binuvpn;

import TFGNew.mtn.TFGConnect.R;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.FinishButtonListener;
import app.FinishClickListener;
import app.ProgressShowRunnable;
import app.StoragePermissionRejectListener;
import app.StoragePermissionRequestListener;
import app.VpnConfig;
import app.databinding.MainViews;
import app.ui.apps.HomeViewModel;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;

public class MainActivity extends AppCompatActivity implements VpnConfig.ConfigListener {

    /**
     * Created on first resume rather than in onCreate.
     */
    public HomeViewModel viewModel;
    public MainViews binding;
    /**
     * Set when the VPN consent dialog returns without RESULT_OK. The next resume then shows a
     * notice instead of launching the dialog again.
     */
    public boolean vpnPermissionRejected = false;

    /**
     * Only logs VPN network events; onStart registers it.
     */
    public static class VpnNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            Log.d("MainActivity", "VpnConnectivityListener.onAvailable: " + network.toString());
            super.onAvailable(network);
        }

        @Override
        // "Called when access to the specified network is blocked or unblocked, or the reason for that changes."
        public void onBlockedStatusChanged(Network network, boolean blocked) {
            super.onBlockedStatusChanged(network, blocked);
            Log.d("MainActivity", "VpnConnectivityListener.onBlockedStatusChanged: " + network.toString() + " [" + blocked + "]");
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
            Log.d("MainActivity", "VpnConnectivityListener.onLinkPropertiesChanged: "
                    + network.toString() + " [" + linkProperties.toString() + "]");
        }

        @Override
        public void onLost(Network network) {
            Log.d("MainActivity", "VpnConnectivityListener.onLost: " + network.toString());
            super.onLost(network);
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            Log.d("MainActivity", "VpnConnectivityListener.onUnavailable: error?");
        }
    }

    /**
     * runOnUiThread runs the runnable at once when already on the UI thread and posts it
     * otherwise.
     */
    public final void postUpdate() {
        runOnUiThread(new ProgressShowRunnable(this));
    }

    @Override
    public void onSuccess(String msg) {
        postUpdate();
    }

    @Override
    public void onError(String msg) {
        postUpdate();
        // LENGTH_INDEFINITE keeps the message visible until the OK action, whose listener receives
        // this activity.
        Snackbar bar = Snackbar.make(binding.layout, msg, Snackbar.LENGTH_INDEFINITE);
        bar.setAction("OK", new FinishClickListener(this));
        bar.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 22468 is the request code used in onResume, so any other request's result is ignored
        // here.
        if (requestCode == 22468 && resultCode != Activity.RESULT_OK) {
            Log.d("MainActivity", "onActivityResult: VPN permission rejected");
            vpnPermissionRejected = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("MainActivity", "onResume: ++");
        // ViewModelProvider hands back the same HomeViewModel for this activity across recreation.
        if (viewModel == null) viewModel =
            new ViewModelProvider(this).get(HomeViewModel.class);

        // prepare returns null once consent has been granted, and otherwise an intent for the
        // system consent dialog.
        Intent vpnPermissionIntent = VpnService.prepare(BinuVpnApplication.instance);
        if (vpnPermissionIntent != null) {
            Log.d("MainActivity", "onResume: get vpn permission");
            // Returning from the consent dialog resumes this activity again. Without this flag, a
            // refusal would relaunch the dialog straight away.
            if (vpnPermissionRejected) {
                postUpdate();
                Snackbar bar = Snackbar.make(binding.layout,
                        HtmlCompat.fromHtml(
                                getString(R.string.vpn_request_notice)
                                , HtmlCompat.FROM_HTML_MODE_LEGACY), Snackbar.LENGTH_INDEFINITE);
                bar.setAction("OK", new FinishButtonListener(this));
                bar.show();
            } else
                startActivityForResult(vpnPermissionIntent, 22468);
        } else
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The storage check runs only from API 23 (M) up to 28, below Q.
                Log.d("MainActivity", "onResume: API " + Build.VERSION.SDK_INT);
                // This is true after an earlier denial, so a non-cancelable dialog explains the
                // need before asking again.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Log.d("MainActivity", "onResume: user has rejected at least once - should show rationale");
                    AlertDialog.Builder builder =  new AlertDialog.Builder(this, R.style.RoundedCornersDialog);
                    builder.setMessage("Storage permission is needed for Downloads, if declined you may not receive the notification to update");
                    // Not cancelable, so the user must choose one of the two buttons and the
                    // matching listener always runs.
                    builder.setCancelable(false);
                    StoragePermissionRequestListener requestListener = new StoragePermissionRequestListener(this);
                    builder.setPositiveButton("Proceed", requestListener);
                    StoragePermissionRejectListener rejectListener = new StoragePermissionRejectListener(this);
                    builder.setNegativeButton("No, Thanks", rejectListener);
                    builder.create().show();
                } else {
                    // The same key that onRequestPermissionsResult writes; getPreferences keeps it
                    // private to this activity.
                    String PREF_REJECTED_S_PERM = "rejectedStoragePermission";
                    SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
                    if (!preferences.getBoolean(PREF_REJECTED_S_PERM, false)) {
                        // the answer is stored by onRequestPermissionsResult
                        requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 22489);
                    } else {        // declined before, never ask again - just get the config
                        // The user declined before, so the config is fetched without storage
                        // access.
                        VpnConfig.connect(viewModel, false, this);
                    }
                }
            } else {    // permission granted or not needed on this API level
                Log.d("MainActivity", "onResume: --");
                // The navigation bar stays hidden and the progress bar shows while connect runs.
                binding.navigationBar.setVisibility(View.INVISIBLE);
                binding.progressBar.show();
                VpnConfig.connect(viewModel, false, this);
            }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs the link properties of every network the system reports, as a diagnostic before
        // registering the VPN listener.
        ConnectivityManager manager = (ConnectivityManager) BinuVpnApplication.instance.getSystemService(CONNECTIVITY_SERVICE);
        Network[] networks = manager.getAllNetworks();
        for (Network network : networks) {
            LinkProperties netProps = manager.getLinkProperties(network);
            Log.i("Util", netProps.toString());
        }

        // Register once a listener that logs VPN network events
        if (BinuVpnApplication.instance.vpnNetworkCallback == null) {
            // NetworkRequest includes NOT_VPN by default, so it must be removed, or no
            // VPN-transport network would ever match.
            NetworkRequest vpnNetworkRequest = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                    .build();
            VpnNetworkCallback vpnCallback = new VpnNetworkCallback();
            ((ConnectivityManager)BinuVpnApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .registerNetworkCallback(vpnNetworkRequest, vpnCallback);
            Log.i("MainActivity", "onCreate: registered vpn connection listener");
            // Stored on the application so this check stops repeat registrations when the activity
            // is recreated.
            BinuVpnApplication.instance.vpnNetworkCallback = vpnCallback;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // missingId records which required view is being looked up, so the exception at the end
        // names the first one absent.
        ConstraintLayout layout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.activity_main, null, false);
        int missingId = R.id.nav_progress;
        ContentLoadingProgressBar progressBar = layout.findViewById(R.id.nav_progress);
        if (progressBar != null) {
            missingId = R.id.nav_view;
            BottomNavigationView navigationBar = layout.findViewById(R.id.nav_view);
            if (navigationBar != null) {
                // The root layout is passed twice, once as the binding root and once as the layout
                // field used by snackbars.
                binding = new MainViews(layout, layout, progressBar, navigationBar);
                setContentView(binding.layout);
                // Passing each menu ID as a set of Ids because each
                // menu should be considered as top level destination
                AppBarConfiguration.Builder configBuilder = new AppBarConfiguration.Builder(
                        R.id.navigation_home, R.id.navigation_notifications);
                AppBarConfiguration appBarConfiguration = configBuilder.build();
                // Throws if the host view is missing or holds no NavController.
                NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);

                // The two top-level destinations show no Up button in the action bar.
                NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
                BottomNavigationView navView = binding.navigationBar;
                NavigationUI.setupWithNavController(navView, navController);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Create the channel for Notifications
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    // Creating a channel that already exists only updates its name and
                    // description, so running this on every create is harmless.
                    NotificationChannel channel = new NotificationChannel(
                                "app_Default", "General", importance);
                    channel.setDescription("Update or re-connect required, etc.");
                    NotificationManager notificationManager =
                                getSystemService(NotificationManager.class);
                    notificationManager.createNotificationChannel(channel);
                }
                return;
            }
        }
        // Reached only when nav_progress or nav_view is absent from the inflated layout.
        String resourceName = layout.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("MainActivity", "onRequestPermissionsResult: +");
        // 22489 matches the request in onResume. A refusal stores true, so later resumes skip the
        // prompt and connect directly.
        if (requestCode == 22489) {
            if (permissions.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
                // commit writes synchronously, so the flag is in place before the following
                // onResume reads it.
                sharedPreferences.edit()
                        .putBoolean("rejectedStoragePermission", grantResults[0] != PackageManager.PERMISSION_GRANTED)
                        .commit();
            }
        }
    }
}
