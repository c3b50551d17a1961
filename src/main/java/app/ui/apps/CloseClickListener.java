/*
 * Finishes the activity it was built with on any click of the view it is set on.
 */
package app.ui.apps;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class CloseClickListener implements View.OnClickListener {

    public final FragmentActivity activity;

    public CloseClickListener(final FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.finish();
    }
}
