/*
 * Hosts a grid of apps and a switch that starts or stops the VPN tunnel. The view model is scoped
 * to the activity and bound to the layout. The switch handler reads the current tunnel from it.
 * Turning the switch on while the tunnel is down shows the activity's progress bar and asks
 * VpnConfig to connect. This fragment is the listener, so onSuccess or onError later hides that
 * bar. Turning the switch off signals an up tunnel to go down. An activity-result launcher is
 * registered at construction, and its results arrive in onActivityResult.
 */
package nu.bi.binuvpn.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.snackbar.Snackbar;

import TFGNew.mtn.TFGConnect.R;

import app.Tunnel;
import app.VpnConfig;
import app.databinding.SwitchListBinding;
import app.ui.apps.AppListAdapter;
import app.ui.apps.CloseClickListener;
import app.ui.apps.HomeProgressRunnable;
import app.ui.apps.HomeViewModel;

import com.wireguard.android.backend.Tunnel.State;

public class HomeFragment extends Fragment
        implements AppListAdapter.AppListCallback, CompoundButton.OnCheckedChangeListener, VpnConfig.ConfigListener,
        ActivityResultCallback<ActivityResult> {
    private static final String LOG_TAG = "HomeFragment";

    public static final int STATE_INITIALIZING = 0;
    public HomeViewModel homeViewModel;
    public SwitchListBinding binding;
    public AppListAdapter adapter;

    public ActivityResultLauncher<Intent> activityResultLauncher;

    public HomeFragment() {
        super();
        // The Activity Result API requires registration before the fragment is started, so this
        // happens in the constructor rather than when the view is created.
        activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView: start");
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_home,
                container,
                false);
        // Scoping to the activity lets this view model survive view recreation and be shared with
        // anything else that uses the same activity scope.
        homeViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        binding.setList(homeViewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // Apps are laid out three per row.
        binding.recycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        binding.recycler.setHasFixedSize(true);
        adapter = new AppListAdapter(this);
        binding.recycler.setAdapter(adapter);
        binding.toggle.setOnCheckedChangeListener(this);
        return binding.getRoot();
    }


    /**
     * When the view or activity is gone, the error is dropped and only the progress bar is hidden.
     */
    @Override
    public void onError(String message) {
        hideProgress();
        View parent = getView();
        FragmentActivity activity = getActivity();
        if (parent != null && activity != null) {
            hideProgress();
            // An indefinite Snackbar stays on screen until its OK action is tapped.
            Snackbar snackbar = Snackbar.make(parent, message, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("OK", new CloseClickListener(activity));
            snackbar.show();
        }
    }

    /**
     * Results are only logged. The extras of a successful result are written out, and nothing else
     * is acted on.
     */
    @Override
    public void onActivityResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        Log.d(LOG_TAG, "onActivityResult: result=" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null) {
                Log.d(LOG_TAG, "onActivityResult: extras=" + intent.getExtras());
            }
        }

    }


    /**
     * If there is no tunnel yet, the switch is forced back off. That call fires this method again
     * with isChecked false, and the null branch then sets a value the switch already holds, so the
     * recursion stops. Checking the switch when the tunnel is in a state other than DOWN does
     * nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton toggle, final boolean isChecked) {
            final State down = State.DOWN;
            final Tunnel vpnStatus = homeViewModel.vpnStatus.getValue();
            if (vpnStatus == null) {
                toggle.setChecked(false);
            } else if (isChecked) {
                if (vpnStatus.state == down) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        ContentLoadingProgressBar pb = activity.findViewById(R.id.nav_progress);
                        if (pb != null) {
                            pb.show();
                        }
                    }
                    // Passing this fragment as the listener routes the outcome back to onSuccess
                    // or onError.
                    VpnConfig.connect(homeViewModel, true, this);
                }
            } else {
                if (vpnStatus.state == State.UP) {
                    vpnStatus.notifyAsync(down);
                }
                // The progress bar is hidden whenever the switch is turned off, whatever the
                // tunnel state.
                hideProgress();
            }
    }

    /**
     * Work is posted through runOnUiThread so this can be called from whichever thread delivers
     * the config callbacks. It does nothing while the fragment is detached.
     */
    public final void hideProgress() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new HomeProgressRunnable(activity));
        }
    }

    @Override
    public void onSuccess(String message) {
        hideProgress();
    }
}
