/*
 * Shows one line of text supplied by a view model. Each time the view is created, the fragment
 * gets a view model scoped to this fragment and inflates the layout. It then copies every value
 * the model's text LiveData emits into the layout's TextView.
 */
package nu.bi.binuvpn.ui.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import TFGNew.mtn.TFGConnect.R;

import app.ui.dashboard.DashboardViewModel;

public class DashboardFragment extends Fragment {

    public DashboardViewModel viewModel;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        viewModel = new ViewModelProvider(this).get(DashboardViewModel.class);
        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);
        final TextView textView = root.findViewById(R.id.text_dashboard);
        // Tying the observer to the view lifecycle stops updates once the view is destroyed. A
        // recreated view registers its own observer instead of an old one writing to a detached
        // TextView.
        viewModel.text.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                textView.setText(s);
            }
        });
        return root;
    }
}
