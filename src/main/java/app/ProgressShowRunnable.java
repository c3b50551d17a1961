package app;

import androidx.core.widget.ContentLoadingProgressBar;

import nu.bi.binuvpn.MainActivity;

public final class ProgressShowRunnable implements Runnable {
    public final MainActivity activity;

    public ProgressShowRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        ContentLoadingProgressBar progressBar = mainActivity.binding.progressBar;
        // hide() posts to the bar's queue and hides it later, while the navigation bar becomes
        // VISIBLE (0) at once.
        progressBar.hide();
        mainActivity.binding.navigationBar.setVisibility(0);
    }
}
