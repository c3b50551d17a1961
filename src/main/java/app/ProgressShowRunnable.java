package app;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import nu.bi.binuvpn.MainActivity;

public final class ProgressShowRunnable implements Runnable {
    public final MainActivity activity;

    public ProgressShowRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ContentLoadingProgressBar progressBar = activity.binding.progressBar;
        // hide() posts to the bar's queue and hides it later, while the navigation bar becomes
        // VISIBLE at once.
        progressBar.hide();
        activity.binding.navigationBar.setVisibility(View.VISIBLE);
    }
}
