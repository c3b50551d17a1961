/*
 * Shows statistics from an activity-scoped view model bound into the layout. The binding follows
 * the view lifecycle, and the title view is hidden and disabled.
 */
package nu.bi.binuvpn.ui.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import TFGNew.mtn.TFGConnect.R;

import app.databinding.StatsBinding;
import app.ui.stats.StatsViewModel;

public class NotificationsFragment extends Fragment {

    public StatsViewModel viewModel;
    public StatsBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_notifications, container, false);
        // Scoping to the activity keeps the statistics model alive across view recreation and
        // shares it with other users of that scope.
        viewModel = new ViewModelProvider(requireActivity()).get(StatsViewModel.class);
        binding.setModel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.titleView.setVisibility(View.GONE);
        binding.titleView.setEnabled(false);
        return binding.getRoot();
    }
}
