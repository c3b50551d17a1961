/*
 * Hides the activity's nav_progress bar when run, so it can be posted as a deferred task; nothing
 * happens if the current layout has no such view.
 */
package app.ui.apps;

import TFGNew.mtn.TFGConnect.R;

import androidx.core.widget.ContentLoadingProgressBar;

import androidx.fragment.app.FragmentActivity;

public final class HomeProgressRunnable implements Runnable {

    public final FragmentActivity activity;

    public HomeProgressRunnable(final FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final ContentLoadingProgressBar progress = activity.findViewById(R.id.nav_progress);
        if (null != progress) {
            progress.hide();
        }
    }
}
